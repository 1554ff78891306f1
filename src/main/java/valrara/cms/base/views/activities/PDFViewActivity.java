package valrara.cms.base.views.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Routing target of the drawer's menu titles; shows the "title" extra as its title (the documents
 * themselves are not part of this app's files).
 */
public class PDFViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
    }
}
