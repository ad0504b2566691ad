/*
 * Shows a cab's route on a map and refreshes it by polling a tracking service. onCreate takes the
 * vehicle number from the intent, requests the map asynchronously, builds a Retrofit client with
 * Gson and RxJava 2 adapters, and starts a timer that runs pollCabLocation on the main thread.
 * Each poll sends the vehicle number and a saved token on an IO thread. handleResults then swaps
 * the old polyline for one built from the response. onPause stops the timer and the pending
 * request, and onResume restarts the timer once it has been disposed.
 */
package com.dorsalix.hicabsapp

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.telephony.CellLocation
import android.util.Log
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.gson.GsonBuilder
import com.dorsalix.hicabsapp.base.BaseActivity
import com.dorsalix.hicabsapp.cab.DataResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import lib.progress.core.impl.ProgressLoader
import lib.utility.core.impl.AppUtilityHelper

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class TrackingActivity : BaseActivity(){

    lateinit var retrofit: Retrofit
    lateinit var apiService: CabLocationApi

    private lateinit var googleMap: GoogleMap
    /**
     * The polyline now on the map, kept so the next result can remove it before drawing its
     * replacement.
     */
    var routeOverlay: Polyline? = null
    /**
     * Timer subscription, assigned in onCreate before onPause or onResume can read it, and
     * replaced by onResume after a pause.
     */
    lateinit var disposable: Disposable
    /**
     * Latest location request; null until the first poll sends one, and overwritten by each poll,
     * so only the newest is disposed in onPause.
     */
    var request: Disposable? = null



    private val utilityHelper = AppUtilityHelper()

    /**
     * Stays empty unless the intent carries "vehicleno", and is sent unchanged with every request.
     */
    private var vehicleNo = ""

    /**
     * When no token is saved, the method returns before sending anything, and the timer simply
     * tries again on its next tick.
     */
    fun pollCabLocation(tick: Long) {
        val progressDialog = ProgressLoader()
        val sharedPref = getSharedPreferences("myprefe", Context.MODE_PRIVATE)
        val token = sharedPref.getString("token",null) ?: return
        Log.e("SplashActivity token", "token loaded")
        request = apiService.getCabLocation(vehicleNo,token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::handleResults, this::onError)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tracking)
        setupToolbar()
        setToolbarTitle("Tracking")
        setBackButtonEnabled(true)

        // If the extra exists but holds null, the !! throws and the activity fails to start.
        if(intent.hasExtra("vehicleno")) {
            vehicleNo = intent.getStringExtra("vehicleno")!!
            findViewById<TextView>(R.id.tvTitle).text = "Tracking - $vehicleNo"
        }




        // The cast assumes the layout holds a SupportMapFragment under this id.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.supportMap) as SupportMapFragment
        mapFragment.getMapAsync(object : OnMapReadyCallback {


            // googleMap is only assigned here, so handleResults skips drawing until this callback
            // has run.
            override fun onMapReady(map: GoogleMap?) {
                googleMap = map!!
                googleMap.uiSettings.isMapToolbarEnabled = false

                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                    this@TrackingActivity, R.raw.uber_style))
            }
        })

        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY level logs the full request and response, including the token sent with each poll.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient.Builder()
        httpClient.addInterceptor(loggingInterceptor)
        httpClient.connectTimeout(30, TimeUnit.SECONDS)
        httpClient.readTimeout(30,TimeUnit.SECONDS)
        httpClient.writeTimeout(30,TimeUnit.SECONDS)




        val client = httpClient.build()

        // Lenient parsing lets Gson accept JSON that strict mode would reject.
        val gson =
            GsonBuilder()
                .setLenient()
                .create()


        retrofit =
            Retrofit.Builder()
                .baseUrl("https://tracking-api.example:4000/")
                .client(client)
                .addCallAdapterFactory(
                    RxJava2CallAdapterFactory.create()
                )
                .addConverterFactory(
                    GsonConverterFactory.create(
                        gson
                    )
                )
                .build()


        apiService = retrofit.create(CabLocationApi::class.java)
        // The first tick comes after 1 second and then every 30 seconds, giving polls at about 1
        // s, 31 s, 61 s and so on. Ticks are moved to the main thread before pollCabLocation runs.
        disposable = Observable.interval(1000, 30000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::pollCabLocation, this::onError)

    }

    override fun onPause() {
        super.onPause()
        // Disposing both stops the polling and drops a pending result, so nothing is drawn while
        // the activity is paused.
        disposable.dispose()
        request?.dispose()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            2200 -> {
                // Only the first grant result is read. A denial closes the screen after the toast.
                when(grantResults[0]) {
                    PackageManager.PERMISSION_GRANTED -> {
                        CellLocation.requestLocationUpdate()
                    }
                    PackageManager.PERMISSION_DENIED -> {
                        Toast.makeText(this, "Location Permission denied", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // After onCreate the timer is still live, so nothing happens. After onPause it is
        // disposed, and a new timer polls again 1 second later.
        if (disposable.isDisposed)
        disposable = Observable.interval(1000, 30000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::pollCabLocation, this::onError)
    }

    fun handleResults(resp: DataResponse) {
        // Until the map is ready there is nothing to draw on; the next poll draws the path.
        if (!::googleMap.isInitialized) return

        if (routeOverlay != null) {
            routeOverlay!!.remove()
        }
        val polyOptions = PolylineOptions()
        polyOptions.color(Color.DKGRAY)
        polyOptions.width(5f)
        polyOptions.addAll(
            try {
                resp.data.payload
            } catch (e: Exception) {
                e.printStackTrace()
                resp.data.payload
            }
        )

        if (routeOverlay != null)
            routeOverlay!!.remove()

        // Storing the new line lets the next result or a later redraw remove it.
        routeOverlay = googleMap.addPolyline(polyOptions)

    }



    /**
     * Handles both timer and request errors. A failed request ends only that call and the timer
     * keeps polling, but a timer error ends the polling until onResume finds it disposed.
     */
    fun onError(throwable: Throwable) {
        throwable.printStackTrace()
        Toast.makeText(this,"OnError in Observable Timer",Toast.LENGTH_LONG).show()
    }


}
