/*
 * Loads the user's wallet through localDataSource. It publishes the result on clientWalletResult
 * as Success with the full DiscountResponse, or as Error.
 */
package com.dorsalix.hicabsapp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dorsalix.hicabsapp.auth.DiscountResponse
import com.dorsalix.hicabsapp.base.DataViewModel
import com.dorsalix.hicabsapp.base.Result
import kotlinx.coroutines.launch

class ClientWalletViewModel : DataViewModel() {

    val clientWalletResult = MutableLiveData<Result<DiscountResponse>>()

    /**
     * The coroutine runs on viewModelScope, whose Main dispatcher lets the result be assigned to
     * value directly. The coroutine is cancelled when the ViewModel is cleared.
     */
    fun clientWallet(token: String) {
        viewModelScope.launch {
            try {
                val response = localDataSource.getWallet(token)

                if (response.success) {
                    clientWalletResult.value = Result.Success(response)  // Pass the whole object
                } else {
                    clientWalletResult.value = Result.Error(IllegalStateException(response.message))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                clientWalletResult.value = Result.Error(e)
            }
        }
    }



}
