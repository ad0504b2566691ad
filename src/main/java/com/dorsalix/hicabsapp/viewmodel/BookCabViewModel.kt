/*
 * Books a cab for the UI: doBookCab sends the trip details through localDataSource and, on a
 * successful reply, requests the URL carried in that reply before publishing the outcome. Each
 * call that completes posts either Success with the full reply or Error to bookCabResult.
 */
package com.dorsalix.hicabsapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorsalix.hicabsapp.auth.ApiResponse
import com.dorsalix.hicabsapp.base.DataViewModel
import com.dorsalix.hicabsapp.base.Result
import kotlinx.coroutines.launch

class BookCabViewModel : DataViewModel() {

    /**
     * Holds the latest booking outcome. Each doBookCab call launches its own coroutine, so
     * overlapping calls can finish in any order, and the last one to finish sets the value.
     */
    val bookCabResult = MutableLiveData<Result<ApiResponse>>()

    fun doBookCab(
        token: String,
        pickupStreet: String,
        pickupLat: Double,
        pickupLng: Double,
        dropLat: Double,
        dropLng: Double,
        dropStreet: String,
        dropNote: String,
        bookingTime: String,
        bookingDate: String,
        passenger: String,
        distance: Double
    ) {
        viewModelScope.launch {
            try {
                val response = localDataSource.bookCab(
                    token = token,
                    pickupStreet = pickupStreet,
                    pickupLat = pickupLat,
                    pickupLng = pickupLng,
                    dropLat = dropLat,
                    dropLng = dropLng,
                    dropStreet = dropStreet,
                    dropNote = dropNote,
                    bookingTime = bookingTime,
                    bookingDate = bookingDate,
                    passenger = passenger,
                    distance = distance
                )

                if (response.isSuccess) {
                    val callbackUrl = response.result.data

                    // Call the returned URL and wait for it before reporting success
                    remoteDataSource.fetchUrl(callbackUrl)

                    // This line runs only after fetchUrl returns, and fetchUrl's own result is not
                    // used. If fetchUrl throws, the catch below posts Error even though bookCab
                    // reported success.
                    bookCabResult.value = Result.Success(response)
                } else {
                    bookCabResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                bookCabResult.value = Result.Error(e)
            }
        }
    }
}
