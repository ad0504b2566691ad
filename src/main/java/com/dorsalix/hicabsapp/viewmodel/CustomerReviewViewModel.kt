/*
 * Handles the review step for a booking. doSetStatus submits a rating and comment, and
 * customerReviewDeclined records a decline; each reports on its own LiveData. Both pass only the
 * server message on success and wrap a refused reply or a thrown exception as Error.
 */
package com.dorsalix.hicabsapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorsalix.hicabsapp.base.DataViewModel
import com.dorsalix.hicabsapp.base.Result
import kotlinx.coroutines.launch

class CustomerReviewViewModel : DataViewModel() {
    /**
     * This receives the outcome of doSetStatus, which submits a review.
     */
    val setStatusResult = MutableLiveData<Result<String>>()
    val customerReviewDeclinedResult = MutableLiveData<Result<String>>()

    fun customerReviewDeclined(token: String, bookingId: Int) {
        viewModelScope.launch {
            try {
                val response = localDataSource.declineReview(token, bookingId)
                if (response.success) {
                    customerReviewDeclinedResult.value = Result.Success(response.message)
                } else {
                    customerReviewDeclinedResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                customerReviewDeclinedResult.value = Result.Error(e)
            }
        }
    }

    fun doSetStatus(token: String, bookingId: Int, rating: String, comment: String) {
        viewModelScope.launch {
            try {
                // The rating is passed on as the given String; no range or format is checked here.
                val response = localDataSource.submitReview(token, bookingId, rating, comment)

                if (response.success) {
                    setStatusResult.value = Result.Success(response.message)
                } else {
                    setStatusResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                setStatusResult.value = Result.Error(e)
            }
        }
    }


}
