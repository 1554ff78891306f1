/*
 * Tests the main-menu list adapter by starting SwitchedActivity with chosen string-resource
 * values, building MainMenuAFSListAdapter on it, and checking which titles it lists, how each row
 * view is drawn and which screen a tap starts. Every helper call restarts the activity and
 * replaces the adapter, so the activity and menu fields always hold the latest setup, and row and
 * tap read from them. Database and home-store writes made through activity are seen by the next
 * restart within the same test.
 */
package valrara.cms.base.views

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import valrara.cms.base.R
import valrara.cms.base.adapters.MainMenuAFSListAdapter
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.Stores
import valrara.cms.base.utils.HomeStore

@RunWith(RobolectricTestRunner::class)
class MenuAdapterTest {
    private lateinit var activity: SwitchedActivity
    private lateinit var menu: MainMenuAFSListAdapter

    /**
     * Restarts the activity with only the given switches overridden, builds a fresh adapter on it
     * and returns every item in position order, which the tests compare to expected title lists.
     */
    private fun menu(vararg switches: Pair<Int, String>): List<Any> {
        activity = SwitchedActivity.start(*switches)
        menu = MainMenuAFSListAdapter(activity)
        return (0 until menu.count).map { menu.getItem(it) }
    }

    /**
     * Picks the first position whose item equals the title and inflates a new row for it, with no
     * recycled view, inside a throwaway parent; first throws NoSuchElementException when the title
     * is not listed.
     */
    private fun row(title: String): View =
        menu.getView((0 until menu.count).first { menu.getItem(it) == title }, null, FrameLayout(activity))

    /**
     * Clicks the row's listLayout view rather than the row itself, then returns the next activity
     * the shadow recorded, or null when the click started none.
     */
    private fun tap(title: String, vararg switches: Pair<Int, String>): Intent? {
        menu(*switches)
        row(title).findViewById<View>(R.id.listLayout).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, so assertions can compare
     * it with R.drawable ids.
     */
    private fun View.image(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    /**
     * Returns null when the layout used for the current mode has no listText view, which the
     * image-mode assertions rely on.
     */
    private fun View.text() = findViewById<TextView>(R.id.listText)

    @Test
    fun rowSetsOfOtherAppIds() {
        // App id 54 and app id 98 produce different row sets, each in a fixed order.
        assertEquals(listOf("Ads", "Store Locator", "Shopping List", "Account"), menu(R.string.app_id to "54"))
        assertEquals(listOf("Store Info", "Rewards", "Coupons", "Feedback", "Shopping List"), menu(R.string.app_id to "98"))
    }

    @Test
    fun modesPickLayoutIconsTextAndArrows() {
        // With text mode and arrows both off, Rewards is drawn as an image with no text view, and
        // the arrow keeps its place in the layout but is INVISIBLE.
        menu(R.string.text_main_menu_list to "0", R.string.main_menu_list_show_arrows to "0")
        var v = row("Rewards")
        assertNull(v.text())
        assertEquals(R.drawable.rewardtext, v.image(R.id.listImage))
        assertEquals(View.INVISIBLE, v.findViewById<View>(R.id.listArrow).visibility)
        // With no overrides, rows are text with icons and a visible arrow, and the Ads item is
        // labelled "Weekly Ads".
        menu()
        v = row("Ads")
        assertEquals("Weekly Ads", v.text().text)
        assertEquals(R.drawable.adsicon, v.image(R.id.listImage))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.listArrow).visibility)
        // image mode wins over text mode
        v = menu(R.string.main_menu_image_list to "1").let { row("Rewards") }
        assertNull(v.text())
        assertEquals(R.drawable.mm_rewardsicon, v.image(R.id.listImage))
        assertEquals(R.drawable.rewardsarrow, v.image(R.id.listArrow))
        // text tint, then the override colour wins
        menu(R.string.tint_main_menu_list_text_only to "1")
        assertEquals(ContextCompat.getColor(activity, R.color.primary), row("Coupons").text().currentTextColor)
        menu(R.string.tint_main_menu_list to "1", R.string.using_main_menu_text_color_override to "1")
        assertEquals(ContextCompat.getColor(activity, R.color.main_menu_text_color), row("Coupons").text().currentTextColor)
    }

    @Test
    fun routingBySwitches() {
        val ecom = R.string.using_ecom to "1"
        // With ecom on but no home store, tapping Ads starts nothing; once store 000041 is saved
        // and set as home, the same tap opens the flyer selection.
        assertNull(tap("Ads", ecom))
        SQLDbHelper.getDbHelper(activity).saveStores(listOf(Stores().apply { StoreID = "000041" }))
        HomeStore.setHomeStore(activity, "000041")
        assertEquals("EcomMultipleFlyerSelection", tap("Ads", ecom).screen())
        assertEquals("WeeklyAdActivity", tap("Ads").screen())
        assertEquals("QuotientCouponActivity", tap("Coupons", R.string.using_quotient_coupons to "1").screen())
        assertEquals("YoutechCouponClippingCategorized", tap("Coupons", R.string.using_youtech_coupons to "1").screen())
        val noApi = R.string.using_valrara_api to "0"
        // With the loyalty API off, Account opens Login for app 54 but starts nothing under the
        // default app id.
        assertEquals("Login", tap("Account", noApi, R.string.app_id to "54").screen())
        assertNull(tap("Account", noApi))
        assertEquals("ShoppingList", tap("Shopping List").screen())
        val apiList = R.string.using_valrara_api_shopping_list to "1"
        // The API shopping list starts nothing while signed out; after login("4000") the same tap
        // opens the landing screen.
        assertNull(tap("Shopping List", apiList))
        SQLDbHelper.getDbHelper(activity).login("4000")
        assertEquals("SSOShoppingListLanding", tap("Shopping List", apiList).screen())
        // websites get http:// unless they have a scheme
        assertEquals("http://www.petersons.example/shop", tap("Online Shopping", R.string.app_id to "32")!!.getStringExtra("URL"))
        // A website value that already has a scheme is passed unchanged in the URL extra.
        assertEquals("https://r.example", tap("Rewards", R.string.using_valrara_loyalty_rewards to "0",
            R.string.website_3 to "https://r.example")!!.getStringExtra("URL"))
    }
}
