/*
 * Signs a customer in by looking up an account from a typed card or phone number; on a match it
 * stores the card number through SQLDbHelper.login and opens Account. The lookup runs in
 * lifecycleScope, so it is cancelled if the screen is destroyed before it finishes.
 */
package valrara.cms.base.views.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.repositories.LoyaltyRepository
import valrara.cms.base.utils.Utils

class Login : AppCompatActivity() {

    companion object {
        /** Set by the navigation drawer when it starts this screen. */
        @JvmField
        var Active: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        Utils.setCustomFontTitle(applicationContext, this, getString(R.string.login_title))

        findViewById<View>(R.id.btnSignIn).setOnClickListener { signIn() }
        findViewById<View>(R.id.btnRegister).setOnClickListener {
            startActivity(Intent(this, RegistrationActivity::class.java))
        }
    }

    private fun signIn() {
        val input = findViewById<EditText>(R.id.etCardOrPhone).text.toString().trim()
        if (input.isEmpty()) {
            Toast.makeText(this, R.string.login_empty, Toast.LENGTH_LONG).show()
            return
        }
        // Non-digits are dropped only for the phone test: (555) 123-4567 gives 5551234567, ten
        // digits, and is looked up by phone; any other input goes to the card lookup trimmed but
        // otherwise as typed.
        val digits = input.filter { it.isDigit() }
        val progress = findViewById<View>(R.id.loginProgress)
        progress.visibility = View.VISIBLE
        lifecycleScope.launch {
            val repo = LoyaltyRepository(application)
            // Stays as the not-found text unless the lookup throws, which switches it to the
            // generic error text.
            var message = R.string.login_not_found
            // Ten digits is a phone number; anything else is taken as a card number.
            val account: ValraRaAPIAccountDetails? = try {
                if (digits.length == 10) repo.lookupAccountWithPhoneNo(digits)
                else repo.lookupAccountWithFrqShopperNo(input)
            } catch (e: Exception) {
                message = R.string.generic_error
                null
            }
            progress.visibility = View.GONE
            val card = account?.FrqShopperNo
            // No account and an account without a card number both count as not found.
            if (card.isNullOrEmpty()) {
                Toast.makeText(this@Login, message, Toast.LENGTH_LONG).show()
            } else {
                // The card number is recorded before Account opens and runs its isLoggedOn check;
                // finish removes Login from the back stack.
                SQLDbHelper.getDbHelper(this@Login).login(card)
                startActivity(Intent(this@Login, Account::class.java))
                finish()
            }
        }
    }
}
