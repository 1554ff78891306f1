package valrara.cms.base.viewmodels

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.utils.Session
import valrara.cms.base.utils.Utils
import valrara.cms.base.views.activities.MainMenuActivity
import valrara.cms.base.views.activities.StoreLocator
import valrara.cms.base.views.fragments.EmailSelectionFragmentDirections

class RegistrationViewModel {

    suspend fun registerAccount(fragment: Fragment) {
        // The progress dialog stays up while the suspending register call runs.
        val loading = Utils.progressAlert(fragment.activity)
        loading.show()

        val login = register(app.applicationContext)

        when {
            // Results of up to three characters are error codes, longer ones are the login
            login.length > 3 -> {
                val dbHelper = SQLDbHelper.getDbHelper(app.applicationContext)
                val preferences = app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE)
                dbHelper.login(login)
                Session.updateSession(email, password)
                // The resource flag is compared as the string "1"; any other value skips token
                // retrieval.
                if (app.resources.getString(R.string.using_coupon_clipping)
                    == "1"
                ) {
                    val token = getUserToken(
                        app.applicationContext,
                        login,
                        preferences
                    )

                    // A null token leaves any earlier stored userToken in place.
                    if (token != null) preferences.edit()
                        .putString("userToken", token).apply()
                }
                // Charity and email enrollment updates run only after a login exists, because both
                // are sent with it.
                if (charity != null) updateCharity(app.applicationContext, login)
                if (!emailEnrollmentList.isNullOrEmpty()) updateEmailEnrollments(
                    app.applicationContext,
                    login
                )

                // Records the current terms version as accepted. toInt throws if the resource is
                // not a plain integer.
                app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit {
                    putInt(
                        "TermsVersion",
                        app.resources.getString(R.string.current_terms_version)
                            .toInt()
                    )
                }
                // Not cancellable, so pressing continue is the only way to leave this dialog and
                // reach the next screen.
                AlertDialog.Builder(fragment.activity).setTitle(
                    app.resources.getString(
                        R.string.new_account_created
                    )
                ).setMessage(app.resources.getString(R.string.new_account_created_long))
                    .setCancelable(false)
                    .setPositiveButton(app.resources.getString(R.string.account_continue)) { _, _ ->
                        if (app.resources.getString(R.string.navigate_to_store_sel_on_login)
                            == "1" && HomeStore.getHomeStoreID(app.applicationContext) == null
                        ) {
                            app.startActivity(
                                Intent(app.applicationContext, StoreLocator::class.java)
                            )
                        } else {
                            if (MainMenuActivity.active) app.startActivity(
                                Intent(
                                    app.applicationContext,
                                    MainMenuActivity::class.java
                                )
                                    .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            ) else app.startActivity(
                                Intent(
                                    app.applicationContext,
                                    MainMenuActivity::class.java
                                )
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        }
                    }.create().show()
            }

            login == "419"
            -> AlertDialog.Builder(fragment.activity)
                .setTitle(app.resources.getString(R.string.account_creation_failure))
                .setMessage(app.resources.getString(R.string.account_creation_phone_error))
                .setPositiveButton("Change Phone Number") { _, _ ->
                    phoneNo = null
                    fragment.findNavController()
                        .navigate(
                            EmailSelectionFragmentDirections.actionEmailSelectionFragmentToPhoneFragment()
                        )
                }.create().show()

            // Code 23 is treated as a zip code problem, so it returns to the address screen rather
            // than the phone screen.
            login == "23"
            -> AlertDialog.Builder(fragment.activity)
                .setTitle(app.resources.getString(R.string.account_creation_failure))
                .setMessage(app.resources.getString(R.string.account_creation_23_error))
                .setPositiveButton("Change Zip Code") { _, _ ->
                    zipCode = null
                    fragment.findNavController()
                        .navigate(
                            EmailSelectionFragmentDirections.actionEmailSelectionFragmentToAddressFragment()
                        )
                }.create().show()

            // Code 24 clears only the secondary number but uses the same phone screen as code 419.
            login == "24"
            -> AlertDialog.Builder(fragment.activity)
                .setTitle(app.resources.getString(R.string.account_creation_failure))
                .setMessage(app.resources.getString(R.string.account_creation_24_error))
                .setPositiveButton("Change Secondary Phone Number") { _, _ ->
                    secondaryPhoneNo = null
                    fragment.findNavController()
                        .navigate(
                            EmailSelectionFragmentDirections.actionEmailSelectionFragmentToPhoneFragment()
                        )
                }.create().show()

            // Codes 14 and 400 share one dialog that offers either email or phone. Any other
            // result of three characters or fewer, including an empty one, falls through to the
            // generic error with no navigation.
            login == "14"
                    || login == "400"
            -> AlertDialog.Builder(fragment.activity)
                .setTitle(app.resources.getString(R.string.account_creation_failure))
                .setMessage(app.resources.getString(R.string.account_creation_14_error))
                .setPositiveButton("Change Email") { _, _ ->
                    email = null
                    fragment.findNavController()
                        .navigate(
                            EmailSelectionFragmentDirections.actionEmailSelectionFragmentToEmailFragment()
                        )
                }.setNegativeButton("Change Phone Number") { _, _ ->
                    phoneNo = null
                    fragment.findNavController()
                        .navigate(
                            EmailSelectionFragmentDirections.actionEmailSelectionFragmentToPhoneFragment()
                        )
                }.create().show()

            else -> AlertDialog.Builder(fragment.activity)
                .setTitle(app.resources.getString(R.string.account_creation_failure))
                .setMessage("Unknown error has occurred, please try again!")
                .setPositiveButton(app.resources.getString(R.string.account_continue), null)
                .create().show()
        }

        // Each branch has already shown its dialog by this point, and dialogs do not block, so the
        // progress dialog closes right away.
        loading.dismiss()
    }

}
