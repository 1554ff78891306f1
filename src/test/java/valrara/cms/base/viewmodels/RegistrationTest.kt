/*
 * Robolectric tests of the registration flow hosted by RegistrationActivity. A MockWebServer
 * dispatcher answers each request by its path and records the method, path and body in sent. Setup
 * builds the activity, takes the RegistrationViewModel scoped to the navigation graph, and waits
 * until charities, stores and terms have loaded. Tests type into EditTexts and click Continue to
 * move through the steps, and they make picks through the dialogs Robolectric records. They then
 * check the destination, the view-model state, the requests sent and the card saved in
 * SQLDbHelper.
 */
package valrara.cms.base.viewmodels

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.TermsResponse
import valrara.cms.base.views.activities.MainMenuActivity
import valrara.cms.base.views.activities.RegistrationActivity
import java.util.Calendar
import androidx.appcompat.app.AlertDialog as XDialog

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val server = MockWebServer()
    /**
     * Body returned for /register. The error-code test swaps it before each registration.
     */
    private var registerAnswer = """{"FrqShopperNo":"4000000000123"}"""
    /**
     * The dispatcher runs off the test thread, so additions are synchronized.
     */
    private val sent = mutableListOf<String>()
    private lateinit var host: NavHostFragment
    private lateinit var nav: NavController
    private lateinit var vm: RegistrationViewModel

    @Before fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                // The body is read once here, because readUtf8 consumes the recorded buffer.
                synchronized(sent) { sent += "${request.method} $path ${request.body.readUtf8()}" }
                // Cases are tried top to bottom. The agreements request matches only on contains,
                // and any other path, such as the charity PUT, gets "{}".
                return MockResponse().setBody(when {
                    path.endsWith("token") -> """{"accessToken":"tok"}"""
                    path.endsWith("/stores") -> """[{"StoreID":"12","Description":"Main St","StringFlags":"[]"}]"""
                    path.endsWith("/flags") -> "[]"
                    path.endsWith("/charities") -> """[{"CharityID":5,"Name":"Food Bank"}]"""
                    path.contains("agreements") -> """{"currentTermsList":[{"currentVersion":1}],"customerTermsInfo":[]}"""
                    path.endsWith("/register") -> registerAnswer
                    else -> "{}"
                })
            }
        }
        server.start()
        // lifecycle 2.3 keeps the first Application in a static factory; each test has its own app
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        // Set before the activity is built, so the first loads already go to the mock server.
        System.setProperty("valrara.server", server.url("/").toString())
        val activity = Robolectric.buildActivity(RegistrationActivity::class.java).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.registrationNavHost) as NavHostFragment
        nav = host.navController
        // Uses the same owner as navGraphViewModels(R.id.navigation), so the test holds the
        // instance the fragments use.
        vm = ViewModelProvider(nav.getBackStackEntry(R.id.navigation)).get(RegistrationViewModel::class.java)
        // The screens need all three lists before their dialogs and the terms switch can work.
        waitFor { vm.charityList.isNotEmpty() && vm.storeList.isNotEmpty() && vm.terms != null }
    }

    @After fun tearDown() = server.shutdown()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(cond: () -> Boolean) {
        // At most 500 rounds of 10 ms, about five seconds. The main looper is drained each round
        // so posted results run.
        repeat(500) { idle(); if (cond()) return; Thread.sleep(10) }
        fail("timed out")
    }

    /**
     * The primary navigation fragment is the visible step, so ids resolve in the current screen
     * only.
     */
    private fun <T : View> view(id: Int): T = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)

    private fun go(dest: Int) { nav.navigate(dest); idle() }

    private fun step(vararg fields: Pair<Int, String>) {
        fields.forEach { (id, text) -> view<EditText>(id).setText(text) }
        // Fields not listed keep their earlier text.
        view<View>(R.id.btnContinue).performClick()
        idle()
    }

    private fun str(id: Int) = host.getString(id)

    private fun latestXDialog() = ShadowDialog.getLatestDialog() as XDialog

    /** Waits for a new android.app.AlertDialog with this title (the progress dialog has none). */
    private fun awaitAlert(title: Int, before: AlertDialog?): AlertDialog {
        // The dialog must be new and carry the title. Otherwise an older dialog with that title
        // would pass at once.
        waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== before && shadowOf(it).title?.toString() == str(title) } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test fun registersThroughTheStepsAndSignsInTheNewCard() {
        step(R.id.etEmail to "ann@example.com", R.id.etPassword to "secret")
        step(R.id.etPhone to "5551234567")
        step(R.id.etFirstName to "Ann", R.id.etLastName to "Lee", R.id.etAddress to "1 Elm St",
            R.id.etCity to "Town", R.id.etState to "NY", R.id.etZip to "12345")
        // Three Continue clicks cover email, phone and address, and land on the birthday step.
        assertEquals(R.id.birthdayFragment, nav.currentDestination!!.id)

        view<View>(R.id.btnBirthday).performClick()
        // Months are zero-based, so (1990, 2, 5) is 5 March 1990, later sent as "03/05/1990".
        shadowOf(ShadowDialog.getLatestDialog() as DatePickerDialog).onDateSetListenerCallback.onDateSet(null, 1990, 2, 5)
        view<View>(R.id.btnHomeStore).performClick()
        // Row 0 is store "12", the only store in the dispatcher's answer.
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.storeSelectionList).performItemClick(null, 0, 0)
        view<View>(R.id.btnCharity).performClick()
        latestXDialog().listView.performItemClick(null, 0, 0)
        assertEquals("Food Bank", view<Button>(R.id.btnCharity).text.toString())
        step()

        view<SwitchCompat>(R.id.switchEmailDeals).isChecked = true
        // The loaded terms have no customer acceptance, so the click opens the terms dialog, and
        // accepting it checks the switch.
        view<SwitchCompat>(R.id.switchTerms).performClick()
        latestXDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(view<SwitchCompat>(R.id.switchTerms).isChecked)
        // Remembered so awaitAlert waits for a dialog newer than any shown so far.
        val before = ShadowAlertDialog.getLatestAlertDialog()
        step()

        val done = awaitAlert(R.string.new_account_created, before)
        val app = host.requireActivity().application
        assertEquals("4000000000123", SQLDbHelper.getDbHelper(app).frqShopperNum)
        // single() also asserts that exactly one register POST was sent.
        val register = sent.single { it.startsWith("POST /api/loyalty/7/customer/register") }
        listOf("\"Email\":\"ann@example.com\"", "\"Phone\":\"5551234567\"", "\"Zip\":\"12345\"",
            "\"Birthday\":\"03/05/1990\"", "\"HomeStoreID\":\"12\"", "\"EmailOptIn\":true")
            .forEach { assertTrue(it, register.contains(it)) }
        // The charity is sent afterwards, in a PUT to the new card's customer path.
        assertTrue(sent.any { it.startsWith("PUT /api/loyalty/7/customer/4000000000123") && it.contains("\"CharityID\":5") })

        MainMenuActivity.active = true // a running main menu is brought to the front
        done.getButton(BUTTON_POSITIVE).performClick()
        idle()
        MainMenuActivity.active = false
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainMenuActivity::class.java.name, started.component!!.className)
        // Both flags are expected: reorder brings a running menu forward, and new-task is needed
        // because the start comes from the application context.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK, started.flags)
    }

    @Test fun eachServerErrorCodeShowsItsDialogAndGoesToItsStep() {
        // code is the server's ErrorCode, message the expected dialog text, button the one
        // clicked, dest the step expected afterwards, and cleared reads the field expected to be
        // nulled.
        data class Case(val code: String, val message: String, val button: Int, val dest: Int, val cleared: () -> String?)
        listOf(
            Case("419", str(R.string.account_creation_phone_error), BUTTON_POSITIVE, R.id.phoneFragment) { vm.phoneNo },
            Case("23", str(R.string.account_creation_23_error), BUTTON_POSITIVE, R.id.addressFragment) { vm.zipCode },
            Case("24", str(R.string.account_creation_24_error), BUTTON_POSITIVE, R.id.phoneFragment) { vm.secondaryPhoneNo },
            Case("14", str(R.string.account_creation_14_error), BUTTON_POSITIVE, R.id.emailFragment) { vm.email },
            Case("14", str(R.string.account_creation_14_error), BUTTON_NEGATIVE, R.id.phoneFragment) { vm.phoneNo },
            Case("", "Unknown error has occurred, please try again!", BUTTON_POSITIVE, R.id.emailSelectionFragment) { null }
        ).forEach { case ->
            vm.email = "a@b.c"; vm.phoneNo = "1"; vm.secondaryPhoneNo = "2"; vm.zipCode = "3"
            // An empty code means an answer with no ErrorCode. That shows the generic message and
            // stays on the last step.
            registerAnswer = if (case.code.isEmpty()) "{}" else """{"ErrorCode":"${case.code}"}"""
            go(R.id.emailSelectionFragment)
            // Registers directly, without the last step's Continue checks. Each case first
            // restores the four fields, so every case can clear one.
            vm.registerAccount(host.childFragmentManager.primaryNavigationFragment!!)
            // Passing the current latest dialog makes the wait skip the previous case's failure
            // dialog.
            val dialog = awaitAlert(R.string.account_creation_failure, ShadowAlertDialog.getLatestAlertDialog())
            assertEquals(case.code, case.message, shadowOf(dialog).message.toString())
            dialog.getButton(case.button).performClick()
            idle()
            assertEquals(case.code, case.dest, nav.currentDestination!!.id)
            // For example, code 23 must return to the address step with the zip code cleared.
            assertNull(case.code, case.cleared())
        }
        // No failing case may sign a card in.
        assertNull(SQLDbHelper.getDbHelper(host.requireContext()).frqShopperNum)
    }

    @Test fun requiredEmptyFieldsAreFlaggedAndKeepTheStep() {
        // The password is typed but the email left empty, so only the email is flagged and the
        // step stays.
        step(R.id.etPassword to "secret")
        assertEquals(str(R.string.reg_field_empty), view<EditText>(R.id.etEmail).error)
        assertNull(view<EditText>(R.id.etPassword).error)
        assertEquals(R.id.emailFragment, nav.currentDestination!!.id)

        go(R.id.birthdayFragment)
        // With no birthday or home store both buttons are flagged; the charity is optional.
        step()
        assertNotNull(view<Button>(R.id.btnBirthday).error)
        assertNotNull(view<Button>(R.id.btnHomeStore).error)
        assertNull(view<Button>(R.id.btnCharity).error)
        assertEquals(R.id.birthdayFragment, nav.currentDestination!!.id)

        go(R.id.emailSelectionFragment)
        step()
        // Without accepted terms the switch shows the error and no register request is sent.
        assertEquals(str(R.string.reg_terms_req), view<SwitchCompat>(R.id.switchTerms).error)
        assertFalse(sent.any { it.contains("/register") })
    }

    @Test fun birthdayUnderTheMinimumAgeIsRefused() {
        go(R.id.birthdayFragment)
        view<View>(R.id.btnBirthday).performClick()
        val pick = shadowOf(ShadowDialog.getLatestDialog() as DatePickerDialog).onDateSetListenerCallback
        val today = Calendar.getInstance()
        // The date eighteen years before today. One day later is one day short of the minimum age.
        val y = today.get(Calendar.YEAR) - 18; val m = today.get(Calendar.MONTH); val d = today.get(Calendar.DAY_OF_MONTH)
        pick.onDateSet(null, y, m, d + 1) // eighteen tomorrow
        // A refused date leaves the button's default text.
        assertEquals("Select Birthday", view<Button>(R.id.btnBirthday).text.toString())
        pick.onDateSet(null, y, m, d) // eighteen today
        // An accepted date shows as MM/dd/yyyy with a one-based month.
        assertEquals(String.format("%02d/%02d/%d", m + 1, d, y), view<Button>(R.id.btnBirthday).text.toString())
    }

    @Test fun termsDialogOpensForMissingOrOlderAcceptanceAndOnlyAcceptanceSetsTheSwitch() {
        go(R.id.emailSelectionFragment)
        val switch = view<SwitchCompat>(R.id.switchTerms)
        // Sets terms with a current version and an optional accepted version, clicks the switch,
        // and returns the dialog that opened, if any.
        fun clickWith(current: Int, accepted: Int?): XDialog? {
            vm.terms = TermsResponse().apply {
                currentTermsList = listOf(TermsResponse.CurrentTerms().also { it.currentVersion = current })
                customerTermsInfo = listOfNotNull(accepted?.let { v -> TermsResponse.CustomerTermsInfo().also { it.acceptedVersion = v } })
            }
            val shown = ShadowDialog.getShownDialogs().size
            switch.performClick()
            val opened = ShadowDialog.getShownDialogs().drop(shown)
            assertTrue(opened.size <= 1) // one dialog at most
            return opened.firstOrNull() as XDialog?
        }
        assertNull(clickWith(2, 2)) // already accepted: no dialog, the switch turns on
        assertTrue(switch.isChecked && vm.hasTerms)
        // An accepted version older than the current one opens the dialog. Declining leaves the
        // switch off and hasTerms false.
        clickWith(2, 1)!!.getButton(BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(switch.isChecked || vm.hasTerms)
        // No acceptance at all also opens the dialog; accepting sets both.
        clickWith(2, null)!!.getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(switch.isChecked && vm.hasTerms)

        vm.terms = null // not loaded: no dialog, a new load is asked for
        val before = ShadowDialog.getLatestDialog()
        switch.performClick()
        assertSame(before, ShadowDialog.getLatestDialog())
        // The click asks for terms again, and the dispatcher's agreements answer fills them.
        waitFor { vm.terms != null }
    }

    @Test fun eachStepGivesItsNextDirectionFillStateAndProgress() {
        // Only the last step, index 4, has no next direction.
        val next = listOf(R.id.action_emailFragment_to_phoneFragment, R.id.action_phoneFragment_to_addressFragment,
            R.id.action_addressFragment_to_birthdayFragment, R.id.action_birthdayFragment_to_emailSelectionFragment, null)
        val fillRequired = listOf<() -> Unit>(
            { vm.email = "a@b.c"; vm.password = "p" },
            { vm.phoneNo = "1" },
            { vm.firstName = "A"; vm.lastName = "B"; vm.address = "C"; vm.city = "D"; vm.state = "E"; vm.zipCode = "F" },
            { vm.birthday = "01/01/1990"; vm.homeStoreID = "12" },
            { vm.hasTerms = true })
        // Steps 0 to 4 report progress of index + 1 out of progressMax 5. Each step is unfilled
        // until its required fields are set.
        for (step in 0..4) {
            assertEquals(next[step], vm.getNextDirection(step)?.actionId)
            assertEquals(step + 1, vm.getProgress(step))
            assertFalse(vm.areFieldsFilled(step))
            fillRequired[step]()
            assertTrue(vm.areFieldsFilled(step))
        }
        assertEquals(5, vm.progressMax)
        // An empty string counts as unfilled, the same as null.
        vm.password = ""
        assertFalse(vm.areFieldsFilled(RegistrationViewModel.FRAGMENT_EMAIL))
    }
}
