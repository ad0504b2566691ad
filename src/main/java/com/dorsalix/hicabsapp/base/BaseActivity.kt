/*
 * Base activity that screens extend for shared toolbar handling, GPS and network checks, and toast
 * display. setupToolbar must run after the subclass sets a layout containing R.id.toolbar, because
 * setBackButtonEnabled and setToolbarTitle only act on the toolbar and action bar it stores, and
 * otherwise do nothing. mBaseContext is assigned in onCreate, so isNetworkAvailable and showToast
 * need onCreate to have run first.
 */
package com.dorsalix.hicabsapp.base

import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import com.dorsalix.hicabsapp.R
import com.dorsalix.hicabsapp.extra.ConnectivityChecker

open class BaseActivity: AppCompatActivity() {
    private lateinit var mBaseContext: Context
    private var actionBar: ActionBar? = null
    private var toolbar: Toolbar? = null
    private var currentToast: Toast? = null

    fun setupToolbar(){
        toolbar = findViewById(R.id.toolbar)
        toolbar?.let {
            setSupportActionBar(it)
            actionBar = supportActionBar
        }
    }

    fun setBackButtonEnabled(enabled: Boolean){
        this.actionBar?.let {actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(enabled)

            if (enabled){
                toolbar?.setNavigationOnClickListener {
                    onBackPressed()
                }
            }
        }
    }

    fun isGpsEnabled(): Boolean {
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    fun isNetworkAvailable(): Boolean {
        return ConnectivityChecker.isNetworkAvailable(mBaseContext)
    }

    fun showToast(message: String){
        // Cancelling the previous toast first stops messages from queuing, so only the newest
        // stays on screen.
        currentToast?.cancel()
        currentToast = Toast.makeText(mBaseContext, message, Toast.LENGTH_SHORT).also {
            it.show()
        }

    }

    fun setToolbarTitle(title: String){
        toolbar?.title = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBaseContext = this
        // Sets the app-wide default to light mode each time any subclass is created.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
    }
}
