/*
 * Wraps the loyalty web service so that each call fetches a fresh bearer token and then sends one
 * request tagged with the app id resource. The invoke operator must run first because it fills the
 * shared lateinit fields that every call reads. Calls that end in execute().body() give null when
 * there is no body. The ResponseWrapper calls catch exceptions and return the message instead. The
 * callback variants run inside ApiHelper.safeRoomCall and pass either the result or the exception
 * message to processResult.
 */
package valrara.cms.base.repositories

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import valrara.cms.base.R
import valrara.cms.base.models.CharityOld
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.models.ResponseWrapper
import valrara.cms.base.models.RewardSubBody
import valrara.cms.base.models.RewardSubResponse
import valrara.cms.base.models.RewardSubscription
import valrara.cms.base.models.SecurityQuestionBody
import valrara.cms.base.models.TermsResponse
import valrara.cms.base.models.UpdatePasswordBody
import valrara.cms.base.models.UserDetail
import valrara.cms.base.networks.DAOs.LoyaltyWebService
import valrara.cms.base.networks.RetrofitServiceGenerator
import valrara.cms.base.networks.callbacks.GenericCallback
import valrara.cms.base.utils.ApiHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This is a singleton, so a second invoke replaces the app, service and preferences that all
 * callers share.
 */
object LoyaltyRepository {
    lateinit var app: Application
    lateinit var webService: LoyaltyWebService
    lateinit var sharedPrefs: SharedPreferences

    /**
     * Calling LoyaltyRepository(app) sets up the fields. Touching any member before this throws
     * UninitializedPropertyAccessException.
     */
    operator fun invoke(app: Application): LoyaltyRepository {

        this.app = app
        this.webService = RetrofitServiceGenerator.createService(LoyaltyWebService::class.java)
        // The preferences are stored here but nothing in this object reads them.
        this.sharedPrefs = app.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE)

        return LoyaltyRepository
    }

    /**
     * The token is requested again on every call, so each repository request costs two network
     * round trips. A response with no body makes !! throw, and that exception reaches the caller.
     */
    suspend fun getToken(): String = withContext(Dispatchers.IO) {
        webService.getToken(
                ConstantVal().APP_ID,
                ConstantVal().APP_USER,
                ConstantVal().APP_PASS,
                "client_credentials"
        ).execute().body()!!.accessToken
    }

    /**
     * These execute() calls block the IO thread. A failed HTTP status or an empty body yields null
     * instead of throwing.
     */
    suspend fun lookupAccountWithPhoneNo(phoneNo: String) =
            withContext(Dispatchers.IO) {
                webService.lookupAccountWithPhoneNo(app.getString(R.string.app_id), phoneNo, "Bearer ${getToken()}").execute().body()
            }

    suspend fun lookupAccountWithFrqShopperNo(frqShopperNo: String) =
            withContext(Dispatchers.IO) {
                webService.lookupAccountWithCard(app.getString(R.string.app_id), frqShopperNo, "Bearer ${getToken()}").execute().body()
            }

    suspend fun register(body: RegistrationBody) =
            withContext(Dispatchers.IO) {
                webService.register(app.getString(R.string.app_id), body, "Bearer ${getToken()}").execute().body()
            }

    /**
     * This private suspend overload is called by the public callback overload below, which selects
     * it by the lack of a callback argument.
     */
    private suspend fun updateCustomer(frqShopperNo: String, body: RegistrationBody) =
            withContext(Dispatchers.IO) {
                webService.updateCustomer(app.getString(R.string.app_id), frqShopperNo, body, "Bearer ${getToken()}").execute().body()
            }

    /**
     * The result goes to genericCallback: the response body on success, or the exception message
     * on failure.
     */
    fun updateCustomer(frqShopperNo: String, body: RegistrationBody, genericCallback: GenericCallback<*>) =
        ApiHelper.safeRoomCall {
            try {
                // If the body is null, the cast to Any throws. The catch then sends that
                // exception's message to the callback instead of the body.
                val wrappedResponse = ResponseWrapper(updateCustomer(frqShopperNo, body), null)
                genericCallback.processResult(wrappedResponse.original as Any)
            } catch (e: Exception) {
                genericCallback.processResult(e.message)
            }

        }

    suspend fun updateSecurityQuestion(frqShopperNo: String, body: SecurityQuestionBody) =
            withContext(Dispatchers.IO) {
                // App id is the first argument here and in acceptTerms, as in the LoyaltyWebService
                // signature.
                webService.updateSecurityQuestion(app.getString(R.string.app_id), frqShopperNo, body, "Bearer ${getToken()}").execute().body()
            }

    suspend fun updatePassword(body: UpdatePasswordBody) =
            withContext(Dispatchers.IO) {
                webService.updatePassword(app.getString(R.string.app_id), body, "Bearer ${getToken()}").execute().body()
            }

    /**
     * The exception is caught here rather than in the caller. Failure comes back as
     * ResponseWrapper(null, message), and success as ResponseWrapper(value, null).
     */
    suspend fun getTerms(customerNum: String): ResponseWrapper<TermsResponse> {
        return try {
            ResponseWrapper(withContext(Dispatchers.IO) {
                webService.getTerms(app.getString(R.string.app_id), customerNum = customerNum, bearerToken = "Bearer ${getToken()}")
            }, null)
        } catch (e: Exception) {
            ResponseWrapper(null, e.message)
        }
    }

    /**
     * The version goes before customerNum in the service call, and that order must match the
     * service parameters.
     */
    suspend fun acceptTerms(customerNum: String, version: Int): ResponseWrapper<Boolean> {
        return try {
            ResponseWrapper(withContext(Dispatchers.IO) {
                webService.acceptTerms(app.getString(R.string.app_id), version, customerNum, "Bearer ${getToken()}")
            }, null)
        } catch (e: Exception) {
            ResponseWrapper(null, e.message)
        }
    }

    /**
     * The service result is mapped through toUserDetails. No bearer token is sent on this request.
     */
    fun userDetails(frqShopperNo: String): UserDetail? {
        return ApiHelper.safeRoomCall {
            webService.getAccountNumber(app.getString(R.string.app_id), frqShopperNo
            ).toUserDetails()
        }
    }

    /**
     * getToken runs inside the safeRoomCall lambda, so token errors are handled the same way as
     * errors from the list request.
     */
    fun charityList(): List<CharityOld>? {
        return ApiHelper.safeRoomCall {
            webService.getCharityList(
                app.getString(R.string.app_id),
                "Bearer ${getToken()}"
                )
        }
    }

    fun getCustomer(frqShopperNo: String, genericCallback: GenericCallback<*>) =
        ApiHelper.safeRoomCall {
            try {
                val wrappedResponse = ResponseWrapper(withContext(Dispatchers.IO) {
                    webService.lookupAccountWithCard(
                        app.getString(R.string.app_id),
                        frqShopperNo,
                        "Bearer ${getToken()}").execute().body() }, null)
                // A null body is passed on to the callback unchanged. No cast is made here, unlike
                // updateCustomer.
                genericCallback.processResult(wrappedResponse.original)
            } catch (e: Exception) {
                genericCallback.processResult(e.message)
            }

        }

    /**
     * Like getTerms, this catches every Exception and turns it into the wrapper's message field.
     */
    suspend fun getRewardSubscriptionList(frqShopperNo: String): ResponseWrapper<List<RewardSubscription>>{
        return try {
            ResponseWrapper(withContext(Dispatchers.IO) {
                webService.getRewardSubscriptionList(app.getString(R.string.app_id), frqShopperNo, "Bearer ${getToken()}")
            }, null)
        } catch (e: Exception) {
            ResponseWrapper(null, e.message)
        }
    }

    /**
     * The body is sent as given, and any failure comes back as ResponseWrapper(null, message).
     */
    suspend fun updateRewardSubscription(frqShopperNo: String, body: RewardSubBody): ResponseWrapper<RewardSubResponse>{
        return try {
            ResponseWrapper(withContext(Dispatchers.IO) {
                webService.updateRewardSubscription(app.getString(R.string.app_id), frqShopperNo, body, "Bearer ${getToken()}")
            }, null)
        } catch (e: Exception) {
            ResponseWrapper(null, e.message)
        }
    }
}
