/*
 * Asks the base class's localDataSource for the fare of one trip and publishes the outcome through
 * cabRateResult. Each fetchCabRate call starts its own coroutine, so repeated calls run
 * independently and observers end up with whichever reply finishes last.
 */
package com.dorsalix.hicabsapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorsalix.hicabsapp.auth.CabRateItem
import com.dorsalix.hicabsapp.base.DataViewModel
import com.dorsalix.hicabsapp.base.Result
import kotlinx.coroutines.launch

class GetCabRateViewModel : DataViewModel() {

    /**
     * Stays unset until the first call completes. On success it holds the whole rate response,
     * otherwise an error.
     */
    val cabRateResult = MutableLiveData<Result<CabRateItem>>()

    fun fetchCabRate(
        token: String,
        bookingTime: String,
        bookingDate: String,
        vehicle_id: Int,
        pickupLat: Double,
        pickupLng: Double,
        dropLat: Double,
        dropLng: Double,
        distanceKm: Double
    ) {
        viewModelScope.launch {
            try {
                val response = localDataSource.getCabRateByDistance(
                    token, bookingTime, bookingDate,
                    vehicle_id,
                    pickupLat, pickupLng, dropLat, dropLng, distanceKm
                )
                // A reply with success false still reaches this point, and its message becomes the
                // error text.
                if (response.success) {
                    cabRateResult.value = Result.Success(response)
                } else {
                    cabRateResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                cabRateResult.value = Result.Error(e)
            }
        }
    }
}
