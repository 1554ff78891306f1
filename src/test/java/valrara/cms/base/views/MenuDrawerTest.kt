/*
 * Tests NavigationDrawer as SwitchedActivity builds it: which titles it lists for a given sign-in,
 * app id and home-store state, how its rows draw icons, and what each tap starts. drawer()
 * restarts the activity and stores it in the activity field. HomeStore and database calls made
 * through that field write state that the next drawer() call reads. tap clicks the matching
 * position in the drawer list. pressOk accepts the latest alert dialog and runs pending
 * main-looper work before reading the started activity.
 */
package valrara.cms.base.views

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.Stores
import valrara.cms.base.utils.HomeStore

@RunWith(RobolectricTestRunner::class)
class MenuDrawerTest {
    private lateinit var activity: SwitchedActivity

    private fun drawer(vararg switches: Pair<Int, String>) = SwitchedActivity.start(*switches).also { activity = it }.drawer

    /**
     * Drops the last item, the version row, so the remaining titles can be compared directly with
     * the string arrays.
     */
    private fun titles(vararg switches: Pair<Int, String>) = drawer(*switches).navDrawerItems.map { it.title }.dropLast(1)

    private fun array(id: Int) = RuntimeEnvironment.getApplication().resources.getStringArray(id).toList()

    private fun tap(title: String, vararg switches: Pair<Int, String>): Intent? {
        val d = drawer(*switches)
        d.mDrawerList.performItemClick(null, d.navDrawerItems.indexOfFirst { it.title == title }, 0)
        return shadowOf(activity).nextStartedActivity
    }

    private fun pressOk(): Intent? {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs whatever the button handler posted, so an activity it starts
        // is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun titleSetBySignInAppAndHomeStore() {
        val signedOut = array(R.array.nav_drawer_array)
        assertEquals(signedOut, titles())
        // Uses the activity from the previous titles() call; the home store it sets takes effect
        // on the next start.
        HomeStore.setHomeStore(activity, "000041")
        assertEquals(array(R.array.nav_drawer_array_online_shopping), titles(R.string.app_id to "12"))
        SQLDbHelper.getDbHelper(activity).login("4000")
        assertEquals(array(R.array.nav_drawer_array_logged), titles(R.string.app_id to "12"))
        // With dynamic_nav_drawer off, the signed-out array is shown even though the user is
        // logged in and has a home store.
        assertEquals(signedOut, titles(R.string.dynamic_nav_drawer to "0"))
    }

    @Test
    fun iconsAndVersionRow() {
        val d = drawer()
        val last = d.navDrawerItems.lastIndex
        val version = d.navDrawerItems[last]
        assertEquals("Ver. " + activity.packageManager.getPackageInfo(activity.packageName, 0).versionName, version.title)
        // The version row carries icon -1; its drawer_icon view is GONE, while the first row's
        // icon is VISIBLE.
        assertEquals(-1, version.icon)
        fun icon(i: Int) = d.adapter.getView(i, null, d.mDrawerList).findViewById<View>(R.id.drawer_icon).visibility
        assertEquals(View.VISIBLE, icon(0))
        assertEquals(View.GONE, icon(last))
        // a label no branch knows (the version row) is only logged
        d.mDrawerList.performItemClick(null, last, 0)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(version.title, ShadowLog.getLogsForTag("Redirect Failure")[0].msg)
    }

    @Test
    fun couponsBranches() {
        // While signed out, Coupons starts nothing and shows a dialog whose OK button opens Login.
        assertNull(tap("Coupons"))
        assertEquals("Login", pressOk().screen())
        SQLDbHelper.getDbHelper(activity).login("4000")
        assertEquals("YoutechCouponClippingCategorized", tap("Coupons", R.string.using_youtech_coupons to "1").screen())
        // With coupon_page_to_frq_shopper off, the Quotient switch picks its own activity.
        // Otherwise coupon_page_url goes out in the URL extra, as an ACTION_VIEW intent when it
        // launches externally, or the Coupons screen opens when navigate_to_webpage is off.
        val noFrq = R.string.coupon_page_to_frq_shopper to "0"
        assertEquals("QuotientCouponActivity", tap("Coupons", noFrq, R.string.using_quotient_coupons to "1").screen())
        assertEquals(activity.getString(R.string.coupon_page_url), tap("Coupons", noFrq)!!.getStringExtra("URL"))
        assertEquals(Intent.ACTION_VIEW, tap("Coupons", noFrq, R.string.coupon_page_url_launch_externally to "1")!!.action)
        assertEquals("Coupons", tap("Coupons", noFrq, R.string.coupon_page_navigate_to_webpage to "0").screen())
    }

    @Test
    fun weeklyAdNeedsHomeStoreAndSingleStoreLocatorOpensDetails() {
        // Without a home store, Weekly Ad starts nothing and shows a dialog whose OK opens
        // StoreLocator.
        assertNull(tap("Weekly Ad"))
        assertEquals("StoreLocator", pressOk().screen())
        SQLDbHelper.getDbHelper(activity).saveStores(listOf(Stores().apply { StoreID = "000041" }))
        HomeStore.setHomeStore(activity, "000041")
        assertEquals("WeeklyAdImageView", tap("Weekly Ad").screen())
        assertEquals("StoreLocator", tap("Store Locator").screen())
        // single_store turns the Store Locator tap into the store detail screen.
        assertEquals("StoreLocatorDetailRevision", tap("Store Locator", R.string.single_store to "1").screen())
    }
}
