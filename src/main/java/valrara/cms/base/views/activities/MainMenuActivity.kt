package valrara.cms.base.views.activities

import android.content.res.Configuration
import android.os.Bundle
import android.view.MenuItem
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import valrara.cms.base.R
import valrara.cms.base.adapters.MainMenuAFSListAdapter
import valrara.cms.base.views.widgets.NavigationDrawer

/**
 * The start screen: the main menu rows of MainMenuAFSListAdapter, with the navigation drawer.
 */
class MainMenuActivity : AppCompatActivity() {

    companion object {
        // true while the main menu exists; the drawer's Home brings it to the front instead of
        // starting another one
        var active = false
    }

    private lateinit var navDrawer: NavigationDrawer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_menu_layout)
        active = true

        findViewById<ListView>(R.id.main_menu_list).adapter = MainMenuAFSListAdapter(this)

        navDrawer = NavigationDrawer(this, this.findViewById(valrara.cms.base.petersons.R.id.drawer_layout))

        val actionBar = supportActionBar
        actionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.navigationbar))
        if (actionBar != null) {
            // the home icon opens and closes the drawer
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        active = false
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sync the toggle state after onRestoreInstanceState has occurred.
        navDrawer.mDrawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        navDrawer.mDrawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // the drawer toggle takes the home icon tap
        if (navDrawer.mDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
