/*
 * Holds the answers of a five-step registration wizard (email, phone, address, birthday, email
 * selection), checks each step against a per-step settings string, and supplies the navigation
 * action to the next step. On creation it loads the terms and, on the IO dispatcher, fetches
 * stores and charities. registerAccount sends the collected fields through register. On success it
 * logs in, saves the session, optionally fetches an API token, sends the charity and email opt-in
 * as separate updates, records the terms version, and leads to the store locator or main menu. On
 * a known error code it clears the field at fault and navigates back to that step.
 */
package valrara.cms.base.viewmodels

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.CharityOld
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.models.RegistrationResponse
import valrara.cms.base.models.Stores
import valrara.cms.base.models.TermsResponse
import valrara.cms.base.networks.WebService
import valrara.cms.base.networks.callbacks.GenericCallback
import valrara.cms.base.repositories.LoyaltyRepository
import valrara.cms.base.utils.HomeStore
import valrara.cms.base.utils.Session
import valrara.cms.base.utils.Utils
import valrara.cms.base.utils.ValraRaAPI
import valrara.cms.base.views.activities.MainMenuActivity
import valrara.cms.base.views.activities.StoreLocator
import valrara.cms.base.views.fragments.EmailSelectionFragmentDirections

/**
 * The public vars are filled in by callers step by step and read once at submission, so they must
 * live as long as the whole wizard.
 */
class RegistrationViewModel(val app: Application) : AndroidViewModel(app) {
    companion object {
        /**
         * Step indices, used directly as positions in itemSettings and nextActions and as the keys
         * of values, so their order must stay 0 to 4.
         */
        const val FRAGMENT_EMAIL = 0
        const val FRAGMENT_PHONE = 1
        const val FRAGMENT_ADDRESS = 2
        const val FRAGMENT_BIRTHDAY = 3
        const val FRAGMENT_EMAILSELECTION = 4
    }

    /** One field of a step; each step's letters in R.string.reg_items_* say R required, O optional, H hidden. */
    data class ItemInfo(val isRequired: Boolean, val isGone: Boolean)

    /** One email list offered on the last step (R.array.reg_email_lists); the switch sets enrolled. */
    data class EmailEnrollment(val name: String, var enrolled: Boolean = false)

    /**
     * A null field counts as unanswered; areFieldsFilled also treats an empty string as missing.
     */
    var email: String? = null
    var password: String? = null
    var phoneNo: String? = null
    var secondaryPhoneNo: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var address: String? = null
    var city: String? = null
    var state: String? = null
    var zipCode: String? = null
    var birthday: String? = null
    var homeStoreID: String? = null
    var rewardProgram: String? = null
    var charity: CharityOld? = null
    /**
     * A false flag counts as unfilled when the matching item is required.
     */
    var hasDeals = false
    var hasTerms = false
    var terms: TermsResponse? = null
    /**
     * One entry per string in the resource array, all starting unenrolled.
     */
    var emailEnrollmentList: List<EmailEnrollment>? =
        app.resources.getStringArray(R.array.reg_email_lists).map { EmailEnrollment(it) }
    /**
     * Stays empty until the init coroutine finishes its network and database work.
     */
    var storeList: List<Stores> = emptyList()
    var charityList: List<CharityOld> = emptyList()
    /**
     * Equals 5, so getProgress runs from 1 on the first step to progressMax on the last.
     */
    val progressMax = FRAGMENT_EMAILSELECTION + 1

    /**
     * The order must match the FRAGMENT_* values, because getItems indexes this array by step
     * number.
     */
    private val itemSettings = intArrayOf(R.string.reg_items_email, R.string.reg_items_phone,
        R.string.reg_items_address, R.string.reg_items_birthday, R.string.reg_items_email_selection)
    /**
     * Only four actions exist because the last step has no next step.
     */
    private val nextActions = intArrayOf(R.id.action_emailFragment_to_phoneFragment,
        R.id.action_phoneFragment_to_addressFragment, R.id.action_addressFragment_to_birthdayFragment,
        R.id.action_birthdayFragment_to_emailSelectionFragment)

    /**
     * loadTerms runs on the main scope. The store and charity loads run on IO, and charityList
     * falls back to empty when the repository returns null.
     */
    init {
        loadTerms()
        viewModelScope.launch(Dispatchers.IO) {
            val db = SQLDbHelper.getDbHelper(app)
            WebService.fetchStoreWebService(app.getString(R.string.app_id), db)
            storeList = db.allStores
            charityList = LoyaltyRepository(app).charityList() ?: emptyList()
        }
    }

    /**
     * Each character of the step's settings string becomes one item. 'R' is required, 'H' is
     * hidden, and any other letter is optional and visible; for example "RO" gives [required,
     * optional].
     */
    fun getItems(fragment: Int): List<ItemInfo> =
        app.getString(itemSettings[fragment]).map { ItemInfo(it == 'R', it == 'H') }

    /** The step's values in screen order, as getItems lists them. */
    private fun values(fragment: Int): List<Any?> = when (fragment) {
        // Values are paired with items by position, so each list must follow the order of the
        // characters in the step's settings string.
        FRAGMENT_EMAIL -> listOf(email, password)
        FRAGMENT_PHONE -> listOf(phoneNo, secondaryPhoneNo)
        FRAGMENT_ADDRESS -> listOf(firstName, lastName, address, city, state, zipCode)
        FRAGMENT_BIRTHDAY -> listOf(birthday, homeStoreID, rewardProgram, charity)
        else -> listOf(hasDeals, emailEnrollmentList?.any { it.enrolled }, hasTerms)
    }

    /**
     * zip stops at the shorter list, so extra characters or values are ignored. For example, with
     * settings "RR", email "a@b" and password null, the second pair fails and the result is false.
     * On the last step, a null enrollment list gives a null value, which fails if that item is
     * required.
     */
    fun areFieldsFilled(fragment: Int): Boolean = getItems(fragment).zip(values(fragment))
        .all { (item, value) -> !item.isRequired || (value != null && value != "" && value != false) }

    /**
     * getOrNull turns the last step (4) into null. Step 0 gives the email-to-phone action.
     */
    fun getNextDirection(fragment: Int): NavDirections? =
        nextActions.getOrNull(fragment)?.let { ActionOnlyNavDirections(it) }

    /**
     * Converts the 0-based step index into a 1-based progress count.
     */
    fun getProgress(fragment: Int): Int = fragment + 1

    /**
     * A missing shopper number is sent as an empty string, and terms is replaced by whatever body
     * the repository returns.
     */
    fun loadTerms() = viewModelScope.launch {
        terms = LoyaltyRepository(app).getTerms(SQLDbHelper.getDbHelper(app).frqShopperNum ?: "").body
    }

    /** The new card number, the server's error code (three characters or fewer), or "" on failure. */
    suspend fun register(context: Context): String = try {
        // Charity and email-list choices are not part of this body; registerAccount sends them
        // after a successful registration as separate customer updates.
        val response = LoyaltyRepository(context.applicationContext as Application).register(RegistrationBody().also {
            it.FirstName = firstName; it.LastName = lastName; it.Email = email; it.Password = password
            it.Phone = phoneNo; it.SecondaryPhone = secondaryPhoneNo; it.Address1 = address; it.City = city
            it.State = state; it.Zip = zipCode; it.Birthday = birthday; it.HomeStoreID = homeStoreID
            it.RewardProgram = rewardProgram; it.EmailOptIn = hasDeals
        })
        // Prefers the card number, then the error code. A null response, or one with neither
        // value, gives "", as does any exception.
        response?.FrqShopperNo ?: response?.ErrorCode ?: ""
    } catch (e: Exception) {
        ""
    }

    /** The API token (client credentials), saved and returned; null when the server gives none. */
    suspend fun getUserToken(context: Context, login: String, preferences: SharedPreferences): String? =
        withContext(Dispatchers.IO) {
            // The fetch stores the token, and it is then read back through ValraRaAPI, so the
            // result is null when the fetch left none.
            WebService.valraraAPIFetchToken(context, preferences)
            ValraRaAPI.getToken(context)
        }

    /**
     * Shared callback that discards both outcomes, so the follow-up updates are fire-and-forget.
     */
    private val ignoreResult = object : GenericCallback<RegistrationResponse> {
        override fun onSuccess(result: RegistrationResponse?) {}
        override fun onFailure(message: String?) {}
    }

    /**
     * The update body carries only the charity ID.
     */
    fun updateCharity(context: Context, login: String) {
        LoyaltyRepository(context.applicationContext as Application)
            .updateCustomer(login, RegistrationBody().also { it.CharityID = charity?.CharityID }, ignoreResult)
    }

    fun updateEmailEnrollments(context: Context, login: String) {
        // The opt-in is true if deals were accepted or any list switch is on. For example,
        // hasDeals false with one enrolled list gives true.
        val optIn = hasDeals || emailEnrollmentList?.any { it.enrolled } == true
        LoyaltyRepository(context.applicationContext as Application)
            .updateCustomer(login, RegistrationBody().also { it.EmailOptIn = optIn }, ignoreResult)
    }

    /**
     * The loading dialog is shown before the network call and dismissed only after the chosen
     * result dialog has been shown.
     */
    fun registerAccount(fragment: Fragment) = viewModelScope.launch {
        val loading = Utils.progressAlert(fragment.activity)
        loading.show()

        // Suspends until registration completes; the result is a login, an error code, or "".
        val login = register(app.applicationContext)

        when {
            // Results of up to three characters are error codes, longer ones are the login
            login.length > 3 -> {
                // The new login is stored in the database and the session gets the entered
                // credentials before any follow-up call uses the login.
                val dbHelper = SQLDbHelper.getDbHelper(app.applicationContext)
                val preferences = app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE)
                dbHelper.login(login)
                Session.updateSession(email, password)
                // A token is fetched only when coupon clipping is switched on by the resource
                // string "1".
                if (app.resources.getString(R.string.using_coupon_clipping)
                    == "1"
                ) {
                    val token = getUserToken(
                        app.applicationContext,
                        login,
                        preferences
                    )

                    // The token is saved under "userToken" only when one was returned.
                    if (token != null) preferences.edit()
                        .putString("userToken", token).apply()
                }
                // The charity update is sent only when one was chosen; the email update is sent
                // only when the list exists and is not empty.
                if (charity != null) updateCharity(app.applicationContext, login)
                if (!emailEnrollmentList.isNullOrEmpty()) updateEmailEnrollments(
                    app.applicationContext,
                    login
                )

                // Records the current terms version. toInt throws NumberFormatException if the
                // resource is not numeric.
                app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit {
                    putInt(
                        "TermsVersion",
                        app.resources.getString(R.string.current_terms_version)
                            .toInt()
                    )
                }
                // The dialog is not cancelable, so the user must press continue to leave it.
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
                            // The store locator opens only when that setting is "1" and no home
                            // store is saved. NEW_TASK is needed because the activity is started
                            // from the application context.
                            app.startActivity(
                                Intent(app.applicationContext, StoreLocator::class.java)
                                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            )
                        } else {
                            // If the main menu is already active, REORDER_TO_FRONT brings the
                            // existing instance forward rather than stacking a new one.
                            if (MainMenuActivity.active) app.startActivity(
                                Intent(
                                    app.applicationContext,
                                    MainMenuActivity::class.java
                                )
                                    .setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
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

            // Code 419 clears the phone number and returns to the phone step, so a required phone
            // field fails areFieldsFilled until it is re-entered.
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

            // Code 23 clears the zip code and returns to the address step.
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

            // Code 24 clears only the secondary phone number before returning to the phone step.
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

            // Codes 14 and 400 offer two ways out, each clearing its own field: the email (going
            // back to the email step) or the phone number (going back to the phone step).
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

        // Reached after every branch above, including the unknown-error dialog for "" or any
        // unlisted code.
        loading.dismiss()
    }

}
