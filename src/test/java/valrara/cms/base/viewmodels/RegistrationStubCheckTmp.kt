package valrara.cms.base.viewmodels

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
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
class RegistrationStubCheckTmp {
    private val server = MockWebServer()
    private var registerAnswer = """{"FrqShopperNo":"4000000000123"}"""
    private val sent = mutableListOf<String>()
    private lateinit var host: NavHostFragment
    private lateinit var nav: NavController
    private lateinit var vm: RegistrationViewModel

    @Before fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                synchronized(sent) { sent += "${request.method} $path ${request.body.readUtf8()}" }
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
        // lifecycle 2.3 keeps the first Application in a static factory; each test has its own app
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
            .apply { isAccessible = true }.set(null, null)
        System.setProperty("valrara.server", "http://localhost:18093/")
        val activity = Robolectric.buildActivity(RegistrationActivity::class.java).setup().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.registrationNavHost) as NavHostFragment
        nav = host.navController
        vm = ViewModelProvider(nav.getBackStackEntry(R.id.navigation)).get(RegistrationViewModel::class.java)
        waitFor { vm.charityList.isNotEmpty() && vm.storeList.isNotEmpty() && vm.terms != null }
    }

    

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(cond: () -> Boolean) {
        repeat(500) { idle(); if (cond()) return; Thread.sleep(10) }
        fail("timed out")
    }

    private fun <T : View> view(id: Int): T = host.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(id)

    private fun go(dest: Int) { nav.navigate(dest); idle() }

    private fun step(vararg fields: Pair<Int, String>) {
        fields.forEach { (id, text) -> view<EditText>(id).setText(text) }
        view<View>(R.id.btnContinue).performClick()
        idle()
    }

    private fun str(id: Int) = host.getString(id)

    private fun latestXDialog() = ShadowDialog.getLatestDialog() as XDialog

    /** Waits for a new android.app.AlertDialog with this title (the progress dialog has none). */
    private fun awaitAlert(title: Int, before: AlertDialog?): AlertDialog {
        waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== before && shadowOf(it).title?.toString() == str(title) } }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    @Test fun registersThroughTheStepsAndSignsInTheNewCard() {
        step(R.id.etEmail to "ann2@example.com", R.id.etPassword to "secret")
        step(R.id.etPhone to "2175550199")
        step(R.id.etFirstName to "Ann", R.id.etLastName to "Lee", R.id.etAddress to "1 Elm St",
            R.id.etCity to "Town", R.id.etState to "NY", R.id.etZip to "12345")
        assertEquals(R.id.birthdayFragment, nav.currentDestination!!.id)

        view<View>(R.id.btnBirthday).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as DatePickerDialog).onDateSetListenerCallback.onDateSet(null, 1990, 2, 5)
        view<View>(R.id.btnHomeStore).performClick()
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.storeSelectionList).performItemClick(null, 0, 0)
        view<View>(R.id.btnCharity).performClick()
        latestXDialog().listView.performItemClick(null, 0, 0)
        assertEquals("Food Bank", view<Button>(R.id.btnCharity).text.toString())
        step()

        view<SwitchCompat>(R.id.switchEmailDeals).isChecked = true
        view<SwitchCompat>(R.id.switchTerms).performClick()
        latestXDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(view<SwitchCompat>(R.id.switchTerms).isChecked)
        val before = ShadowAlertDialog.getLatestAlertDialog()
        step()

        val done = awaitAlert(R.string.new_account_created, before)
        val app = host.requireActivity().application
        println("STUB frq=" + SQLDbHelper.getDbHelper(app).frqShopperNum + " title=" + shadowOf(done).title)
        done.getButton(BUTTON_POSITIVE).performClick()
        idle()
        println("STUB next=" + shadowOf(app).nextStartedActivity?.component)
    }

    @Test fun second() {
        step(R.id.etEmail to "other@example.com", R.id.etPassword to "secret")
        step(R.id.etPhone to "2175550199")
        step(R.id.etFirstName to "Ann", R.id.etLastName to "Lee", R.id.etAddress to "1 Elm St",
            R.id.etCity to "Town", R.id.etState to "NY", R.id.etZip to "12345")
        view<View>(R.id.btnBirthday).performClick()
        shadowOf(ShadowDialog.getLatestDialog() as DatePickerDialog).onDateSetListenerCallback.onDateSet(null, 1990, 2, 5)
        view<View>(R.id.btnHomeStore).performClick()
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.storeSelectionList).performItemClick(null, 0, 0)
        step()
        view<SwitchCompat>(R.id.switchTerms).performClick()
        latestXDialog().getButton(BUTTON_POSITIVE).performClick()
        idle()
        val before = ShadowAlertDialog.getLatestAlertDialog()
        step()
        val d = awaitAlert(R.string.account_creation_failure, before)
        println("STUB2 msg=" + shadowOf(d).message + " charities=" + vm.charityList + " stores=" + vm.storeList.size)
        d.getButton(BUTTON_POSITIVE).performClick(); idle()
        println("STUB2 dest phone=" + (nav.currentDestination!!.id == R.id.phoneFragment))
    }
}
