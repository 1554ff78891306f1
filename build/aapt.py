#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Unpacks the classes of every AAR that Maven resolved (target/aars-*.txt) into target/classes or
target/test-classes, runs Debian's aapt over src/main/res and the AARs' res, and writes the R
classes (valrara.cms.base, valrara.cms.base.petersons and each AAR's own package) plus the
resource apk and test_config.properties that Robolectric loads.
"""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
AAR_DIR = os.path.join(T, 'aar')
R_DIR = os.path.join(T, 'generated-sources', 'r')
APP_PACKAGES = ['valrara.cms.base', 'valrara.cms.base.petersons']
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def aar_list(name):
    path = os.path.join(T, name)
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def unpack(aar, classes_dir):
    """Unzips one AAR (once) and its jars into classes_dir; returns the unpacked folder."""
    out = os.path.join(AAR_DIR, os.path.basename(aar)[:-4])
    stamp = os.path.join(out, '.done')
    if not os.path.exists(stamp):
        shutil.rmtree(out, ignore_errors=True)
        zipfile.ZipFile(aar).extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libs = os.path.join(out, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for n in z.namelist():
                        if not n.endswith('/') and not n.startswith('META-INF/MANIFEST'):
                            z.extract(n, classes_dir)
        fix_res(os.path.join(out, 'res'))
        open(stamp, 'w').close()
    return out


def fix_res(res):
    """The small rewrites aapt1 needs in newer AAR resources."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        for f in os.listdir(os.path.join(res, d)):
            p = os.path.join(res, d, f)
            if not f.endswith('.xml'):
                continue
            s = open(p, encoding='utf-8').read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', t)
            t = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', t)
            if d.startswith('layout'):
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, 'w', encoding='utf-8').write(t)


def package_of(manifest):
    m = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read())
    return m.group(1) if m else None


def parse_rtxt(path):
    """[(type, kind, name, value)] from an aapt R.txt."""
    rows = []
    for line in open(path, encoding='utf-8'):
        parts = line.strip().split(' ', 3)
        if len(parts) == 4:
            rows.append(tuple(parts))
    return rows


def write_r(package, rows):
    by_kind = {}
    for typ, kind, name, value in rows:
        by_kind.setdefault(kind, []).append((typ, name, value))
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind in sorted(by_kind):
        lines.append('  public static final class %s {' % kind)
        for typ, name, value in by_kind[kind]:
            if typ == 'int[]':
                lines.append('    public static final int[] %s = %s;' % (name, value))
            else:
                lines.append('    public static final int %s = %s;' % (name, value))
        lines.append('  }')
    lines.append('}')
    d = os.path.join(R_DIR, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def main():
    classes = os.path.join(T, 'classes')
    test_classes = os.path.join(T, 'test-classes')
    main_aars = aar_list('aars-main.txt')
    libs = [unpack(a, classes) for a in main_aars]
    for a in aar_list('aars-test.txt'):
        if a not in main_aars:
            unpack(a, test_classes)

    gen = os.path.join(T, 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(T, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '-J', gen, '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-S', os.path.join(ROOT, 'src/main/res')]
    for lib in libs:
        if os.path.isdir(os.path.join(lib, 'res')):
            cmd += ['-S', os.path.join(lib, 'res')]
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-F', apk, '--output-text-symbols', gen]
    subprocess.run(cmd, check=True)

    rows = parse_rtxt(os.path.join(gen, 'R.txt'))
    shutil.rmtree(R_DIR, ignore_errors=True)
    for p in APP_PACKAGES:
        write_r(p, rows)
    values = {(kind, name): (typ, value) for typ, kind, name, value in rows}
    for lib in libs:
        rtxt = os.path.join(lib, 'R.txt')
        pkg = package_of(os.path.join(lib, 'AndroidManifest.xml'))
        if not pkg or not os.path.exists(rtxt) or os.path.getsize(rtxt) == 0:
            continue
        own = [(values[(k, n)][0], k, n, values[(k, n)][1]) for _, k, n, _ in parse_rtxt(rtxt) if (k, n) in values]
        write_r(pkg, own)

    cfg = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % os.path.join(ROOT, 'src/main/AndroidManifest.xml'))
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_custom_package=valrara.cms.base\n')


if __name__ == '__main__':
    sys.exit(main())
