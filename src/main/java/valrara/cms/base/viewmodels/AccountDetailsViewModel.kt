/*
 * Loads and edits the loyalty account of the customer whose number is db.frqShopperNum, publishing
 * results to observers through LiveData. loadData picks one of two sources based on a string
 * resource flag: a callback lookup that fills accountDetails, or a suspend lookup that fills
 * userDetails. It then caches reward subscriptions in a private list that getReward searches. save
 * and changePW report their outcome through saveResponse and displayMessage, and
 * updateRewardSubscription triggers loadData again afterwards.
 */
package valrara.cms.base.viewmodels

import android.app.Application
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import valrara.cms.base.R
import valrara.cms.base.databases.SQLDbHelper
import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.models.RegistrationResponse
import valrara.cms.base.models.RewardSubBody
import valrara.cms.base.models.RewardSubscription
import valrara.cms.base.models.UpdatePasswordBody
import valrara.cms.base.models.UserDetail
import valrara.cms.base.networks.callbacks.GenericCallback
import valrara.cms.base.repositories.LoyaltyRepository

import java.util.Locale

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class AccountDetailsViewModel(val app: Application): AndroidViewModel(app) {
    val accountDetails: MutableLiveData<ValraRaAPIAccountDetails> by lazy {
        MutableLiveData()
    }
    val userDetails: MutableLiveData<UserDetail> by lazy {
        MutableLiveData()
    }
    val displayMessage: MutableLiveData<String> by lazy {
        MutableLiveData()
    }
    val saveResponse: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }
    private val repo: LoyaltyRepository by lazy {
        LoyaltyRepository(app)
    }
    val db by lazy {
        SQLDbHelper.getDbHelper(app)
    }
    /**
     * Filled only by loadData; it stays empty until a subscription fetch returns a non-null body.
     */
    private val rewardSubscriptionList: MutableList<RewardSubscription> = mutableListOf()
    val sharedPref: SharedPreferences = app.getSharedPreferences(
        "ConnectPreferences",
        MODE_PRIVATE)

    fun loadData() = viewModelScope.launch {
        // The flag is compared as text, so only the exact string "1" selects the callback lookup.
        if(app.getString(R.string.using_valrara_api) == "1") {
            repo.getCustomer(db.frqShopperNum, object : GenericCallback<ValraRaAPIAccountDetails> {
                override fun onSuccess(result: ValraRaAPIAccountDetails?) {
                    // A null result is posted as is, which clears any earlier account shown to
                    // observers.
                    accountDetails.value = result
                }

                override fun onFailure(message: String?) {
                    displayMessage.value = message ?: app.getString(R.string.generic_error)
                }
            })
        } else {
            val user = repo.userDetails(db.frqShopperNum)
            if(user == null){ displayMessage.value = app.getString(R.string.generic_error) }
            user?.let {
                userDetails.value = it
            }
        }
        val rewardSubscriptions = repo.getRewardSubscriptionList(db.frqShopperNum)
        // A null body skips this block, so the previous list is kept rather than emptied.
        rewardSubscriptions.body?.let {
            // Replace the previous entries so a reload does not keep stale subscriptions
            rewardSubscriptionList.clear()
            rewardSubscriptionList.addAll(it)
        }
    }

    fun save(body: RegistrationBody) = viewModelScope.launch {
        repo.updateCustomer(db.frqShopperNum, body, object : GenericCallback<RegistrationResponse> {
            override fun onSuccess(result: RegistrationResponse?) {
                saveResponse.value = true
            }

            override fun onFailure(message: String?) {
                displayMessage.value = message ?: app.getString(R.string.generic_error)
                saveResponse.value = false
            }
        })
    }

    fun changePW(body: UpdatePasswordBody) = viewModelScope.launch {
        // Both false and null from the repository lead to the failure message.
        displayMessage.value = if (repo.updatePassword(body) == true) app.getString(R.string.password_change_success) else app.getString(R.string.password_change_fail)
    }

    /**
     * Returns the first subscription in list order whose name matches the request, comparing
     * case-insensitively. For example, with names ["Grocery Rewards", "Fuel Saver"], the default
     * call returns "Grocery Rewards" and isGrocery=false returns "Fuel Saver". An empty list, or a
     * list with no matching name, returns null.
     */
    fun getReward(isGrocery: Boolean = true): RewardSubscription? {
        rewardSubscriptionList.forEach {
            if(isGrocery && it.RewardSubscriptionName.lowercase(Locale.US).contains("grocery")) {
                return it
            } else if(!isGrocery && !it.RewardSubscriptionName.lowercase(Locale.US).contains("grocery")) {
                return it
            }
        }
        return null
    }
    fun updateRewardSubscription(body: RewardSubBody) = viewModelScope.launch {
        repo.updateRewardSubscription(db.frqShopperNum, body)
        // loadData starts its own coroutine and returns right away, so this coroutine ends without
        // waiting for the reload.
        loadData() // Reload account details after subscription update
    }
}
