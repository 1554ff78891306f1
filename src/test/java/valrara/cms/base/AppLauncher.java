package valrara.cms.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import valrara.cms.base.databases.SQLDbHelper;
import valrara.cms.base.utils.HomeStore;
import valrara.cms.base.views.activities.RealTabHost;
import valrara.cms.base.views.activities.RealTabSpec;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the device would (README): the launcher activity, or the one named by
 * -Dactivity=ClassName, in Robolectric; prints the texts its window shows and saves a screenshot
 * to target/screen.png. -DhomeStore=StoreID sets the home store and -Dcard=FrqShopperNo signs that
 * card in, as Login does, before the screen starts. Not a test: its name keeps it out of the test
 * run. The rewards screen's TabHost needs the real class, not Robolectric's shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        String homeStore = System.getProperty("homeStore");
        if (homeStore != null) HomeStore.setHomeStore(RuntimeEnvironment.getApplication(), homeStore);
        String card = System.getProperty("card");
        if (card != null) SQLDbHelper.getDbHelper(RuntimeEnvironment.getApplication()).login(card);
        String name = System.getProperty("activity", "MainMenuActivity");
        Class<? extends Activity> type = Class.forName("valrara.cms.base.views.activities." + name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type).setup().get();
        // The looper's clock moves with real time, so timed work (Picasso's fade-in) ends.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getTitle());
        print(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
        }
    }
}
