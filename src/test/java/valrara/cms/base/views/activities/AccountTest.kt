/*
 * Tests Login, Account and AccountDetailsViewModel against a MockWebServer. Its dispatcher answers
 * from a map keyed by "METHOD path" and records each key in arrival order. setUp publishes the
 * server's root URL through the valrara.server system property, and tearDown clears it. The PUT
 * handlers change first and sub, so later customer GETs return the saved name and subscription,
 * which lets tests check that an update triggers a reload. waitFor polls the main looper, since
 * responses arrive from other threads.
 */
package valrara.cms.base.views.activities

import android.app.Application
import android.content.res.Resources
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.models.RewardSubBody
import valrara.cms.base.models.UpdatePasswordBody
import valrara.cms.base.viewmodels.AccountDetailsViewModel

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private val server = MockWebServer()
    private val app: Application = RuntimeEnvironment.getApplication()
    private val requests = mutableListOf<String>()
    private var sub = """{"RewardSubscriptionID":1,"RewardSubscriptionName":"Grocery Rewards"}"""
    private var first = "Dana"
    /**
     * Rebuilt on every call, so it reflects the current values of first and sub.
     */
    private fun customer() = """{"FrqShopperNo":"4001","FirstName":"$first","LastName":"Lee","Email":"dana@example.com",
        "Phone":"2175550188","Address1":"1 Main St","EmailOptIn":true,"DataSharingOptIn":false,"RewardSubscriptions":[$sub]}"""
    /** "METHOD path" -> answer; a missing one is a 404. */
    private val answers = mutableMapOf<String, (RecordedRequest) -> MockResponse>(
        "GET /api/loyalty/token" to { _ -> ok("""{"accessToken":"t"}""") },
        "GET /api/loyalty/7/customer?frqshopperno=4001" to { _ -> ok(customer()) },
        "GET /api/loyalty/7/customer?phone=2175550188" to { _ -> ok(customer()) },
        "GET /api/loyalty/7/account/4001" to { _ -> ok(customer()) },
        "GET /api/loyalty/7/customer/4001/rewardsubscriptions" to { _ -> ok(
            """[{"RewardSubscriptionID":1,"RewardSubscriptionName":"Grocery Rewards"},
                {"RewardSubscriptionID":2,"RewardSubscriptionName":"Fuel Rewards"}]""") },
        "PUT /api/loyalty/7/customer/4001" to { r ->
            first = Regex("\"FirstName\":\"(\\w+)\"").find(r.body.readUtf8())!!.groupValues[1]
            ok("""{"FrqShopperNo":"4001"}""") },
        "PUT /api/loyalty/7/customer/4001/rewardsubscriptions" to { _ ->
            sub = """{"RewardSubscriptionID":2,"RewardSubscriptionName":"Fuel Rewards"}"""
            ok("""{"Success":true}""") })

    private fun ok(body: String) = MockResponse().setBody(body)

    @Before fun setUp() {
        server.setDispatcher(object : Dispatcher() {
            override fun dispatch(r: RecordedRequest): MockResponse {
                // The path includes the query string, so a request matches only when its
                // parameters are exactly as written in the key.
                val key = "${r.method} ${r.path}"
                requests.add(key)
                // Any key with no answer gets a 404.
                return answers[key]?.invoke(r) ?: MockResponse().setResponseCode(404)
            }
        })
        server.start()
        // Holds the server root URL, ending in '/'; tearDown removes it so it does not reach later
        // tests.
        System.setProperty("valrara.server", server.url("/").toString())
    }

    @After fun tearDown() {
        server.shutdown()
        System.clearProperty("valrara.server")
    }

    private fun waitFor(cond: () -> Boolean) {
        // Polls for up to five seconds, idling the main looper every 10 ms so posted callbacks
        // run. The final assert checks once more, so a condition met on the last pass still
        // succeeds.
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("condition not met in time", cond())
    }

    @Test fun signInThenAccountShowsAndSavesTheCustomer() {
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        val field = login.findViewById<EditText>(R.id.etCardOrPhone)
        val signIn = login.findViewById<Button>(R.id.btnSignIn)
        signIn.performClick()
        // The empty field shows login_empty before any request is made.
        assertEquals(app.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast())
        field.setText("9999")
        signIn.performClick()
        // 9999 matches no answer, so the lookup gets a 404, the not-found toast appears and the
        // user stays signed out.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.login_not_found) }
        assertFalse(SQLDbHelper.getDbHelper(app).isLoggedOn)

        // This succeeds only if the formatted number is sent as phone=2175550188, the only phone
        // key that is answered.
        field.setText("(217) 555-0188")
        signIn.performClick()
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val next = shadowOf(login).nextStartedActivity
        assertEquals(Account::class.java.name, next.component!!.className)
        assertEquals("4001", SQLDbHelper.getDbHelper(app).frqShopperNum)

        val account = Robolectric.buildActivity(Account::class.java, next).setup().get()
        fun <T : View> v(id: Int) = account.findViewById<T>(id)
        waitFor { v<TextView>(R.id.tvEmail).text.toString() == "dana@example.com" }
        assertEquals("1 Main St", v<EditText>(R.id.etAddress).text.toString())
        // Grocery is checked because the customer's subscription is id 1, Grocery Rewards.
        assertTrue(v<RadioButton>(R.id.rbGrocery).isChecked)
        waitFor { v<View>(R.id.pBar).visibility == View.GONE }

        val name = v<EditText>(R.id.etFirstName)
        // The first click enables editing and the second saves. The wait requires a second
        // customer fetch by frqshopperno, the reload, before it checks that "Dee" is shown and the
        // field is disabled again.
        v<Button>(R.id.btnToggleFirstName).performClick()
        assertTrue(name.isEnabled)
        name.setText("Dee")
        v<Button>(R.id.btnToggleFirstName).performClick()
        waitFor { requests.count { it.endsWith("frqshopperno=4001") } == 2 && v<View>(R.id.pBar).visibility == View.GONE }
        assertEquals("Dee", name.text.toString())
        assertFalse(name.isEnabled)
    }

    @Test fun signedOutAccountOpensLogin() {
        val controller = Robolectric.buildActivity(Account::class.java).setup()
        // When signed out, Account starts Login and finishes itself.
        assertEquals(Login::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        assertTrue(controller.get().isFinishing)
    }

    /**
     * Logs in as 4001 through the real app's database, then builds the view model on the given
     * Application.
     */
    private fun viewModel(application: Application = app): AccountDetailsViewModel {
        SQLDbHelper.getDbHelper(app).login("4001")
        return AccountDetailsViewModel(application)
    }

    @Test fun apiBranchFillsAccountAndRewardsThenUpdateReloads() {
        val vm = viewModel()
        // No reward is available before loadData.
        assertNull(vm.getReward(true))
        vm.loadData()
        // With the API on, accountDetails fills and userDetails stays null. getReward(true) gives
        // id 1, the customer's own subscription, and getReward(false) gives id 2 from the offered
        // list.
        waitFor { vm.accountDetails.value != null && vm.getReward() != null }
        assertNull(vm.userDetails.value)
        assertEquals(1, vm.getReward(true)!!.RewardSubscriptionID)
        assertEquals(2, vm.getReward(false)!!.RewardSubscriptionID)

        vm.updateRewardSubscription(RewardSubBody().apply { RewardSubscriptionID = 2 })
        waitFor { vm.accountDetails.value!!.RewardSubscriptions[0].RewardSubscriptionID == 2 }
        // The PUT must precede the last frqshopperno GET, which proves the data was reloaded after
        // the update.
        assertTrue(requests.indexOf("PUT /api/loyalty/7/customer/4001/rewardsubscriptions") <
            requests.lastIndexOf("GET /api/loyalty/7/customer?frqshopperno=4001"))
    }

    @Test fun userDetailsBranchAndFailureMessages() {
        val res = app.resources
        // An Application whose resources answer "0" for using_valrara_api, which moves the view
        // model onto the userDetails branch.
        val apiOff = object : Application() {
            init { attachBaseContext(app) }
            override fun getResources(): Resources = object : Resources(res.assets, res.displayMetrics, res.configuration) {
                override fun getString(id: Int) = if (id == R.string.using_valrara_api) "0" else res.getString(id)
            }
        }
        val vm = viewModel(apiOff)
        vm.loadData()
        waitFor { vm.userDetails.value != null }
        assertEquals("1 Main St", vm.userDetails.value!!.Address)
        assertNull(vm.accountDetails.value)

        // With both lookups removed, each branch gets a 404; both the API-off view model and a new
        // API-on one must report generic_error.
        answers.remove("GET /api/loyalty/7/account/4001")
        answers.remove("GET /api/loyalty/7/customer?frqshopperno=4001")
        val generic = app.getString(R.string.generic_error)
        for (v in listOf(vm, viewModel())) {
            v.loadData()
            waitFor { v.displayMessage.value == generic }
        }
    }

    @Test fun saveAndChangePasswordAnswers() {
        val vm = viewModel()
        // Without this answer the save gets a 404, which must set saveResponse to false and post
        // some message.
        answers.remove("PUT /api/loyalty/7/customer/4001")
        vm.save(RegistrationBody().apply { FirstName = "Max" })
        waitFor { vm.saveResponse.value == false }
        assertNotNull(vm.displayMessage.value)

        for ((answer, message) in listOf("true" to R.string.password_change_success,
                "false" to R.string.password_change_fail)) {
            // The body "true" or "false" selects the success or failure message. displayMessage is
            // cleared first so the wait cannot match the previous round's value.
            answers["PUT /api/loyalty/7/customer/changepassword"] = { _ -> ok(answer) }
            vm.displayMessage.value = null
            vm.changePW(UpdatePasswordBody().apply { FrqShopperNo = "4001"; OldPassword = "a"; NewPassword = "b" })
            waitFor { vm.displayMessage.value == app.getString(message) }
        }
    }
}
