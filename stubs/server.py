#!/usr/bin/env python3
"""Stand-in for the grocery chain's loyalty/CMS server, which can't be had here.

Serves every path of networks/DAOs/LoyaltyWebService.kt (/api/loyalty/...) and the paths that
networks/WebService.java calls (stores, flags, hours, /api/valrara/..., /api/valraraloyalty/...),
the weekly ad pages that WeeklyAdImageView asks for (/Images/store<ID>-page<N>-full.jpg) and the
amenity icons that the flags answer names. Each image is a plain solid-colour PNG made here.
Data lives in memory, seeded from seed.json next to this file; changes last until the process ends.
Tokens are issued only for the app's client credentials (seed.json "client") and every call that
sends a bearer token gets 401 unless it is one issued for that API.
Start: python3 stubs/server.py [--port 8080]
"""
import json, os, re, secrets, struct, sys, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qs

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json')))
TOKENS = {}  # token -> API it was issued for
LOCK = threading.Lock()
ROUTES = []
PUBLIC = ['FrqShopperNo', 'FirstName', 'LastName', 'Email', 'Phone', 'Address1', 'City', 'State', 'Zip',
          'EmailOptIn', 'DataSharingOptIn', 'RewardSubscriptions']
EDITABLE = ['FirstName', 'LastName', 'Email', 'Password', 'Phone', 'SecondaryPhone', 'Address1', 'City',
            'State', 'Zip', 'Birthday', 'HomeStoreID', 'RewardProgram', 'CharityID', 'EmailOptIn',
            'DataSharingOptIn']
NOT_FOUND = (404, {'Message': 'Not found'})
APP = '([^/]+)'
# Weekly ad pages 1-4 take the first four colours, the amenity icons the rest in the flags' order.
PALETTE = [(200, 40, 40), (40, 90, 200), (30, 150, 60), (230, 170, 20),
           (130, 50, 160), (0, 140, 140), (240, 110, 0), (220, 80, 150)]


def route(method, pattern, scope=None):
    def add(f):
        ROUTES.append((method, re.compile(pattern + '$'), scope, f))
        return f
    return add


def digits(s):
    return re.sub(r'\D', '', s or '')


def png(rgb, width, height):
    """A PNG image of one solid colour."""
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    rows = (b'\0' + bytes(rgb) * width) * height
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(rows)) + chunk(b'IEND', b'')


def find(frq=None, phone=None, email=None):
    for c in DATA['customers']:
        if (frq and c['FrqShopperNo'] == frq) or (phone and digits(c.get('Phone')) == digits(phone)) \
                or (email and (c.get('Email') or '').lower() == email.lower()):
            return c
    return None


def public(c):
    return {k: c.get(k) for k in PUBLIC} if c else NOT_FOUND


def subscription(match):
    subs = DATA['reward_subscriptions']
    return next((s for s in subs if match(s)), None)


def apply(c, body):
    """Checks body against the other customers, then changes only the fields it sends."""
    other = find(phone=body.get('Phone'))
    if other and other is not c:
        return {'ErrorCode': '419', 'Message': 'Phone number is already registered'}
    other = find(email=body.get('Email'))
    if other and other is not c:
        return {'ErrorCode': '14', 'Message': 'Email is already registered'}
    if body.get('Zip') and not re.fullmatch(r'\d{5}', body['Zip']):
        return {'ErrorCode': '23', 'Message': 'Invalid zip code'}
    if body.get('SecondaryPhone') and len(digits(body['SecondaryPhone'])) != 10:
        return {'ErrorCode': '24', 'Message': 'Invalid secondary phone'}
    c.update({k: body[k] for k in EDITABLE if body.get(k) is not None})
    if body.get('RewardProgram'):
        sub = subscription(lambda s: s['RewardSubscriptionName'].lower() == body['RewardProgram'].lower())
        c['RewardSubscriptions'] = [sub] if sub else c.get('RewardSubscriptions', [])
    return {'FrqShopperNo': c['FrqShopperNo']}


# ---- tokens (LoyaltyWebService.getToken, WebService.valraraAPIFetchToken / valraraLoyaltyFetchToken)
@route('GET', r'/api/(loyalty|valrara|valraraloyalty)/token')
def token(h, q, body, api):
    if any(h.headers.get(k) != v for k, v in DATA['client'].items()):
        return 401, {'Message': 'Unknown client'}
    t = secrets.token_hex(16)
    TOKENS[t] = api
    return {'accessToken': t}


# ---- LoyaltyWebService
@route('GET', r'/api/loyalty/%s/customer' % APP, 'loyalty')
def lookup(h, q, body, app):
    return public(find(frq=q.get('frqshopperno'), phone=q.get('phone')))


@route('POST', r'/api/loyalty/%s/customer/register' % APP, 'loyalty')
def register(h, q, body, app):
    c = {'FrqShopperNo': str(max(int(x['FrqShopperNo']) for x in DATA['customers']) + 1),
         'RewardSubscriptions': DATA['reward_subscriptions'][:1], 'Points': [{'Points': 0}],
         'Credits': [{'Balance': 0.0}], 'FuelRewards': [{'RewardSubscriptionAvailableCentsPerGallon': '0'}],
         'Offers': [], 'Premiums': [], 'Receipts': []}
    answer = apply(c, body)
    if 'ErrorCode' not in answer:
        DATA['customers'].append(c)
    return answer


@route('PUT', r'/api/loyalty/%s/customer/changepassword' % APP, 'loyalty')
def change_password(h, q, body, app):
    c = find(frq=body.get('FrqShopperNo'))
    if not c or c.get('Password') != body.get('OldPassword') or not body.get('NewPassword'):
        return False
    c['Password'] = body['NewPassword']
    return True


@route('GET', r'/api/loyalty/%s/customer/agreements' % APP, 'loyalty')
def terms(h, q, body, app):
    c = find(frq=q.get('customerNum'))
    accepted = c.get('AcceptedTermsVersion') if c else None
    return {'currentTermsList': [DATA['terms']],
            'customerTermsInfo': [{'acceptedVersion': accepted}] if accepted else []}


@route('PUT', r'/api/loyalty/%s/customer/([^/]+)' % APP, 'loyalty')
def update_customer(h, q, body, app, frq):
    c = find(frq=frq)
    return apply(c, body) if c else NOT_FOUND


@route('PUT', r'/api/loyalty/%s/customer/([^/]+)/securityquestions/answer' % APP, 'loyalty')
def security_answer(h, q, body, app, frq):
    c = find(frq=frq)
    if not c or body.get('QuestionID') is None or not body.get('Answer'):
        return False
    c.setdefault('SecurityAnswers', {})[str(body['QuestionID'])] = body['Answer']
    return True


@route('GET', r'/api/loyalty/%s/customer/([^/]+)/rewardsubscriptions' % APP, 'loyalty')
def reward_subscriptions(h, q, body, app, frq):
    return DATA['reward_subscriptions'] if find(frq=frq) else NOT_FOUND


@route('PUT', r'/api/loyalty/%s/customer/([^/]+)/rewardsubscriptions' % APP, 'loyalty')
def change_subscription(h, q, body, app, frq):
    c = find(frq=frq)
    sub = subscription(lambda s: s['RewardSubscriptionID'] == body.get('RewardSubscriptionID'))
    if not c:
        return NOT_FOUND
    if not sub:
        return {'Success': False, 'Message': 'Unknown reward subscription'}
    c['RewardSubscriptions'] = [sub]
    return {'Success': True, 'Message': 'Subscribed to ' + sub['RewardSubscriptionName']}


@route('POST', r'/api/loyalty/%s/customermanagement/termsandconditions/(-?\d+)/([^/]+)' % APP, 'loyalty')
def accept_terms(h, q, body, app, version, frq):
    c = find(frq=frq)
    if not c or int(version) != DATA['terms']['currentVersion']:
        return False
    c['AcceptedTermsVersion'] = int(version)
    return True


@route('GET', r'/api/loyalty/%s/account/([^/]+)' % APP)
def account(h, q, body, app, frq):
    return public(find(frq=frq))


@route('GET', r'/api/loyalty/%s/charities' % APP, 'loyalty')
def charities(h, q, body, app):
    return DATA['charities']


# ---- WebService
@route('GET', r'/api/%s/stores' % APP)
def stores(h, q, body, app):
    return DATA['stores']


@route('GET', r'/api/%s/flags' % APP)
def flags(h, q, body, app):
    return [dict(f, FlagImage='http://%s/%s' % (h.headers['Host'], f['FlagImage'])) for f in DATA['flags']]


@route('GET', r'/(images/flags/[^/]+)')
def flag_icon(h, q, body, path):
    i = next((i for i, f in enumerate(DATA['flags']) if f['FlagImage'] == path), None)
    return NOT_FOUND if i is None else png(PALETTE[4 + i % 4], 64, 64)


# ---- weekly ad pages (WeeklyAdImageView): ID is the store id less its first three characters
@route('GET', r'/Images/store([^/]+)-page(\d+)-full\.jpg')
def ad_page(h, q, body, store, page):
    if not 1 <= int(page) <= 4 or not any(s['StoreID'][3:] == store for s in DATA['stores']):
        return NOT_FOUND
    return png(PALETTE[int(page) - 1], 1200, 2000)


@route('GET', r'/api/%s/stores/([^/]+)/hours' % APP)
def hours(h, q, body, app, store):
    return [DATA['hours'][store]] if store in DATA['hours'] else NOT_FOUND


@route('GET', r'/api/valrara/%s/customer/([^/]+)' % APP, 'valrara')
def api_customer(h, q, body, app, frq):
    return public(find(frq=frq))


@route('GET', r'/api/valraraloyalty/%s/customer/([^/]+)/overview' % APP, 'valraraloyalty')
def overview(h, q, body, app, frq):
    c = find(frq=frq)
    return {k: c.get(k, []) for k in ('Premiums', 'Offers', 'Points', 'Credits', 'FuelRewards')} if c else NOT_FOUND


@route('GET', r'/api/valraraloyalty/%s/customer/([^/]+)/receipts' % APP, 'valraraloyalty')
def receipts(h, q, body, app, frq):
    c = find(frq=frq)
    return c.get('Receipts', []) if c else NOT_FOUND


class Handler(BaseHTTPRequestHandler):
    def serve(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        n = int(self.headers.get('Content-Length') or 0)
        body = json.loads(self.rfile.read(n) or b'null') if n else None
        answer = NOT_FOUND
        for method, rx, scope, f in ROUTES:
            m = rx.match(url.path)
            if m and method == self.command:
                auth = self.headers.get('Authorization') or ''
                if scope and TOKENS.get(auth[len('Bearer '):]) != scope:
                    answer = (401, {'Message': 'Invalid or missing token'})
                else:
                    with LOCK:
                        answer = f(self, query, body if isinstance(body, dict) else {}, *m.groups())
                break
        code, obj = answer if isinstance(answer, tuple) else (200, answer)
        image = isinstance(obj, bytes)
        data = obj if image else json.dumps(obj).encode()
        self.send_response(code)
        self.send_header('Content-Type', 'image/png' if image else 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    do_GET = do_POST = do_PUT = serve


if __name__ == '__main__':
    port = int(sys.argv[sys.argv.index('--port') + 1]) if '--port' in sys.argv else 8080
    print('Loyalty/CMS stand-in on http://localhost:%d/' % port, flush=True)
    ThreadingHTTPServer(('', port), Handler).serve_forever()
