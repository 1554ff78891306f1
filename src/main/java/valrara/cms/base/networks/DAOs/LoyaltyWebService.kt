/*
 * Declares the loyalty REST endpoints as a Retrofit interface, with nearly every path scoped by an
 * appID segment. getToken sends signed client headers and decodes a token response type declared
 * in QuotientWebService. Every other call except getAccountNumber takes an Authorization header
 * value. Methods returning Call leave the caller to execute or enqueue the request, while the
 * suspend methods return the decoded body directly and throw on a failed response.
 */
package valrara.cms.base.networks.DAOs

import valrara.cms.base.models.ValraRaAPIAccountDetails
import valrara.cms.base.models.CharityOld
import valrara.cms.base.models.RegistrationBody
import valrara.cms.base.models.RegistrationResponse
import valrara.cms.base.models.RewardSubBody
import valrara.cms.base.models.RewardSubResponse
import valrara.cms.base.models.RewardSubscription
import valrara.cms.base.models.SecurityQuestionBody
import valrara.cms.base.models.TermsResponse
import valrara.cms.base.models.UpdatePasswordBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface LoyaltyWebService {

    /**
     * Only headers identify the caller here; the path has no appID segment, unlike the other
     * endpoints.
     */
    @GET("/api/loyalty/token")
    fun getToken(
        @Header("clientid") clientID: String,
        @Header("appid") appID: String,
        @Header("timestamp") timestamp: String,
        @Header("signature") signature: String
        ): Call<QuotientWebService.TokenResponse>

    /**
     * This and lookupAccountWithCard hit the same path and differ only in which query parameter,
     * phone or frqshopperno, carries the lookup key.
     */
    @GET("/api/loyalty/{appID}/customer")
    fun lookupAccountWithPhoneNo(
        @Path("appID") appID: String,
        @Query("phone") phone: String,
        @Header("Authorization") bearerToken: String
    ): Call<ValraRaAPIAccountDetails?>

    @GET("/api/loyalty/{appID}/customer")
    fun lookupAccountWithCard(
        @Path("appID") appID: String,
        @Query("frqshopperno") cardNo: String,
        @Header("Authorization") bearerToken: String
    ): Call<ValraRaAPIAccountDetails?>

    /**
     * updateCustomer reuses the same RegistrationBody and RegistrationResponse but sends a PUT
     * keyed by the card number in the path.
     */
    @POST("/api/loyalty/{appID}/customer/register")
    fun register(
        @Path("appID") appID: String,
        @Body body: RegistrationBody,
        @Header("Authorization") bearerToken: String
    ): Call<RegistrationResponse?>

    /**
     * The path holds no customer number, so the request identifies the customer only through the
     * body and the token.
     */
    @PUT("/api/loyalty/{appID}/customer/changepassword")
    fun updatePassword(
        @Path("appID") appID: String,
        @Body body: UpdatePasswordBody,
        @Header("Authorization") bearerToken: String
    ): Call<Boolean?>

    @PUT("/api/loyalty/{appID}/customer/{frqshopperno}")
    fun updateCustomer(
        @Path("appID") appID: String,
        @Path("frqshopperno") cardNo: String,
        @Body body: RegistrationBody,
        @Header("Authorization") bearerToken: String
    ): Call<RegistrationResponse?>

    @PUT("/api/loyalty/{appID}/customer/{frqshopperno}/securityquestions/answer")
    fun updateSecurityQuestion(
        @Path("appID") appID: String,
        @Path("frqshopperno") cardNo: String,
        @Body body: SecurityQuestionBody,
        @Header("Authorization") bearerToken: String
    ): Call<Boolean?>

    /**
     * As a suspend function, Retrofit returns the decoded list on success and throws HttpException
     * on a non-2xx status instead of returning a Call.
     */
    @GET("/api/loyalty/{appID}/customer/{frqShopperNo}/rewardsubscriptions")
    suspend fun getRewardSubscriptionList(
        @Path("appID") appID: String,
        @Path("frqShopperNo") frqShopperNo: String,
    @Header("Authorization") bearerToken: String): List<RewardSubscription>

    @PUT("/api/loyalty/{appID}/customer/{frqshopperno}/rewardsubscriptions")
    suspend fun updateRewardSubscription(
        @Path("appID") appID: String,
        @Path("frqshopperno") frqShopperNo: String,
        @Body body: RewardSubBody,
        @Header("Authorization") bearerToken: String
    ): RewardSubResponse

    /**
     * The Int version is written into the path as its decimal text, so version 3 yields
     * ".../termsandconditions/3/{customerNum}".
     */
    @POST("/api/loyalty/{appID}/customermanagement/termsandconditions/{version}/{customerNum}")
    suspend fun acceptTerms(
        @Path("appID") appID: String,
        @Path("version") version: Int,
        @Path("customerNum") customerNum: String,
        @Header("Authorization") bearerToken: String): Boolean // Return terms accepted status

    /**
     * Kotlin fills the default arguments at the call site; when customerNum stays null, Retrofit
     * leaves that query parameter out of the URL.
     */
    @GET("/api/loyalty/{appID}/customer/agreements")
    suspend fun getTerms(
        @Path("appID") appID: String,
        @Query("action") action: String = "GET",
        @Query("customerNum") customerNum: String? = null, // Optional
        @Header("Authorization") bearerToken: String
    ): TermsResponse

    /**
     * Unlike the other customer calls, this request sends no Authorization header.
     */
    @GET("/api/loyalty/{appID}/account/{frqShopperNo}")
    suspend fun getAccountNumber(
        @Path("appID") appID: String,
        @Path("frqShopperNo") frqShopperNo: String
    ): ValraRaAPIAccountDetails

    @GET("/api/loyalty/{appID}/charities")
    suspend fun getCharityList(
        @Path("appID") appID: String,
        @Header("Authorization") bearerToken: String
    ): List<CharityOld>
}
