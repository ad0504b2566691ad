/*
 * Handles the two server steps of phone-number sign-in. verifyOtp checks a code and, when the code
 * is accepted, publishes the full AuthResponse. resendOtp asks for a new code and publishes only
 * the server's message. The two results live in separate LiveData fields, so a screen observes
 * each one on its own, and neither method reads the other's state.
 */
package com.dorsalix.hicabsapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorsalix.hicabsapp.auth.AuthResponse
import com.dorsalix.hicabsapp.base.DataViewModel
import com.dorsalix.hicabsapp.base.Result
import kotlinx.coroutines.launch

class OtpVerificationViewModel : DataViewModel() {
    val verifyOtpResult = MutableLiveData<Result<AuthResponse>>()
    val resendOtpResult = MutableLiveData<Result<String>>()

    fun verifyOtp(phoneNumber: String,countryCode: String, deviceToken: String, otp: String, version: String) {
        viewModelScope.launch {
            try {
                val response = localDataSource.verifyOtp(phoneNumber,countryCode,deviceToken,otp,version)
                // This response type reports success through isSuccess, unlike the resend reply,
                // which uses success.
                if (response.isSuccess) {
                    verifyOtpResult.value = Result.Success(response)
                } else {
                    verifyOtpResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                verifyOtpResult.value = Result.Error(e)
            }
        }
    }

    /**
     * Only the message text is kept on success, and the rest of the reply is dropped.
     */
    fun resendOtp(phoneNumber: String, countryCode: String) {
        viewModelScope.launch {
            try {
                val response = localDataSource.resendOtp(phoneNumber, countryCode)
                if (response.success) {
                    resendOtpResult.value = Result.Success(response.message)
                } else {
                    resendOtpResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                resendOtpResult.value = Result.Error(e)
            }
        }
    }

}
