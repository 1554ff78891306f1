/*
 * Robolectric tests drive the store list and the store detail screen against a MockWebServer that
 * serves five fixed stores, two flags and per-store hours as JSON. setUp points the app at the
 * server through the "valrara.server" system property, makes paused AsyncTasks run inline and
 * registers Picasso's provider. Each test then builds an activity and idles the main looper so
 * that posted results land before the views are checked. SingleStoreApp swaps in Resources that
 * answer "1" for the single-store string. A reflection proxy stands in for the Maps delegates and
 * records the names of the map calls in order.
 */
package valrara.cms.base.views.activities

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.gson.Gson
import com.squareup.picasso.PicassoProvider
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.StoreFlag
import valrara.cms.base.models.StoreHours
import valrara.cms.base.models.Stores
import valrara.cms.base.utils.HomeStore
import java.lang.reflect.Proxy

/** An app whose resources turn single-store mode on. */
class SingleStoreApp : Application() {
    /**
     * Built on the first call from the base resources and reused afterwards, so every caller sees
     * the same wrapped instance.
     */
    private var res: Resources? = null
    override fun getResources(): Resources {
        if (res == null) {
            val base = super.getResources()
            // The subclass shares the base assets, metrics and configuration, so only getString
            // for R.string.single_store differs and every other id falls through to the real
            // resources.
            res = object : Resources(base.assets, base.displayMetrics, base.configuration) {
                override fun getString(id: Int): String =
                    if (id == R.string.single_store) "1" else super.getString(id)
            }
        }
        return res!!
    }
}

@RunWith(RobolectricTestRunner::class)
class StoreLocatorTest {
    private val server = MockWebServer()
    private val gson = Gson()
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * City, state, zip and coordinates are shared, and the id feeds the rest: id "2" gives "Store
     * 2", "2 Main St" and phone "5550102".
     */
    private fun store(id: String, flags: String) = Stores().apply {
        StoreID = id; Description = "Store $id"; Address = "$id Main St"; City = "Hope"; State = "KS"
        Zip = "67451"; Phone = "555010$id"; StringFlags = flags; Latitude = 38.5; Longitude = -97.1
    }

    /**
     * List order matters because the tap test maps list positions straight to indexes here; only
     * store 1 carries flags.
     */
    private val stores = listOf(store("1", "[\"Pharmacy\",\"Bakery\"]"), store("2", "[]"),
        store("3", "[]"), store("4", "[]"), store("000101", "[]"))
    /**
     * These are the flags saved to the database in the amenities test: Pharmacy matches store 1,
     * Deli matches no store, and store 1's Bakery has no entry.
     */
    private val flags = listOf(StoreFlag().apply { FlagName = "Pharmacy"; FlagImage = "img/rx.png" },
        StoreFlag().apply { FlagName = "Deli"; FlagImage = "img/deli.png" })
    /**
     * Each value pairs seven open times with seven close times. The assertions read index 0 as
     * Sunday and index 6 as Saturday: store 2 differs only on Sunday, store 4 closes early on
     * Saturday, and store 3 runs midnight to midnight. Store 000101 has no entry.
     */
    private val hours = mapOf(
        "1" to (List(7) { "7:00 AM" } to List(7) { "10:00 PM" }),
        "2" to (listOf("9:00 AM") + List(6) { "7:00 AM" } to listOf("6:00 PM") + List(6) { "10:00 PM" }),
        "3" to (List(7) { "12:00 AM" } to List(7) { "12:00 AM" }),
        "4" to (List(7) { "7:00 AM" } to List(6) { "10:00 PM" } + "8:00 PM"))

    @Before
    fun setUp() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path
                val body = when {
                    path == "/api/7/stores" -> gson.toJson(stores)
                    path == "/api/7/flags" -> gson.toJson(flags)
                    // Splitting a path that starts with "/" yields an empty first element, so
                    // index 4 is the fifth segment, the one these keys match. An id with no hours
                    // gives null, and listOfNotNull turns that into an empty JSON array rather
                    // than [null].
                    path.endsWith("/hours") -> gson.toJson(listOfNotNull(hours[path.split("/")[4]]?.let {
                        StoreHours().apply { OpenHours = it.first; CloseHours = it.second } }))
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setBody(body)
            }
        })
        // Set before any activity starts, so every request the app makes reaches the dispatcher
        // above.
        System.setProperty("valrara.server", server.url("/").toString())
        // Background work then runs on the calling thread, so loads finish during setup and only
        // the posted results wait for idle().
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        // Gives Picasso a context under Robolectric, since the provider is what normally supplies
        // it when the app starts.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
    }

    @After
    fun tearDown() = server.shutdown()

    /**
     * Runs every task queued on the main looper, which is where the activities deliver their
     * loaded data.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(intent: Intent): StoreLocatorDetailRevision =
        Robolectric.buildActivity(StoreLocatorDetailRevision::class.java, intent).setup().get().also { idle() }

    /**
     * first throws if the id isn't in stores, so only the five ids above are valid.
     */
    private fun detail(id: String) = open(Intent(app, StoreLocatorDetailRevision::class.java)
        .putExtra("detailStore", stores.first { it.StoreID == id }))

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun hourRows(a: Activity): List<String> {
        val layout = a.findViewById<LinearLayout>(R.id.storeDetailStoreHoursLayout)
        // child 0 is the subtitle; each row holds the days and the times
        return (1 until layout.childCount).map {
            val row = layout.getChildAt(it) as ViewGroup
            "${(row.getChildAt(0) as TextView).text} ${(row.getChildAt(1) as TextView).text}"
        }
    }

    @Test
    fun tapOpensTheTappedStoresDetails() {
        val locator = Robolectric.buildActivity(StoreLocator::class.java).setup().get()
        idle()
        val list = locator.findViewById<ListView>(R.id.storeLocatorList)
        assertEquals(stores.size, list.adapter.count)
        val row = list.adapter.getView(1, null, list)
        assertEquals("Store 2", row.findViewById<TextView>(R.id.storeRowName).text.toString())
        assertEquals("2 Main St, Hope, KS 67451", row.findViewById<TextView>(R.id.storeRowAddress).text.toString())

        // Tapping position 1 before 0 proves the detail follows the tapped row, not the first one.
        // Each click pushes one intent, which nextStartedActivity consumes.
        for (position in listOf(1, 0)) {
            shadowOf(list).performItemClick(position)
            val started = shadowOf(locator).nextStartedActivity
            assertEquals(StoreLocatorDetailRevision::class.java.name, started.component!!.className)
            val d = open(started)
            val id = stores[position].StoreID
            assertEquals("$id Main St", text(d, R.id.storeDetailAddress))
            assertEquals("Hope, KS 67451", text(d, R.id.storeDetailCityStateZip))
            // The phone view shows the label before the number, while the dial intent carries only
            // the raw number.
            assertTrue(text(d, R.id.storeDetailPhone).startsWith(d.getString(R.string.phone)))
            d.findViewById<View>(R.id.storeDetailPhone).performClick()
            val dial = shadowOf(d).nextStartedActivity
            assertEquals(Intent.ACTION_DIAL, dial.action)
            assertEquals("tel:555010$id", dial.data.toString())
        }
    }

    @Test
    fun hoursRowsFollowThePattern() {
        assertEquals(listOf("Open 7 Days 7:00 AM - 10:00 PM"), hourRows(detail("1")))
        assertEquals(listOf("Monday - Saturday 7:00 AM - 10:00 PM", "Sunday 9:00 AM - 6:00 PM"),
            hourRows(detail("2")))
        // Open and close both at 12:00 AM on all seven days collapse into a single "Open 24 Hours"
        // row.
        assertEquals(listOf("Open 7 Days Open 24 Hours"), hourRows(detail("3")))
        // Saturday closes early: neither pattern, so no row
        assertEquals(emptyList<String>(), hourRows(detail("4")))
    }

    @Test
    fun homeStoreButtonSetsAndDisables() {
        // The click stores the id through HomeStore, then disables and relabels the button.
        // Reopening store 1 must show the same state, while store 2 stays enabled.
        val button = detail("1").findViewById<Button>(R.id.homeStoreButton)
        assertTrue(button.isEnabled)
        button.performClick()
        assertEquals("1", HomeStore.getHomeStoreID(app))
        assertFalse(button.isEnabled)
        assertEquals(app.getString(R.string.store_home_store), button.text.toString())

        val again = detail("1").findViewById<Button>(R.id.homeStoreButton)
        assertFalse(again.isEnabled)
        assertEquals(app.getString(R.string.store_home_store), again.text.toString())
        assertTrue(detail("2").findViewById<Button>(R.id.homeStoreButton).isEnabled)
    }

    @Test
    fun amenitiesShowKnownFlagsOrHide() {
        // Saved before the detail opens, because the amenity rows come from matching the store's
        // flag names against this table.
        SQLDbHelper.getDbHelper(app).saveFlags(flags)
        val d = detail("1")
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.storeDetailAmenityLayout).visibility)
        // Pharmacy only: Bakery is unknown to the database, Deli isn't the store's
        assertEquals(1, d.findViewById<LinearLayout>(R.id.flagsList).childCount)
        // Store 2's flags are an empty array, so the whole amenity section is hidden rather than
        // shown empty.
        assertEquals(View.GONE, detail("2").findViewById<View>(R.id.storeDetailAmenityLayout).visibility)
    }

    @Test
    @Config(application = SingleStoreApp::class)
    fun singleStoreLoadsItsStoreWithDrawer() {
        // No "detailStore" extra is passed. In single-store mode the screen still shows store
        // 000101 from the server list, hides the home-store section and fills the drawer.
        val d = open(Intent(app, StoreLocatorDetailRevision::class.java))
        assertEquals("000101 Main St", text(d, R.id.storeDetailAddress))
        assertEquals(View.GONE, d.findViewById<View>(R.id.storeDetailHomeStoreLayout).visibility)
        assertTrue(d.findViewById<ListView>(R.id.left_drawer).adapter.count > 0)
    }

    /** A maps interface (map or camera factory) that records the names of the calls made on it. */
    private fun <T> fake(type: Class<T>, calls: MutableList<String>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, _ ->
            calls += m.name
            // Calls returning an interface get another recording fake, so chained calls keep
            // adding to the same list. Any other return type gets null.
            if (m.returnType.isInterface) fake(m.returnType, calls) else null
        })

    @Test
    @Config(application = SingleStoreApp::class)
    fun singleStoreMapReadyBeforeTheStoreLoadsIsPlacedWhenItArrives() {
        // Replaces setUp's inline executor, so the store load waits in the queue and the map
        // becomes ready first.
        val queued = mutableListOf<Runnable>()
        ShadowPausedAsyncTask.overrideExecutor { queued += it }
        val d = Robolectric.buildActivity(StoreLocatorDetailRevision::class.java,
            Intent(app, StoreLocatorDetailRevision::class.java)).setup().get()
        val calls = mutableListOf<String>()
        // The factory and the map share one list, so its order shows how camera updates and map
        // calls interleave.
        CameraUpdateFactory.zza(fake(ICameraUpdateFactoryDelegate::class.java, calls))
        d.onMapReady(GoogleMap(fake(IGoogleMapDelegate::class.java, calls)))
        // With no store loaded yet, the ready map must stay untouched.
        assertEquals(listOf<String>(), calls)
        // Running the queued load and then idling delivers the store. Only then does the activity
        // build the zoom update, move the camera and add the marker, in that order.
        queued.removeAt(0).run()
        idle()
        assertEquals("000101 Main St", text(d, R.id.storeDetailAddress))
        assertEquals(listOf("newLatLngZoom", "moveCamera", "addMarker"), calls)
    }

    @Test
    fun playServicesMissingShowsDialog() {
        // Under Robolectric the Play Services check fails, and the detail screen shows this dialog
        // with "Error Code 9" at the end of its message. Its negative button opens the Play Store
        // entry for Play Services.
        val d = detail("1")
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Google Play Services Required", shadowOf(dialog).title)
        assertTrue(shadowOf(dialog).message.toString().endsWith("Error Code 9"))
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("market://details?id=com.google.android.gms",
            shadowOf(d).nextStartedActivity.data.toString())
    }
}
