package valrara.cms.base.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Routing target of the menu and the drawer; its own content is not part of this app's files.
 */
public class WeeklyAdActivity extends AppCompatActivity {

    // true while this screen exists, so the drawer brings it to the front instead of stacking another
    public static boolean Active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Active = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Active = false;
    }
}
