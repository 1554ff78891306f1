package valrara.cms.base.views.widgets;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Routing target of the menu and the drawer; its own content is not part of this app's files.
 */
public class MiscImageView extends AppCompatActivity {
}
