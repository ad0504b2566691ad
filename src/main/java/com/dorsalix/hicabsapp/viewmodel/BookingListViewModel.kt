/*
 * Backs the booking list with two independent operations. deSetBookingData loads the user's
 * bookings into bookingListResult, and deCancelBooking cancels one booking by id and reports the
 * server message on cancelBookingResult. Both run on viewModelScope and turn a refused reply or a
 * thrown exception into Result.Error.
 */
package com.dorsalix.hicabsapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorsalix.hicabsapp.auth.BookingListResponse
import com.dorsalix.hicabsapp.base.DataViewModel
import com.dorsalix.hicabsapp.base.Result
import kotlinx.coroutines.launch

class BookingListViewModel : DataViewModel() {

    val bookingListResult = MutableLiveData<Result<BookingListResponse>>()
    /**
     * On success this carries only the server message, not the reply object. Nothing here reloads
     * bookingListResult after a cancel.
     */
    val cancelBookingResult = MutableLiveData<Result<String>>()

    fun deCancelBooking(token: String, bookingId: Int) {
        viewModelScope.launch {
            try {
                val response = localDataSource.cancelBooking(token, bookingId)

                if (response.success) {
                    cancelBookingResult.value = Result.Success(response.message)
                } else {
                    cancelBookingResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cancelBookingResult.value = Result.Error(e)
            }
        }
    }

    fun deSetBookingData(token: String) {
        viewModelScope.launch {
            try {
                val response = localDataSource.getBookingList(token)

                if (response.isSuccess) {
                    bookingListResult.value = Result.Success(response)
                } else {
                    bookingListResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                bookingListResult.value = Result.Error(e)
            }
        }
    }
}
