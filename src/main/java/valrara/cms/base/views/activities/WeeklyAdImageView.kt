package valrara.cms.base.views.activities

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import valrara.cms.base.R
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.utils.Utils
import valrara.cms.base.views.widgets.NavigationDrawer
import com.squareup.picasso.Cache
import com.squareup.picasso.Picasso
import it.sephiroth.android.library.imagezoom.ImageViewTouch

class WeeklyAdImageView : AppCompatActivity() {

    // Private Properties
    private lateinit var navDrawer: NavigationDrawer
    /**
     * Page number from 1 to 4; it wraps at both ends.
     */
    private var pageIndex : Int = 1
    /**
     * One Picasso for this screen, built in onCreate and shut down in onDestroy.
     */
    private lateinit var picasso: Picasso

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.weekly_ad_image_layout)

        // Pages are not kept in memory.
        picasso = Picasso.Builder(applicationContext).memoryCache(Cache.NONE).build()

        navDrawer = NavigationDrawer(this, this.findViewById(valrara.cms.base.petersons.R.id.drawer_layout))

        this.setupActionBar()
    }

    override fun onResume() {
        super.onResume()

        // Reset the pagecount
        pageIndex = 1

        // A null argument loads the current page without moving it.
        this.changeImage(null)
    }

    private fun setupActionBar() {

        // Action Bar
        val actionBar = supportActionBar
        val backgroundBar = ContextCompat.getDrawable(this@WeeklyAdImageView, R.drawable.navigationbar)

        actionBar?.setBackgroundDrawable(backgroundBar)
        Utils.setCustomFontTitle(applicationContext, this@WeeklyAdImageView, resources.getString(R.string.weekly_ad_title))

        if (actionBar != null) {
            // Swaps the drawer open and close icons and toggles the listener to open
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }
    }

    /**
     * Moves pageIndex one page forward (true) or back (false) and loads that page; null reloads
     * the current page. The store ID drops its first three characters, so an ID shorter than three
     * characters throws.
     */
    private fun changeImage(adjustPageBy:Boolean?) {

        // Load the image on Back Or forward click
        val storeID = HomeStore.getHomeStoreID(applicationContext).substring(3)

        if (adjustPageBy != null){
            if (adjustPageBy == true) {
                // Change the image forward.
                pageIndex += 1
                // Going forward from page 4 reaches 5 and wraps to page 1.
                if (pageIndex >= 5) {
                    pageIndex = 1
                }
            }
            else if (adjustPageBy == false) {
                // Change the image back.
                pageIndex -= 1
                // Going back from page 1 reaches 0 and wraps to page 4.
                if (pageIndex <= 0) {
                    pageIndex = 4
                }
            }
        }

        // Load the image
        // The ad portal's root is a setting: -Dvalrara.adportal=http://host:port/ (must end with "/").
        picasso.load(System.getProperty("valrara.adportal", "https://adportal.example/") + "Images/store" + storeID + "-page" + pageIndex + "-full.jpg").into(findViewById<ImageViewTouch>(R.id.adImage))

        // This replaces the weekly ad title set during onCreate, because onResume always calls
        // changeImage.
        val title = "Page " + pageIndex + " of 4"
        Utils.setCustomFontTitle(applicationContext, this@WeeklyAdImageView, title)
    }

    override fun onDestroy() {
        picasso.shutdown()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Sync the toggle state after onRestoreInstanceState has occurred.
        navDrawer.mDrawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Pass any configuration change to the drawer toggles
        navDrawer.mDrawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.weekly_ad_image_view_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (navDrawer.mDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        // Reached only when the drawer toggle did not take the tap, so the arrows never see home
        // icon taps.
        when (item.itemId) {
            R.id.back_arrow -> {
                changeImage(false)
                return true
            }
            R.id.forward_arrow -> {
                changeImage(true)
                return true
            }
        }

        return super.onOptionsItemSelected(item)

    }
}
