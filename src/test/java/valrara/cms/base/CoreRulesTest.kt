package valrara.cms.base

import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Parcel
import com.google.android.gms.maps.model.LatLng
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.*
import valrara.cms.base.networks.WebService
import valrara.cms.base.utils.HomeStore

@RunWith(RobolectricTestRunner::class)
class CoreRulesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun store(id: String, flags: String? = null) = Stores().apply {
        StoreID = id; Address = "$id Main St"; Phone = "5550100"; StringFlags = flags
        Latitude = 38.5; Longitude = -97.1
    }

    private fun hours(open: List<String>, close: List<String>) =
        StoreHours().apply { OpenHours = open; CloseHours = close }

    @Test
    fun storeHoursPatterns() {
        val same = hours(List(7) { "7:00 AM" }, List(7) { "10:00 PM" })
        assertTrue(same.allHoursEqual()); assertFalse(same.open24hours())
        val allDay = hours(List(7) { "12:00 AM" }, List(7) { "12:00 AM" })
        assertTrue(allDay.allHoursEqual()); assertTrue(allDay.open24hours())
        val sunday = hours(listOf("9:00 AM") + List(6) { "7:00 AM" }, List(7) { "10:00 PM" })
        assertFalse(sunday.allHoursEqual()); assertTrue(sunday.allWeekdaysPlusSaturdayEqual())
        // Saturday closing earlier breaks both patterns
        val saturday = hours(List(7) { "7:00 AM" }, List(6) { "10:00 PM" } + "8:00 PM")
        assertFalse(saturday.allHoursEqual()); assertFalse(saturday.allWeekdaysPlusSaturdayEqual())
        assertFalse(hours(List(7) { "12:00 AM" }, List(6) { "12:00 AM" } + "9:00 PM").open24hours())
    }

    @Test
    fun storeParcelRoundTripAndFlags() {
        val parcel = Parcel.obtain()
        store("001", "[\"Pharmacy\",\"Deli\"]").writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Stores.CREATOR.createFromParcel(parcel)
        assertEquals("001", copy.storeID); assertEquals("001 Main St", copy.address)
        assertEquals(LatLng(38.5, -97.1), copy.coordinates)
        assertEquals(listOf("Pharmacy", "Deli"), copy.flags)
        assertEquals(emptyList<String>(), store("2", "[]").flags)
        assertEquals(emptyList<String>(), store("3").flags)
    }

    @Test
    fun dbLoginAndStoreReplace() {
        val db = SQLDbHelper.getDbHelper(app)
        assertFalse(db.isLoggedOn); assertNull(db.frqShopperNum)
        db.login("111"); db.login("222")
        assertTrue(db.isLoggedOn); assertEquals("222", db.frqShopperNum)

        db.saveStores(listOf(store("1"), store("it's")))
        assertEquals("it's Main St", db.getStore("it's")!!.address)
        db.saveStores(listOf(store("3", "[\"Deli\"]")))
        assertEquals(listOf("3"), db.allStores.map { it.StoreID })
        assertNull(db.getStore("1"))
        assertEquals(listOf("Deli"), db.getStore("3")!!.flags)
        db.saveFlags(listOf(StoreFlag().apply { FlagName = "Deli" }))
        db.saveFlags(listOf(StoreFlag().apply { FlagName = "Bank" }))
        assertEquals(listOf("Bank"), db.allFlags.map { it.flagName })
    }

    @Test
    fun homeStoreAndSingleStore() {
        val db = SQLDbHelper.getDbHelper(app)
        db.saveStores(listOf(store("5")))
        assertFalse(HomeStore.haveHomeStore(app)); assertNull(HomeStore.getHomeStore(app, db))
        HomeStore.setHomeStore(app, store("5"))
        assertEquals("5", HomeStore.getHomeStoreID(app))
        assertEquals("5 Main St", HomeStore.getHomeStore(app, db)!!.address)
        HomeStore.setHomeStore(app, "9") // not in the database
        assertTrue(HomeStore.haveHomeStore(app)); assertNull(HomeStore.getHomeStore(app, db))

        assertFalse(HomeStore.isSingleStore(app))
        val res = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            override fun getString(id: Int): String = when (id) {
                R.string.single_store -> "1"
                R.string.single_store_id -> "000041"
                else -> super.getString(id)
            }
        }
        val single = object : ContextWrapper(app) { override fun getResources() = res }
        assertTrue(HomeStore.isSingleStore(single)); assertEquals("000041", HomeStore.getSingleStoreID(single))
    }

    @Test
    fun webServiceFillsDbAndFailuresReturnNull() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("""[{"StoreID":"1","Address":"1 Main St","StringFlags":"[\"Deli\"]","Latitude":1.5}]"""))
        server.enqueue(MockResponse().setBody("""[{"FlagName":"Deli","FlagImage":"deli.png"}]"""))
        server.enqueue(MockResponse().setBody("[]"))
        server.enqueue(MockResponse().setResponseCode(500)) // flags fail: db unchanged
        server.enqueue(MockResponse().setResponseCode(500)) // hours fail: null
        server.start()
        System.setProperty("valrara.server", server.url("/").toString())
        try {
            val db = SQLDbHelper.getDbHelper(app)
            WebService.fetchStoreWebService("7", db)
            assertEquals("/api/7/stores", server.takeRequest().path)
            assertEquals("/api/7/flags", server.takeRequest().path)
            assertEquals(listOf("Deli"), db.getStore("1")!!.flags)
                assertEquals("deli.png", db.allFlags.single().flagImage)

            WebService.fetchStoreWebService("7", db)
            assertEquals(listOf("1"), db.allStores.map { it.StoreID })
            assertEquals(1, db.allFlags.size)
            assertNull(WebService.getStoreHours(app, "7", "1"))
        } finally {
            server.shutdown(); System.clearProperty("valrara.server")
        }
    }
}
