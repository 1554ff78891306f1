/*
 * Runs the real MainMenuActivity with its shipped resources, checks its visible rows, what their
 * taps start and the drawer's Home item. It then starts WebViewActivity and PDFViewActivity
 * directly to check how each one uses its extras.
 */
package valrara.cms.base.views

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import valrara.cms.base.R
import valrara.cms.base.views.activities.*

@RunWith(RobolectricTestRunner::class)
class MenuMainActivityTest {

    @Test
    fun mainMenuShowsRowsAndDrawerAndRoutesTaps() {
        val activity = Robolectric.buildActivity(MainMenuActivity::class.java).setup().get()
        // Runs posted main-thread work so the list has laid out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<ListView>(R.id.main_menu_list)
        // Reads only the children the ListView has laid out, so the test expects all five rows on
        // screen at once.
        val shown = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.listText).text.toString() }
        assertEquals(listOf("Rewards", "Coupons", "Weekly Ads", "Shopping List", "My Account"), shown)
        // Taps by child position, matching the shown order: 0 is Rewards, 1 is Coupons and 4 is My
        // Account.
        fun tap(row: Int): Intent {
            list.getChildAt(row).findViewById<View>(R.id.listLayout).performClick()
            return shadowOf(activity).nextStartedActivity
        }
        val coupons = tap(1)
        assertEquals("WebViewActivity", coupons.screen())
        assertEquals(activity.getString(R.string.coupon_page_url), coupons.getStringExtra("URL"))
        assertEquals("Coupons", coupons.getStringExtra("Title"))
        assertEquals("ValraRaLoyaltyRewards", tap(0).screen())
        assertEquals("Account", tap(4).screen())

        val drawer = activity.findViewById<ListView>(R.id.left_drawer)
        assertTrue(drawer.adapter.count > 0)
        // Home brings the running main menu to the front
        drawer.performItemClick(null, 0, 0)
        val home = shadowOf(activity).nextStartedActivity
        assertEquals("MainMenuActivity", home.screen())
        // The masked value is non-zero only when the reorder-to-front bit is set on the Home
        // intent.
        assertNotEquals(0, home.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    }

    @Test
    fun routingTargetsUseTheirExtras() {
        val web = Robolectric.buildActivity(WebViewActivity::class.java, Intent()
            .putExtra("URL", "https://x.example/").putExtra("Title", "Coupons")).setup().get()
        assertEquals("Coupons", web.title)
        // Expects the WebView to be the first child of the content frame and to have loaded
        // exactly the URL extra.
        val webView = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://x.example/", shadowOf(webView).lastLoadedUrl)
        // The PDF screen reads a lowercase "title" extra, while the web screen reads "Title".
        val pdf = Robolectric.buildActivity(PDFViewActivity::class.java, Intent().putExtra("title", "Lunch Menus")).setup().get()
        assertEquals("Lunch Menus", pdf.title)
    }
}
