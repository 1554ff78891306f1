package valrara.cms.base.views.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Routing target of the menu and the drawer; its own content is not part of this app's files.
 */
public class WeeklyAdActivity extends AppCompatActivity {

    // true while this screen runs, so the drawer brings it to the front instead of stacking another
    public static boolean Active = false;

    @Override
    protected void onStart() {
        super.onStart();
        Active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Active = false;
    }
}
