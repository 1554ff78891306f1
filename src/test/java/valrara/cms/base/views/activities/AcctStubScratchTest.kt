package valrara.cms.base.views.activities

import android.os.Looper
import android.view.View
import android.widget.*
import android.view.ViewGroup
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import android.app.AlertDialog
import valrara.cms.base.R

@RunWith(RobolectricTestRunner::class)
class AcctStubScratchTest {
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!cond() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue(cond())
    }
    @Test fun flow() {
        System.setProperty("valrara.server", "http://localhost:18931/")
        val login = Robolectric.buildActivity(Login::class.java).setup().get()
        login.findViewById<EditText>(R.id.etCardOrPhone).setText("123456")
        login.findViewById<Button>(R.id.btnSignIn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        println("UNKNOWN: " + ShadowToast.getTextOfLatestToast())
        login.findViewById<EditText>(R.id.etCardOrPhone).setText("400012345678")
        login.findViewById<Button>(R.id.btnSignIn).performClick()
        waitFor { shadowOf(login).peekNextStartedActivity() != null }
        val a = Robolectric.buildActivity(Account::class.java, shadowOf(login).nextStartedActivity).setup().get()
        waitFor { a.findViewById<TextView>(R.id.tvEmail).text.isNotEmpty() }
        println("EMAIL: " + a.findViewById<TextView>(R.id.tvEmail).text + " " + a.findViewById<EditText>(R.id.etFirstName).text + " grocery=" + a.findViewById<RadioButton>(R.id.rbGrocery).isChecked)
        a.findViewById<Button>(R.id.btnToggleFirstName).performClick()
        a.findViewById<EditText>(R.id.etFirstName).setText("Dee")
        a.findViewById<Button>(R.id.btnToggleFirstName).performClick()
        waitFor { a.findViewById<View>(R.id.pBar).visibility == View.GONE }
        val a2 = Robolectric.buildActivity(Account::class.java).setup().get()
        waitFor { a2.findViewById<EditText>(R.id.etFirstName).text.isNotEmpty() }
        println("RELOAD: " + a2.findViewById<EditText>(R.id.etFirstName).text)
        for (old in listOf("wrong", "Harvest#2024")) {
            a2.findViewById<Button>(R.id.btnChangePassword).performClick()
            val d = ShadowDialog.getLatestDialog() as AlertDialog
            val edits = mutableListOf<EditText>()
            fun walk(v: View) { if (v is EditText) edits.add(v); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
            walk(d.window!!.decorView)
            edits[0].setText(old); edits[1].setText("New#2025")
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); shadowOf(Looper.getMainLooper()).idle()
            waitFor { a2.findViewById<View>(R.id.pBar).visibility == View.GONE }
            println("PW($old): " + ShadowToast.getTextOfLatestToast())
        }
        a2.findViewById<Button>(R.id.btnToggleReward).performClick()
        a2.findViewById<RadioButton>(R.id.rbFuel).performClick()
        a2.findViewById<Button>(R.id.btnToggleReward).performClick()
        waitFor { a2.findViewById<View>(R.id.pBar).visibility == View.GONE }
        Thread.sleep(500); shadowOf(Looper.getMainLooper()).idle()
        println("FUEL: " + a2.findViewById<RadioButton>(R.id.rbFuel).isChecked)
    }
}
