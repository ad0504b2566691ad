/*
 * Loads the user's recent bookings each time fetchLastThreeBookings is called and exposes the
 * outcome as lastThreeBookingsResult, which stays unset until a call finishes.
 */
package com.dorsalix.hicabsapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorsalix.hicabsapp.auth.RideListResponse
import com.dorsalix.hicabsapp.base.DataViewModel
import com.dorsalix.hicabsapp.base.Result
import kotlinx.coroutines.launch

class LastThreeBookingViewModel : DataViewModel() {

    val lastThreeBookingsResult = MutableLiveData<Result<RideListResponse>>()


    fun fetchLastThreeBookings(token: String) {
        // viewModelScope runs on the main thread, which setting LiveData.value requires, and it
        // cancels the request when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                val response = localDataSource.getLastThreeBookings(token)
                if (response.success) {
                    lastThreeBookingsResult.value = Result.Success(response)
                } else {
                    lastThreeBookingsResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                lastThreeBookingsResult.value = Result.Error(e)
            }
        }
    }
}
