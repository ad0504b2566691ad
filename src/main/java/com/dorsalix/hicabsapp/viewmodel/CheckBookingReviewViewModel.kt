/*
 * Asks localDataSource for the user's last booking review. It publishes the whole reply on
 * checkReviewResult, or an Error holding the reply's message or the thrown exception.
 */
package com.dorsalix.hicabsapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorsalix.hicabsapp.auth.ListResponse
import com.dorsalix.hicabsapp.base.DataViewModel
import com.dorsalix.hicabsapp.base.Result
import kotlinx.coroutines.launch

class CheckBookingReviewViewModel : DataViewModel() {

    val checkReviewResult = MutableLiveData<Result<ListResponse>>()

    fun doCheckBookingReview(token: String) {
        viewModelScope.launch {
            try {
                val response = localDataSource.getLastBookingReview(token)

                // A reply with success false is not thrown. It is wrapped in
                // IllegalStateException, so observers handle refusals and exceptions through one
                // Error branch.
                if (response.success) {
                    checkReviewResult.value = Result.Success(response)
                } else {
                    checkReviewResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                checkReviewResult.value = Result.Error(e)
            }
        }
    }


}
