package com.dorsalix.hicabsapp.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by MainActivity and DashboardFragment: a true value asks the dashboard to show the
 * current location again.
 */
class DashboardViewModel : ViewModel() {

    private val _currentLocationEvent = MutableLiveData<Boolean>()
    val currentLocationEvent: LiveData<Boolean> = _currentLocationEvent

    fun refresh(flag: Boolean) {
        // setValue must be called on the main thread; the same value set twice is still delivered
        // to observers each time.
        _currentLocationEvent.value = flag
    }
}
