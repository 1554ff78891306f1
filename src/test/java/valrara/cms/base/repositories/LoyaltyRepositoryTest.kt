/*
 * Tests LoyaltyRepository against a MockWebServer, whose base URL reaches the repository through
 * the valrara.server system property. Every call tested here first requests a token and then makes
 * the API call. Tests therefore enqueue a token reply before each answer and take recorded
 * requests in pairs. The tests cover three kinds of call: lookups that return the body or throw,
 * suspend calls that wrap the body or a message in a result, and callback calls that report
 * through GenericCallback.
 */
package valrara.cms.base.repositories

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.models.SecurityQuestionBody
import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.networks.callbacks.GenericCallback
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class LoyaltyRepositoryTest {
    private val server = MockWebServer()
    private lateinit var repo: LoyaltyRepository

    @Before fun setUp() {
        server.start()
        // Set before the repository is built, and cleared in tearDown so other tests start without
        // it.
        System.setProperty("valrara.server", server.url("/").toString())
        repo = LoyaltyRepository(RuntimeEnvironment.getApplication())
    }

    @After fun tearDown() {
        server.shutdown()
        System.clearProperty("valrara.server")
    }

    /**
     * MockWebServer hands out enqueued replies in order, one per request.
     */
    private fun reply(body: String, code: Int = 200) =
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))

    private fun token() = reply("""{"accessToken":"tok"}""")

    /** Records what a callback receives: "ok:<first name or response>" or "fail:<message>". */
    private class Recorder<T> : GenericCallback<T> {
        var got: String? = null
        override fun onSuccess(result: T?) {
            // Account details record their first name; any other result records its string form,
            // so true gives "ok:true".
            got = "ok:" + ((result as? ValraRaAPIAccountDetails)?.FirstName ?: result)
        }
        override fun onFailure(message: String?) { got = "fail:$message" }
    }

    @Test fun tokenRoundTripThenCallBasedLookupAnswersTheCustomer() = runBlocking {
        token(); reply("""{"FrqShopperNo":"4001","FirstName":"Dana"}""")
        assertEquals("Dana", repo.lookupAccountWithPhoneNo("2175550188")!!.FirstName)
        val t = server.takeRequest()
        assertEquals("/api/loyalty/token", t.path)
        val c = ConstantVal()
        // The first request must carry the four token headers with the ConstantVal values and the
        // grant type, paired in the order listed.
        assertEquals(listOf(c.APP_ID, c.APP_USER, c.APP_PASS, "client_credentials"),
            listOf("clientid", "appid", "timestamp", "signature").map { t.getHeader(it) })
        val r = server.takeRequest()
        // The phone number travels as the phone query parameter, and the token from the first
        // reply comes back as a Bearer header.
        assertEquals("/api/loyalty/7/customer?phone=2175550188", r.path)
        assertEquals("Bearer tok", r.getHeader("Authorization"))
    }

    @Test fun argumentsReachTheirOwnPlaces() = runBlocking {
        token(); reply("true"); token(); reply("true"); token()
        reply("""{"currentTermsList":[{"currentVersion":1}],"customerTermsInfo":[]}""")
        assertEquals(true, repo.updateSecurityQuestion("4001", SecurityQuestionBody()))
        assertEquals(true, repo.acceptTerms("4001", 1).original)
        assertEquals(1, repo.getTerms("4001").body!!.currentTermsList[0].currentVersion)
        // The six requests alternate token and call, so indexes 1, 3 and 5 are the three API
        // calls, in call order.
        val paths = (1..6).map { server.takeRequest().path }.filterIndexed { i, _ -> i % 2 == 1 }
        assertEquals(listOf("/api/loyalty/7/customer/4001/securityquestions/answer",
            "/api/loyalty/7/customermanagement/termsandconditions/1/4001",
            "/api/loyalty/7/customer/agreements?action=GET&customerNum=4001"), paths)
    }

    @Test fun callBasedCallsPropagateFailures() {
        // With the server shut down the connection fails. The test expects the IOException to
        // reach the caller unwrapped.
        server.shutdown()
        try {
            runBlocking { repo.lookupAccountWithFrqShopperNo("4001") }
            fail("expected IOException")
        } catch (e: IOException) {
        }
    }

    @Test fun suspendCallsWrapAnswersAndFailures() = runBlocking {
        token(); reply("""[{"RewardSubscriptionID":2,"RewardSubscriptionName":"Fuel Rewards"}]""")
        assertEquals("Fuel Rewards", repo.getRewardSubscriptionList("4001").body!![0].RewardSubscriptionName)
        // A 401 reply must yield a result with a null body and a message that includes the status
        // code.
        token(); reply("""{"Message":"no"}""", 401)
        val failed = repo.getRewardSubscriptionList("4001")
        assertNull(failed.body)
        assertTrue(failed.message!!.contains("401"))
        // Only one reply is queued, so the token request itself gets the 500. getTerms must still
        // return a result, with original null, instead of throwing.
        reply("", 500) // the token request fails too, inside the try
        assertNull(repo.getTerms("4001").original)
    }

    @Test fun callbacksGetTheAnswerOrAFailure() {
        val found = Recorder<ValraRaAPIAccountDetails>()
        token(); reply("""{"FrqShopperNo":"4001","FirstName":"Dana"}""")
        repo.getCustomer("4001", found)
        assertEquals("ok:Dana", found.got)
        server.takeRequest()
        assertEquals("/api/loyalty/7/customer?frqshopperno=4001", server.takeRequest().path)

        val missing = Recorder<ValraRaAPIAccountDetails>()
        token(); reply("""{"Message":"Not found"}""", 404)
        repo.getCustomer("9999", missing)
        // A 404 reply reaches onFailure with a null message.
        assertEquals("fail:null", missing.got)

        val down = Recorder<Any>()
        // With the server down, the failure message must be non-null, unlike the 404 case above.
        server.shutdown()
        repo.updateCustomer("4001", RegistrationBody(), down)
        assertTrue(down.got!!.startsWith("fail:") && down.got != "fail:null")
    }
}
