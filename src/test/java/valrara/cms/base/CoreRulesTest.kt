/*
 * Robolectric tests of store-hours parsing, Stores parceling and flag parsing, login and table
 * replacement in SQLDbHelper, and home-store persistence. One test also checks that failed fetches
 * from a MockWebServer leave stored data in place. The store() helper fills every field except
 * flags, so each test changes only what it checks.
 */
package valrara.cms.base

import android.os.Parcel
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
    /**
     * A getter, so each test reads the application that Robolectric set up for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The address is derived from the id, so "5" gives "5 Main St". Tests use it to check that a
     * lookup returned the right row.
     */
    private fun store(id: String, flags: String? = null) = Stores().apply {
        StoreID = id; Address = "$id Main St"; Phone = "5550100"; StringFlags = flags
        Latitude = 38.5; Longitude = -97.1
    }

    private fun hours(open: List<String>, close: List<String>) =
        StoreHours().apply { OpenHours = open; CloseHours = close }

    @Test
    fun hoursThatNearlyCoverTheDayAreNot24Hours() {
        // Seven 12:00 AM openings against closings where the last day ends at 9:00 PM. Missing one
        // day of full hours must make open24hours() false.
        assertFalse(hours(List(7) { "12:00 AM" }, List(6) { "12:00 AM" } + "9:00 PM").open24hours())
    }

    @Test
    fun storeParcelRoundTripAndFlags() {
        val parcel = Parcel.obtain()
        // Flags are parsed from the JSON array in StringFlags and must survive a write and a read
        // from position 0. A store with no flags string yields an empty list, not null.
        store("001", "[\"Pharmacy\",\"Deli\"]").writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = Stores.CREATOR.createFromParcel(parcel)
        assertEquals(listOf("Pharmacy", "Deli"), copy.flags)
        assertEquals(emptyList<String>(), store("3").flags)
    }

    @Test
    fun dbLoginAndStoreReplace() {
        val db = SQLDbHelper.getDbHelper(app)
        assertFalse(db.isLoggedOn); assertNull(db.frqShopperNum)
        // The second login replaces the first card instead of adding one.
        db.login("111"); db.login("222")
        assertTrue(db.isLoggedOn); assertEquals("222", db.frqShopperNum)

        // The id "it's" contains an apostrophe, and it must still be saved and found.
        db.saveStores(listOf(store("1"), store("it's")))
        assertEquals("it's Main St", db.getStore("it's")!!.address)
        // Each saveStores call replaces the whole table, so store "1" is gone once only "3" is
        // saved. saveFlags behaves the same way.
        db.saveStores(listOf(store("3", "[\"Deli\"]")))
        assertEquals(listOf("3"), db.allStores.map { it.StoreID })
        assertNull(db.getStore("1"))
        assertEquals(listOf("Deli"), db.getStore("3")!!.flags)
        db.saveFlags(listOf(StoreFlag().apply { FlagName = "Deli" }))
        db.saveFlags(listOf(StoreFlag().apply { FlagName = "Bank" }))
        assertEquals(listOf("Bank"), db.allFlags.map { it.flagName })
    }

    @Test
    fun homeStorePersists() {
        val db = SQLDbHelper.getDbHelper(app)
        db.saveStores(listOf(store("5")))
        assertFalse(HomeStore.haveHomeStore(app)); assertNull(HomeStore.getHomeStore(app, db))
        HomeStore.setHomeStore(app, store("5"))
        assertEquals("5", HomeStore.getHomeStoreID(app))
        assertEquals("5 Main St", HomeStore.getHomeStore(app, db)!!.address)
        // An id absent from the database still counts as a home store, but getHomeStore returns
        // null for it.
        HomeStore.setHomeStore(app, "9") // not in the database
        assertTrue(HomeStore.haveHomeStore(app)); assertNull(HomeStore.getHomeStore(app, db))
    }

    @Test
    fun failedFetchesLeaveTheDbAndReturnNull() {
        val server = MockWebServer()
        // Replies are served in queue order: an empty store list, then failing flags, then failing
        // hours. The assertions expect store "1" and the Deli flag to remain.
        server.enqueue(MockResponse().setBody("[]"))
        server.enqueue(MockResponse().setResponseCode(500)) // flags fail: db unchanged
        server.enqueue(MockResponse().setResponseCode(500)) // hours fail: null
        server.start()
        // Points WebService at the mock server. The finally block clears it so later tests are not
        // affected.
        System.setProperty("valrara.server", server.url("/").toString())
        try {
            val db = SQLDbHelper.getDbHelper(app)
            db.saveStores(listOf(store("1")))
            db.saveFlags(listOf(StoreFlag().apply { FlagName = "Deli" }))
            WebService.fetchStoreWebService("7", db)
            assertEquals(listOf("1"), db.allStores.map { it.StoreID })
            assertEquals(1, db.allFlags.size)
            assertNull(WebService.getStoreHours(app, "7", "1"))
        } finally {
            server.shutdown(); System.clearProperty("valrara.server")
        }
    }
}
