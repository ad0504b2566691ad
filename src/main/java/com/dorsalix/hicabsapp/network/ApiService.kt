/*
 * Declares the server's endpoints as Retrofit suspend functions, each returning its parsed
 * response type. GET calls send their inputs as query parameters, POST and PUT calls as
 * form-encoded fields, and most take the stored token first. Paths begin with a slash, so Retrofit
 * resolves them from the root of the base URL's host, dropping any path the base URL has.
 */
package com.dorsalix.hicabsapp.network

import com.dorsalix.hicabsapp.auth.ApiResponse
import com.dorsalix.hicabsapp.auth.AuthResponse
import com.dorsalix.hicabsapp.auth.BaseResponse
import com.dorsalix.hicabsapp.auth.BookingListResponse
import com.dorsalix.hicabsapp.auth.CabRateItem
import com.dorsalix.hicabsapp.auth.DiscountResponse
import com.dorsalix.hicabsapp.auth.ListResponse
import com.dorsalix.hicabsapp.auth.ProfileResponse
import com.dorsalix.hicabsapp.auth.RideListResponse
import com.dorsalix.hicabsapp.auth.StatusResponse

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Suspend-style endpoints: each call returns the parsed response.
 */
interface ApiService {
    /**
     * Field names must match the server's spelling exactly; the seven trailing fields have
     * defaults, so a call with only the first twelve values sends empty codes and ids and "no" for
     * both map-section fields.
     */
    @FormUrlEncoded
    @POST("/booking/new-usingmapByDistance")
    suspend fun bookCab(@Field("token") token: String, @Field("pickupstreet") pickupStreet: String, @Field("fromlat") pickupLat: Double, @Field("fromlong") pickupLng: Double, @Field("tolat") dropLat: Double, @Field("tolong") dropLng: Double, @Field("dropstreet") dropStreet: String, @Field("dropnote") dropNote: String, @Field("bookingtime") bookingTime: String, @Field("bookingdate") bookingDate: String, @Field("passenger") passenger: String, @Field("distance") distance: Double,
                        @Field("pickupcode") pickupCode: String = "", @Field("pickupid") pickupid: String = "", @Field("picup_mapsection") picupMapsection: String = "no", @Field("pickcode") pickcode: String = "", @Field("dropcode") dropCode: String = "", @Field("dropid") dropId: String = "", @Field("drop_mapsection") dropMapsection: String = "no"): ApiResponse

    /**
     * A PUT with a form body; bookingid is sent as a number.
     */
    @FormUrlEncoded
    @PUT("/booking/cancel")
    suspend fun cancelBooking(@Field("token") token: String, @Field("bookingid") bookingId: Int): BaseResponse

    @GET("/client/wallet")
    suspend fun getWallet(@Query("token") token: String): DiscountResponse

    /**
     * passenger is an Int here but a String in bookCab, so the two calls can't share one value
     * without converting it.
     */
    @GET("/booking/getCabRateByDistance")
    suspend fun getCabRateByDistance(@Query("token") token: String, @Query("bookingtime") bookingTime: String,
                                     @Query("bookingdate") bookingDate: String, @Query("passenger") passenger: Int, @Query("fromlat") fromLat: Double,
                                     @Query("fromlong") fromLong: Double, @Query("tolat") toLat: Double, @Query("tolong") toLong: Double,
                                     @Query("distance") distance: Double): CabRateItem

    @GET("/booking/list")
    suspend fun getBookingList(@Query("token") token: String): BookingListResponse

    @GET("/booking/lastbookingreview")
    suspend fun getLastBookingReview(@Query("token") token: String): ListResponse

    @GET("/booking/getLastThreeCompletedBookings")
    suspend fun getLastThreeBookings(@Query("token") token: String): RideListResponse

    @GET("/client/me")
    suspend fun getProfile(@Query("token") token: String): ProfileResponse

    /**
     * The argument is a full URL used as given instead of a path on the base URL; with no declared
     * result, nothing is parsed from the response.
     */
    @GET
    suspend fun fetchUrl(@Url url: String)

    @FormUrlEncoded
    @POST("/client/otp-resend")
    suspend fun resendOtp(@Field("phonenumber") phoneNumber: String, @Field("countrycode") countryCode: String): StatusResponse

    /**
     * The field is bookingId here and in submitReview, but bookingid in cancelBooking.
     */
    @FormUrlEncoded
    @POST("/booking/reviewdecline")
    suspend fun declineReview(@Field("token") token: String, @Field("bookingId") bookingId: Int): StatusResponse

    @FormUrlEncoded
    @POST("/booking/customerreview")
    suspend fun submitReview(@Field("token") token: String, @Field("bookingId") bookingId: Int, @Field("rating") rating: String, @Field("comment") comment: String): StatusResponse

    /**
     * devicetype has no default here, unlike verifyOtp, so callers name the platform themselves.
     */
    @FormUrlEncoded
    @POST("/client/device-token-update")
    suspend fun updateDeviceToken(@Field("token") token: String, @Field("devicetoken") deviceToken: String, @Field("devicetype") deviceType: String): ApiResponse

    @FormUrlEncoded
    @POST("/client/profile-update-on-registration")
    suspend fun updateProfile(@Field("token") token: String, @Field("name") name: String, @Field("email") email: String, @Field("promocode") promoCode: String): StatusResponse

    /**
     * devicetype defaults to "android", so callers supply five values; unlike most calls here it
     * sends no token.
     */
    @FormUrlEncoded
    @POST("/client/otp-verification")
    suspend fun verifyOtp(@Field("phonenumber") phoneNumber: String, @Field("countrycode") countryCode: String, @Field("devicetoken") deviceToken: String, @Field("otp") otp: String, @Field("version") version: String,
                          @Field("devicetype") deviceType: String = "android"): AuthResponse
}
