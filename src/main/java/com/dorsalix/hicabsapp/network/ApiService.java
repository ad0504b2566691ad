package com.dorsalix.hicabsapp.network;

import com.dorsalix.hicabsapp.auth.ApiResponse;
import com.dorsalix.hicabsapp.auth.AuthResponse;
import com.dorsalix.hicabsapp.auth.BaseResponse;
import com.dorsalix.hicabsapp.auth.BookingListResponse;
import com.dorsalix.hicabsapp.auth.CabRateItem;
import com.dorsalix.hicabsapp.auth.DiscountResponse;
import com.dorsalix.hicabsapp.auth.ListResponse;
import com.dorsalix.hicabsapp.auth.ProfileResponse;
import com.dorsalix.hicabsapp.auth.RideListResponse;
import com.dorsalix.hicabsapp.auth.StatusResponse;

import k.w.d_2;

import p.b0.c;
import p.b0.e_2;
import p.b0.f_2;
import p.b0.o_2;
import p.b0.p_2;
import p.b0.t;
import p.b0.y;

/**
 * Suspend-style endpoints: the last parameter is the continuation that receives the parsed
 * response.
 */
public interface ApiService {
    /**
     * Form-encoded POST; every field annotated with a name is sent as a form field.
     */
    @e_2
    @o_2("/booking/new-usingmapByDistance")
    Object doBookCab(@c("token") String token, @c("pickupstreet") String pickupStreet, @c("fromlat") double fromLat, @c("fromlong") double fromLong, @c("tolat") double toLat, @c("tolong") double toLong, @c("dropstreet") String dropStreet, @c("dropnote") String dropNote, @c("bookingtime") String bookingTime, @c("bookingdate") String bookingDate, @c("passenger") String passenger, @c("distance") double distance, @c("pickupcode") String pickupCode, @c("pickupid") String pickupid, @c("picup_mapsection") String picupMapsection, @c("pickcode") String pickcode, @c("dropcode") String dropCode, @c("dropid") String dropId, @c("drop_mapsection") String dropMapsection, d_2<? super ApiResponse> continuation);

    /**
     * Form-encoded PUT rather than POST.
     */
    @e_2
    @p_2("/booking/cancel")
    Object cancelBooking(@c("token") String token, @c("bookingid") int bookingId, d_2<? super BaseResponse> continuation);

    /**
     * GET endpoints pass the token as a query parameter instead of a form field.
     */
    @f_2("/client/wallet")
    Object getWallet(@t("token") String token, d_2<? super DiscountResponse> continuation);

    @f_2("/booking/getCabRateByDistance")
    Object getCabRateByDistance(@t("token") String token, @t("bookingtime") String bookingTime,
                                @t("bookingdate") String bookingDate, @t("passenger") int passenger, @t("fromlat") double fromLat,
                                @t("fromlong") double fromLong, @t("tolat") double toLat, @t("tolong") double toLong,
                                @t("distance") double distance, d_2<? super CabRateItem> continuation);

    @f_2("/booking/list")
    Object getBookingList(@t("token") String token, d_2<? super BookingListResponse> continuation);

    @f_2("/booking/lastbookingreview")
    Object getLastBookingReview(@t("token") String token, d_2<? super ListResponse> continuation);

    @f_2("/booking/getLastThreeCompletedBookings")
    Object getLastThreeBookings(@t("token") String token, d_2<? super RideListResponse> continuation);

    @f_2("/client/me")
    Object getProfile(@t("token") String token, d_2<? super ProfileResponse> continuation);

    /**
     * Fetches an absolute or relative URL given at call time, ignoring the fixed paths above.
     */
    @f_2
    Object fetchUrl(@y String url, d_2<? super k.t> continuation);

    @e_2
    @o_2("/client/otp-resend")
    Object resendOtp(@c("phonenumber") String phoneNumber, @c("countrycode") String countryCode, d_2<? super StatusResponse> continuation);

    /**
     * Field is named bookingId here, while cancelBooking sends bookingid.
     */
    @e_2
    @o_2("/booking/reviewdecline")
    Object declineReview(@c("token") String token, @c("bookingId") int bookingId, d_2<? super StatusResponse> continuation);

    @e_2
    @o_2("/booking/customerreview")
    Object submitReview(@c("token") String token, @c("bookingId") int bookingId, @c("rating") String rating, @c("comment") String comment, d_2<? super StatusResponse> continuation);

    @e_2
    @o_2("/client/device-token-update")
    Object updateDeviceToken(@c("token") String token, @c("devicetoken") String deviceToken, @c("devicetype") String deviceType, d_2<? super ApiResponse> continuation);

    @e_2
    @o_2("/client/profile-update-on-registration")
    Object updateProfile(@c("token") String token, @c("name") String name, @c("email") String email, @c("promocode") String promoCode, d_2<? super StatusResponse> continuation);

    @e_2
    @o_2("/client/otp-verification")
    Object doVerifyOtp(@c("phonenumber") String phoneNumber, @c("countrycode") String countryCode, @c("devicetoken") String deviceToken, @c("otp") String otp, @c("version") String version, @c("devicetype") String deviceType, d_2<? super AuthResponse> continuation);

    /**
     * Fills in default values for trailing arguments when a caller omits them, selected by bits of
     * defaultMask.
     */
    final class ApiServiceDefaults {
        public static Object doBookCab$default(ApiService apiService, String token, String pickupStreet, double fromLat, double fromLong, double toLat, double toLong, String dropStreet, String dropNote, String bookingTime, String bookingDate, String passenger, double distance, String pickupCode, String pickupId, String pickupMapsection, String pickCode, String dropCode, String dropId, String dropMapsection, d_2 continuation, int defaultMask, Object superMarker) {
            // A non-null marker means a super call with defaults, which is rejected.
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: doBookCab");
            } else {
                // Bit 12 (4096) through bit 18 (262144) map to the seven trailing fields; for
                // example a mask of 16384 alone sends "no" for picup_mapsection and keeps every
                // other argument.
                return apiService.doBookCab(token, pickupStreet, fromLat, fromLong, toLat, toLong, dropStreet, dropNote, bookingTime, bookingDate, passenger, distance, (defaultMask & 4096) != 0 ?  "" : pickupCode, (defaultMask & 8192) != 0 ?  "" : pickupId, (defaultMask & 16384) != 0 ?  "no" : pickupMapsection, (defaultMask & 32768) != 0 ? "" : pickCode, (defaultMask & 65536) != 0 ? "" : dropCode, (defaultMask & 131072) != 0 ? "" : dropId, (defaultMask & 262144) != 0 ? "no" : dropMapsection, continuation);
            }
        }

        public static Object doVerifyOtp$default(ApiService apiService, String phoneNumber, String countryCode, String deviceToken, String otp, String version, String deviceType, d_2 continuation, int defaultMask, Object superMarker) {
            if (superMarker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: doVerifyOtp");
            } else {
                // Bit 5 (32) selects the sixth argument, so a mask of 32 sends "android" as
                // devicetype.
                return apiService.doVerifyOtp(phoneNumber, countryCode, deviceToken, otp, version, (defaultMask & 32) != 0 ? "android" : deviceType, continuation);
            }
        }
    }
}
