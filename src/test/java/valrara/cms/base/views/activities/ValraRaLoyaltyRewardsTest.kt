/*
 * Robolectric tests of the loyalty rewards screen against a MockWebServer that answers token,
 * overview, receipts and account paths. The fuel field switches the account's subscription name,
 * and the fails predicate turns matching paths into 500 responses. No executor is overridden here,
 * so results arrive later: await polls the main looper until a view reflects them or ten seconds
 * pass. program reaches the private nested token task by reflection to check point tiers per app
 * id. Two empty shadows let the real TabHost code run, so the tabs reach the TabWidget.
 */
package valrara.cms.base.views.activities

import android.app.AlertDialog
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.widget.Adapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowViewGroup
import android.widget.TabHost
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.ValraRaLoyaltyOffer
import valrara.cms.base.models.ValraRaLoyaltyProgramHelper
import java.text.NumberFormat

/**
 * Used only as the outer instance for the reflected task in program and never launched, so the
 * only thing it contributes is the Resources passed in.
 */
class AppIdRewards(private val res: Resources) : ValraRaLoyaltyRewards() {
    override fun getResources(): Resources = res
}

// Robolectric's default TabHost shadow keeps tabs out of the TabWidget; these let the real ones run.
@Implements(TabHost::class)
class RealTabHost : ShadowViewGroup()

@Implements(TabHost.TabSpec::class)
class RealTabSpec

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RealTabHost::class, RealTabSpec::class])
class ValraRaLoyaltyRewardsTest {
    private val server = MockWebServer()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Read on every account response, so it must be set before load() starts the activity.
     */
    private var fuel = false
    private var fails: (String) -> Boolean = { false }

    @Before
    fun setUp() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val p = request.path!!
                // Checked before routing, so a matching path fails even where a body exists.
                if (fails(p)) return MockResponse().setResponseCode(500)
                return MockResponse().setBody(when {
                    p.endsWith("/token") -> """{"accessToken":"t"}"""
                    p.endsWith("/overview") -> OVERVIEW
                    p.endsWith("/receipts") -> RECEIPTS
                    else -> """{"FrqShopperNo":"4001","RewardSubscriptions":[{"RewardSubscriptionID":1,
                        "RewardSubscriptionName":"${if (fuel) "Fuel" else "Grocery"} Rewards"}]}"""
                })
            }
        })
        // Started explicitly so the URL written to the property below is the live server.
        server.start()
        System.setProperty("valrara.server", server.url("/").toString())
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Each round sleeps 10 ms and then idles the main looper so that posted callbacks run. If the
     * deadline passes, the final assert fails the test instead of hanging it.
     */
    private fun await(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(cond())
    }

    private fun open(): ValraRaLoyaltyRewards {
        // The number logged in matches FrqShopperNo in the account response. Without a login the
        // screen shows the sign-in dialog instead, as in signedOutAsksToSignIn.
        SQLDbHelper.getDbHelper(app).login("4001")
        return Robolectric.buildActivity(ValraRaLoyaltyRewards::class.java).setup().get()
    }

    /**
     * A non-empty points field signals that the overview has been applied to the screen.
     */
    private fun load() = open().also { a -> await { text(a, R.id.perkPointsEarned).isNotEmpty() } }

    private fun text(v: Any, id: Int) = (if (v is View) v.findViewById<TextView>(id) else (v as android.app.Activity).findViewById<TextView>(id)).text.toString()

    /**
     * Assumes every adapter item is a ValraRaLoyaltyOffer; the cast fails otherwise.
     */
    private fun names(ad: Adapter) = (0 until ad.count).map { (ad.getItem(it) as ValraRaLoyaltyOffer).Name }

    @Test
    fun loadShowsPointsCreditAndLists() {
        val a = load()
        // 350 points with 50 still needed matches the app id "62" row in
        // programTiersAndEdgesPerAppId: 350 points sits halfway toward the 400-point reward.
        assertEquals("350", text(a, R.id.perkPointsEarned))
        assertEquals("50", text(a, R.id.perkPointsNeeded))
        assertEquals(NumberFormat.getCurrencyInstance().format(5.5f), text(a, R.id.perkAvailableWalletCredit))
        assertEquals(a.getString(R.string.reward_grocery_walletCredit), text(a, R.id.tvFirstBox))
        assertEquals(8800, a.findViewById<ImageView>(R.id.ivProgressBar).drawable.level)
        assertEquals(View.VISIBLE, a.findViewById<View>(android.R.id.tabhost).visibility)
        // only QualifierLevel exactly "Accumulated" is a level; premiums lead the instant grid
        val levels = a.findViewById<ListView>(R.id.lvLevels).adapter
        assertEquals(listOf("Level Ham"), names(levels))
        assertEquals("500 pts", text(levels.getView(0, null, FrameLayout(a)), R.id.levelPoints))
        assertEquals(listOf("Free Bag", "Instant Milk", "Lower Case"), names(a.findViewById<GridView>(R.id.availableGrid).adapter))
        val receipts = a.findViewById<ListView>(R.id.lifetimeList).adapter
        assertEquals(2, receipts.count)
        // Index 1 is the second receipt in RECEIPTS, the Oak Ave one.
        assertEquals("Oak Ave", text(receipts.getView(1, null, FrameLayout(a)), R.id.receiptStore))
    }

    @Test
    fun fuelAccountShowsCentsPerGallonCappedAtOneDollar() {
        // "Fuel Rewards" as the subscription name switches the screen to fuel mode. The overview's
        // "1.50" cents per gallon is then shown as $1.00/gal, and points needed shows as $0.00.
        fuel = true
        val a = load()
        val usd = NumberFormat.getCurrencyInstance()
        assertEquals(usd.format(1f) + "/gal", text(a, R.id.perkAvailableWalletCredit))
        assertEquals(usd.format(0f), text(a, R.id.perkPointsNeeded))
        assertEquals(a.getString(R.string.reward_fuel_walletCredit), text(a, R.id.tvFirstBox))
        assertEquals(a.getString(R.string.reward_fuel_asteriskMsg), text(a, R.id.perkAsteriskMessage))
    }

    /**
     * Wraps the app's resources so that only R.string.app_id changes, then calls the private
     * getProgramInformation with the given point total.
     */
    private fun program(appId: String, points: Int): ValraRaLoyaltyProgramHelper {
        val r = app.resources
        val outer = AppIdRewards(object : Resources(r.assets, r.displayMetrics, r.configuration) {
            override fun getString(id: Int): String = if (id == R.string.app_id) appId else super.getString(id)
        })
        val cls = Class.forName(ValraRaLoyaltyRewards::class.java.name + "\$FetchValraRaAPIToken")
        // declaredConstructors[0] is taken as the only constructor, and for an inner class its
        // first argument is the enclosing instance. The remaining arguments must follow its
        // declared parameter order.
        val task = cls.declaredConstructors[0].apply { isAccessible = true }.newInstance(outer, app, null, outer)
        val m = cls.getDeclaredMethod("getProgramInformation", Int::class.javaPrimitiveType).apply { isAccessible = true }
        return m.invoke(task, points) as ValraRaLoyaltyProgramHelper
    }

    @Test
    fun programTiersAndEdgesPerAppId() {
        // app id, points, points needed, fill
        listOf(
            listOf("7", 0, 300, 0f), listOf("7", 900, 0, 1f),
            listOf("62", 350, 50, .5f), listOf("62", 400, 100, 0f), listOf("62", 1500, 0, 1f),
            listOf("33", 250, 50, .5f),
            listOf("63", 250, 150, 250 / 400f), listOf("63", 400, 100, 0f), listOf("74", 1999, 1, .99f),
            listOf("67", 250, 50, 250 / 300f), listOf("67", 1300, 0, 1f),
            listOf("142", 700, 350, 700 / 1050f), listOf("142", 2450, 0, 1f)
        ).forEach { (id, points, needed, fill) ->
            val h = program(id as String, points as Int)
            // The "$id/$points" message names the failing row. For "62", 350 points needs 50 more
            // at fill .5, and reaching 400 resets the fill to 0 with 100 needed for the next tier.
            // 1500 points is past the top tier: 0 needed and fill 1.
            assertEquals("$id/$points", needed, h.pointsToNextReward)
            // A 0.001 tolerance allows for float division, e.g. 250 / 400f for app id "63".
            assertEquals("$id/$points", fill as Float, h.percentFill, 0.001f)
        }
    }

    @Test
    fun serverDownShowsErrorThatExits() {
        // Every path fails, the token request included, so the screen never gets an account.
        fails = { true }
        val a = open()
        await { ShadowAlertDialog.getLatestAlertDialog() != null }
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Error in retrieving account!", shadowOf(d).title)
        // Tapping the negative button must finish the activity rather than leave an empty screen.
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.isFinishing)
    }

    @Test
    fun signedOutAsksToSignIn() {
        // No login is saved, so the prompt appears during setup without any wait. Its login button
        // starts Account and finishes this screen.
        val a = Robolectric.buildActivity(ValraRaLoyaltyRewards::class.java).setup().get()
        val d = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(a.getString(R.string.reward_login_required), d.findViewById<TextView>(R.id.alertText).text.toString())
        d.findViewById<View>(R.id.loginButton).performClick()
        assertEquals(Account::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    @Test
    fun receiptTapOpensItsDetail() {
        val a = load()
        // Position 1 is the Oak Ave receipt. Its detail is built from the intent the tap started,
        // and the two items come from that receipt's Items array.
        a.findViewById<ListView>(R.id.lifetimeList).performItemClick(null, 1, 1)
        val detail = Robolectric.buildActivity(AFSRewardDetailValraRaLoyalty::class.java, shadowOf(a).nextStartedActivity).setup().get()
        assertEquals("Oak Ave", text(detail, R.id.detailStore))
        assertEquals(2, detail.findViewById<ListView>(R.id.detailItems).adapter.count)
    }

    companion object {
        /**
         * One premium, one exact "Accumulated" level at 500 points, and two instant-grid offers,
         * one of them lowercase "accumulated". There are 350 points, 5.5 in credit and fuel at
         * "1.50" cents per gallon.
         */
        const val OVERVIEW = """{"Premiums":[{"OfferID":"p1","Name":"Free Bag","QualifierLevel":"Premium"}],
            "Offers":[{"Name":"Level Ham","QualifierLevel":"Accumulated","PointsRequired":500},
            {"Name":"Instant Milk","QualifierLevel":"Instant"},{"Name":"Lower Case","QualifierLevel":"accumulated"}],
            "Points":[{"Points":350}],"Credits":[{"Balance":5.5}],
            "FuelRewards":[{"RewardSubscriptionAvailableCentsPerGallon":"1.50"}]}"""
        /**
         * Two receipts, in the order the lifetime list shows them.
         */
        const val RECEIPTS = """[{"ReceiptID":"r1","TransactionDate":"2026-01-02","StoreName":"Main St","Total":12.5,"PointsEarned":12,"Items":["Milk"]},
            {"ReceiptID":"r2","TransactionDate":"2026-01-09","StoreName":"Oak Ave","Total":20,"PointsEarned":20,"Items":["Bread","Eggs"]}]"""
    }
}
