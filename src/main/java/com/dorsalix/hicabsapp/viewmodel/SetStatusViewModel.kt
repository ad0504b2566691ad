/*
 * Sends the device token and device type to the server along with the user's token, then posts the
 * server's message, or an error, to setStatusResult.
 */
package com.dorsalix.hicabsapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorsalix.hicabsapp.base.DataViewModel
import com.dorsalix.hicabsapp.base.Result
import kotlinx.coroutines.launch

class SetStatusViewModel : DataViewModel() {
    val setStatusResult = MutableLiveData<Result<String>>()

    fun setStatus(token: String, deviceToken: String, deviceType: String) {
        viewModelScope.launch {
            try {
                // A failure that throws is printed and then published as an error rather than
                // passed on to the caller.
                val response = localDataSource.updateDeviceToken(token, deviceToken,deviceType)
                if (response.isSuccess) {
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
