/*
 * Checks whether location is on and, when it is not, asks the Play services settings client to
 * check against a high-accuracy request, reporting the outcome through SettingsCallback. If the
 * GPS provider is already enabled, it reports true at once without that check. A successful check
 * reports true. When a resolution is required, it launches the system dialog with request code
 * 1001. That path calls no callback, so the answer reaches the activity's onActivityResult. Other
 * failures report false, with a toast when settings cannot be changed here. The context must be an
 * Activity, because the listeners and the dialog launch cast it.
 */
package com.dorsalix.hicabsapp.extra

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.location.LocationManager
import android.util.Log
import android.widget.Toast

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient

import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener

class LocationSettingsHelper(private val context: Context) {
    private val settingsClient: SettingsClient = LocationServices.getSettingsClient(context)
    private val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    /**
     * This request only describes what the settings must support; no location updates are
     * requested from it here.
     */
    private val locationRequest = LocationRequest.create().apply {
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        interval = 10000 // 10 seconds, in milliseconds
        fastestInterval = 2000 // 2 seconds, in milliseconds
    }

    private val settingsRequest: LocationSettingsRequest

    init {
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
        // Asks for the resolution dialog to be shown always when settings need changing.
        builder.setAlwaysShow(true)
        settingsRequest = builder.build()
    }

    fun checkLocationSettings(settingsCallback: SettingsCallback?) {

        // Only the GPS provider is checked, so network-only location still goes through the
        // settings client.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            settingsCallback?.onResult(true)
            return
        }
        val task = settingsClient.checkLocationSettings(settingsRequest)

        // Listeners tied to the Activity are dropped when it stops, so a check still running then
        // never reaches the callback.
        task.addOnSuccessListener(context as Activity, SuccessListener(settingsCallback))
            .addOnFailureListener(context as Activity, object : OnFailureListener {
            override fun onFailure(e: Exception) {
                // Every failure is treated as an ApiException and sorted by its status code.
                when ((e as ApiException).statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                        try {
                            // Show the dialog to request user approval to turn on location
                            val rae = e as ResolvableApiException
                            // The user's choice comes back to the activity's onActivityResult
                            // under request code 1001, not through settingsCallback.
                            androidx.core.app.ActivityCompat.startIntentSenderForResult(
                                context as Activity,
                                rae.resolution.intentSender,
                                1001,
                                /* fillInIntent = */ null,
                                /* flagsMask = */ 0,
                                /* flagsValues = */ 0,
                                /* extraFlags = */ 0,
                                /* options = */ null
                            )
                        } catch (sendEx: IntentSender.SendIntentException) {
                            // Ignore the error
                            Log.i("", "PendingIntent unable to execute request.")
                        }
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        val errorMessage =
                            "Location settings are inadequate, and cannot be fixed here. Fix in Settings."
                        Log.e("", errorMessage)
                        Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
                        settingsCallback?.onResult(false)
                    }
                    else -> settingsCallback?.onResult(false)
                }
            }
        })


    }

    /**
     * Reports true for any successful check, without reading the response's states.
     */
    private class SuccessListener(private val callback: SettingsCallback?) : OnSuccessListener<LocationSettingsResponse> {
        override fun onSuccess(response: LocationSettingsResponse?) {
            callback?.onResult(true)
        }
    }

    /**
     * Gets at most one result per check: true when location is usable, false when it is not and
     * cannot be fixed through the dialog.
     */
    interface SettingsCallback {
        fun onResult(isLocationEnabled: Boolean)
    }
}
