/*
 * Shows and edits the signed-in customer's account through AccountDetailsViewModel, sending anyone
 * not logged on to Login first. onCreate registers four LiveData observers, then the per-field
 * edit and save buttons, then calls load(), which shows the progress bar and asks the view model
 * for data. Each save goes through the view model, and a true saveResponse triggers load() again,
 * so the fields show the server's data after every edit. The progress bar is shown before each
 * request and hidden by the observers that receive the answer.
 */
package valrara.cms.base.views.activities

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.InputType
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.databinding.ActivityAccountDetailsBinding
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.models.RewardSubBody
import valrara.cms.base.models.UpdatePasswordBody
import valrara.cms.base.utils.Utils
import valrara.cms.base.viewmodels.AccountDetailsViewModel
import valrara.cms.base.views.widgets.NavigationDrawer

class Account : AppCompatActivity() {

    private lateinit var binding: ActivityAccountDetailsBinding
    private lateinit var navDrawer: NavigationDrawer
    private lateinit var viewModel: AccountDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before any view setup, so binding and navDrawer stay uninitialised when this
        // branch returns; onPostCreate and onConfigurationChanged guard for that.
        if (!SQLDbHelper.getDbHelper(this).isLoggedOn) {
            startActivity(Intent(this, Login::class.java))
            finish()
            return
        }
        binding = ActivityAccountDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        navDrawer = NavigationDrawer(this, binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        Utils.setCustomFontTitle(applicationContext, this, getString(R.string.acct_title))

        // The view model survives configuration changes, and LiveData hands its latest value to
        // each newly registered observer.
        viewModel = ViewModelProvider(this)[AccountDetailsViewModel::class.java]
        viewModel.accountDetails.observe(this) { details ->
            binding.pBar.visibility = View.GONE
            // A null result only ends the spinner; the fields keep their current contents.
            if (details == null) return@observe
            binding.tvEmail.text = details.Email
            binding.etFirstName.setText(details.FirstName)
            binding.etLastName.setText(details.LastName)
            binding.etPhone.setText(details.Phone)
            binding.etAddress.setText(details.Address1)
            binding.swEmailOpt.isChecked = details.EmailOptIn == true
            binding.swDataSharingOpt.isChecked = details.DataSharingOptIn == true
            // Grocery is chosen when any subscription name contains grocery in any case, otherwise
            // any subscription checks Fuel, and none leaves both buttons as they were; e.g. names
            // Fuel Plus and Grocery Plus check Grocery.
            val subs = details.RewardSubscriptions.orEmpty()
            when {
                subs.any { it.RewardSubscriptionName?.lowercase()?.contains("grocery") == true } -> binding.rbGrocery.isChecked = true
                subs.isNotEmpty() -> binding.rbFuel.isChecked = true
            }
        }
        // Fills the same text fields from the other source, reading user.Address rather than
        // Address1; switches and reward buttons are left untouched.
        viewModel.userDetails.observe(this) { user ->
            binding.pBar.visibility = View.GONE
            binding.tvEmail.text = user.Email
            binding.etFirstName.setText(user.FirstName)
            binding.etLastName.setText(user.LastName)
            binding.etPhone.setText(user.Phone)
            binding.etAddress.setText(user.Address)
        }
        viewModel.displayMessage.observe(this) { message ->
            binding.pBar.visibility = View.GONE
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
        // After a successful save the data is reloaded, which keeps the spinner up until the
        // reload answers; a failed save just hides it.
        viewModel.saveResponse.observe(this) { saved ->
            if (saved) load() else binding.pBar.visibility = View.GONE
        }

        // Each lambda sets one property of a new RegistrationBody, so a save carries that single
        // field and leaves the rest at the body's defaults.
        toggle(binding.btnToggleFirstName, binding.etFirstName) { FirstName = binding.etFirstName.text.toString() }
        toggle(binding.btnToggleLastName, binding.etLastName) { LastName = binding.etLastName.text.toString() }
        toggle(binding.btnTogglePhone, binding.etPhone) { Phone = binding.etPhone.text.toString() }
        toggle(binding.btnToggleAddress, binding.etAddress) { Address1 = binding.etAddress.text.toString() }
        toggle(binding.btnToggleEmailOpt, binding.swEmailOpt) { EmailOptIn = binding.swEmailOpt.isChecked }
        toggle(binding.btnToggleDataSharingOpt, binding.swDataSharingOpt) { DataSharingOptIn = binding.swDataSharingOpt.isChecked }
        binding.btnToggleReward.setOnClickListener {
            // The Grocery button's enabled state marks edit mode; on the tap that leaves edit mode
            // both buttons are disabled and the chosen subscription is sent.
            val editing = binding.rbGrocery.isEnabled
            binding.rbGrocery.isEnabled = !editing
            binding.rbFuel.isEnabled = !editing
            binding.btnToggleReward.setText(if (editing) R.string.acct_edit else R.string.acct_save)
            if (editing) {
                // When getReward returns null the buttons are still locked again, but no request
                // goes out and the spinner stays hidden.
                val reward = viewModel.getReward(binding.rbGrocery.isChecked) ?: return@setOnClickListener
                binding.pBar.visibility = View.VISIBLE
                viewModel.updateRewardSubscription(RewardSubBody().apply { RewardSubscriptionID = reward.RewardSubscriptionID })
            }
        }
        binding.ivRewardHelp.setOnClickListener {
            AlertDialog.Builder(this).setMessage(binding.tvRewardProgramInfo.text)
                .setPositiveButton(R.string.ok, null).show()
        }
        binding.btnChangePassword.setOnClickListener { changePassword() }

        load()
    }

    private fun load() {
        binding.pBar.visibility = View.VISIBLE
        viewModel.loadData()
    }

    /** First tap makes the field editable; the second saves only that field. */
    private fun toggle(button: Button, field: View, fill: RegistrationBody.() -> Unit) {
        button.setOnClickListener {
            // The field's enabled state is the mode: enabled means this tap saves, disabled means
            // this tap opens it for editing and focuses it.
            val editing = field.isEnabled
            field.isEnabled = !editing
            button.setText(if (editing) R.string.acct_edit else R.string.acct_save)
            if (editing) {
                binding.pBar.visibility = View.VISIBLE
                // apply(fill) runs the lambda with the new body as receiver, so its assignments
                // land on that body.
                viewModel.save(RegistrationBody().apply(fill))
            } else {
                field.requestFocus()
            }
        }
    }

    private fun changePassword() {
        val oldPw = EditText(this).apply {
            hint = getString(R.string.acct_old_password)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val newPw = EditText(this).apply {
            hint = getString(R.string.acct_new_password)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val box = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(oldPw)
            addView(newPw)
        }
        AlertDialog.Builder(this).setTitle(R.string.acct_change_password).setView(box)
            .setPositiveButton(R.string.ok) { _, _ ->
                binding.pBar.visibility = View.VISIBLE
                // The frequent shopper number comes from the view model's database helper; both
                // passwords are sent as typed, empty text included.
                viewModel.changePW(UpdatePasswordBody().apply {
                    FrqShopperNo = viewModel.db.frqShopperNum
                    OldPassword = oldPw.text.toString()
                    NewPassword = newPw.text.toString()
                })
            }
            .setNegativeButton(R.string.cancel, null).show()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Skipped when onCreate redirected to Login and never built the drawer.
        if (::navDrawer.isInitialized) navDrawer.mDrawerToggle.syncState()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (::navDrawer.isInitialized) navDrawer.mDrawerToggle.onConfigurationChanged(newConfig)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The drawer toggle gets the home icon tap first; other items fall through to the default
        // handling.
        if (navDrawer.mDrawerToggle.onOptionsItemSelected(item)) {
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
