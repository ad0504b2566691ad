/*
 * Reads and writes the signed-in user's profile, passing the token with each call.
 * updateOrRegisterProfile sends the name, email and promo code and reports only the server's
 * message through updateProfileResult. fetchProfileData stores the whole ProfileResponse in
 * profileDataResult. An update does not touch profileDataResult, so a new fetchProfileData call is
 * needed before observers see the saved values.
 */
package com.dorsalix.hicabsapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorsalix.hicabsapp.auth.ProfileResponse
import com.dorsalix.hicabsapp.base.DataViewModel
import com.dorsalix.hicabsapp.base.Result
import kotlinx.coroutines.launch

class ProfileDataViewModel : DataViewModel() {
    val profileDataResult = MutableLiveData<Result<ProfileResponse>>()
    val updateProfileResult = MutableLiveData<Result<String>>()


    fun updateOrRegisterProfile(token: String, name: String, emailId: String, promoCode: String) {
        viewModelScope.launch {
            try {
                // A refusal from the server arrives as success false and becomes an
                // IllegalStateException carrying its message. Any exception thrown by the call is
                // caught below.
                val response = localDataSource.updateProfile(token, name, emailId, promoCode)
                if (response.success) {
                    updateProfileResult.value = Result.Success(response.message)
                } else {
                    updateProfileResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                updateProfileResult.value = Result.Error(e)
            }
        }
    }

    fun fetchProfileData(token: String) {
        viewModelScope.launch {
            try {
                val response = localDataSource.getProfile(token)
                if (response.isSuccess) {

                    profileDataResult.value = Result.Success(response)
                } else {
                    profileDataResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                profileDataResult.value = Result.Error(e)
            }
        }
    }
}
