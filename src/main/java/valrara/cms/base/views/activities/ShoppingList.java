package valrara.cms.base.views.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Routing target of the menu and the drawer; its own content is not part of this app's files.
 */
public class ShoppingList extends AppCompatActivity {

    // the navigation drawer sets this flag when it starts this screen
    public static boolean Active = false;
}
