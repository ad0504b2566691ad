/*
 * Logs whether the GPS provider is enabled on each broadcast received, reading the state from
 * LocationManager instead of from the intent.
 */
package com.dorsalix.hicabsapp.extra

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.util.Log

class LocationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val isLocationEnabled = (context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(LocationManager.GPS_PROVIDER)
        Log.e("kp",if(isLocationEnabled) "enable" else "disable")
    }

}
