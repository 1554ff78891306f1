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
import org.robolectric.shadows.ShadowToast
import valrara.cms.base.R
import valrara.cms.base.adapters.MainMenuAFSListAdapter
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.Stores
import valrara.cms.base.utils.HomeStore

@RunWith(RobolectricTestRunner::class)
class MenuAdapterTest {
    private lateinit var activity: SwitchedActivity
    private lateinit var menu: MainMenuAFSListAdapter

    private fun menu(vararg switches: Pair<Int, String>): List<Any> {
        activity = SwitchedActivity.start(*switches)
        menu = MainMenuAFSListAdapter(activity)
        return (0 until menu.count).map { menu.getItem(it) }
    }

    private fun row(title: String): View =
        menu.getView((0 until menu.count).first { menu.getItem(it) == title }, null, FrameLayout(activity))

    private fun tap(title: String, vararg switches: Pair<Int, String>): Intent? {
        menu(*switches)
        row(title).findViewById<View>(R.id.listLayout).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    private fun image(v: View, id: Int) = shadowOf(v.findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun rowSetsOfOtherAppIds() {
        assertEquals(listOf("Ads", "Store Locator", "Shopping List", "Account"), menu(R.string.app_id to "54"))
        assertEquals(listOf("Weekly Ad", "Rewards", "Coupons", "Online Shopping", "Pharmacy", "Covid-19 Vaccination", "My Account"),
            menu(R.string.app_id to "10"))
        assertEquals(listOf("Store Info", "Rewards", "Coupons", "Feedback", "Shopping List"), menu(R.string.app_id to "98"))
    }

    @Test
    fun modesPickLayoutIconsAndArrows() {
        menu(R.string.text_main_menu_list to "0", R.string.main_menu_list_show_arrows to "0")
        var v = row("Rewards")
        assertNull(v.findViewById<View>(R.id.listText))
        assertEquals(R.drawable.rewardtext, image(v, R.id.listImage))
        assertEquals(View.INVISIBLE, v.findViewById<View>(R.id.listArrow).visibility)

        menu()
        v = row("Ads")
        assertEquals("Weekly Ads", v.findViewById<TextView>(R.id.listText).text)
        assertEquals(R.drawable.adsicon, image(v, R.id.listImage))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.listArrow).visibility)

        // image mode wins over text mode
        menu(R.string.main_menu_image_list to "1")
        v = row("Rewards")
        assertNull(v.findViewById<View>(R.id.listText))
        assertEquals(R.drawable.mm_rewardsicon, image(v, R.id.listImage))
        assertEquals(R.drawable.rewardsarrow, image(v, R.id.listArrow))
    }

    @Test
    fun textTintThenOverride() {
        fun color() = row("Coupons").findViewById<TextView>(R.id.listText).currentTextColor
        menu(R.string.tint_main_menu_list_text_only to "1")
        assertEquals(ContextCompat.getColor(activity, R.color.primary), color())
        menu(R.string.tint_main_menu_list to "1", R.string.using_main_menu_text_color_override to "1")
        assertEquals(ContextCompat.getColor(activity, R.color.main_menu_text_color), color())
        assertNotNull(row("Coupons").findViewById<ImageView>(R.id.listImage).colorFilter)
    }

    @Test
    fun routingBySwitches() {
        assertNull(tap("Ads", R.string.using_ecom to "1"))
        assertEquals("Please select a home store first!", ShadowToast.getTextOfLatestToast())
        SQLDbHelper.getDbHelper(activity).saveStores(listOf(Stores().apply { StoreID = "000041" }))
        HomeStore.setHomeStore(activity, "000041")
        assertEquals("EcomMultipleFlyerSelection", tap("Ads", R.string.using_ecom to "1").screen())
        assertEquals("WeeklyAdActivity", tap("Ads").screen())

        assertEquals("QuotientCouponActivity", tap("Coupons", R.string.using_quotient_coupons to "1").screen())
        assertEquals("YoutechCouponClippingCategorized", tap("Coupons", R.string.using_youtech_coupons to "1").screen())

        assertEquals("Login", tap("Account", R.string.using_valrara_api to "0", R.string.app_id to "54").screen())
        assertNull(tap("Account", R.string.using_valrara_api to "0"))

        assertEquals("ShoppingList", tap("Shopping List").screen())
        assertNull(tap("Shopping List", R.string.using_valrara_api_shopping_list to "1"))
        SQLDbHelper.getDbHelper(activity).login("4000")
        assertEquals("SSOShoppingListLanding", tap("Shopping List", R.string.using_valrara_api_shopping_list to "1").screen())

        // websites get http:// unless they have a scheme
        assertEquals("http://www.petersons.example/shop", tap("Online Shopping", R.string.app_id to "32")!!.getStringExtra("URL"))
        assertEquals("https://r.example", tap("Rewards", R.string.using_valrara_loyalty_rewards to "0",
            R.string.website_3 to "https://r.example")!!.getStringExtra("URL"))
    }
}
