/*
 * Shows a booking screen that maps the route between the pickup and drop-off points of a
 * RideEstimate passed in the intent. onCreate reads that estimate and requests the map; when the
 * map has loaded, MapLoadedCallback pads it, builds "lat,lng" strings, wires the two booking
 * buttons and starts DirectionsFetcher. The activity implements CabListListener, and its
 * onCabsReceived and onError methods handle the directions result. onCabsReceived draws each route
 * and its end markers, then fits the camera. After the map finishes loading again, it takes a
 * snapshot, caches it on the estimate, and sets snapshotReady, which both buttons check before
 * opening the next screen.
 */
package com.dorsalix.hicabsapp.ui.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.dorsalix.hicabsapp.CabListListener
import com.dorsalix.hicabsapp.DirectionsFetcher
import com.dorsalix.hicabsapp.PolylineBuilder
import com.dorsalix.hicabsapp.R
import com.dorsalix.hicabsapp.Route
import com.dorsalix.hicabsapp.SetPickupTimeActivity
import com.dorsalix.hicabsapp.ViewIds
import com.dorsalix.hicabsapp.account.MapStyleFragment
import com.dorsalix.hicabsapp.auth.RideEstimate
import com.dorsalix.hicabsapp.base.BaseActivity
import com.dorsalix.hicabsapp.util.Utils
import java.io.ByteArrayOutputStream
import java.util.Calendar

class HomeActivity : BaseActivity(),OnMapReadyCallback,CabListListener {
    private lateinit var googleMap: GoogleMap
    private lateinit var locationItem: RideEstimate
    /**
     * Written in onMapLoaded as "latitude,longitude" and passed to DirectionsFetcher, along with
     * originCoords.
     */
    private var destinationCoords = ""
    private var originCoords = ""
    /**
     * Stays false until the snapshot callback runs, so clicks on either button before that do
     * nothing.
     */
    private var snapshotReady = false
    private var snapshotStream: ByteArrayOutputStream? = null
    /**
     * Holds the last non-empty route list given to onCabsReceived.
     */
    private var routes: List<Route> = java.util.ArrayList()

    /**
     * Keeps the activity and the loaded map together so the nested listeners and the runnable can
     * reach both through one reference.
     */
    private class MapLoadedCallback(val activity: HomeActivity, val googleMap: GoogleMap) : GoogleMap.OnMapLoadedCallback {
        private class BookNowClickListener(private val callback: MapLoadedCallback) : View.OnClickListener {
            override fun onClick(view: View) {
                if(callback.activity.isNetworkAvailable()) {
                    val calendar = Calendar.getInstance()
                    if(callback.activity.snapshotReady) {
                        // The pickup time sent is now plus 1000 * 60 * 15 = 900,000 ms, that is,
                        // 15 minutes ahead.
                        callback.activity.startActivity(
                            Intent(callback.activity, ChooseCarTypeActivity::class.java)
                                .putExtra("location", callback.activity.locationItem)
                                .putExtra("dateTime", calendar.time.time + (1000 * 60 * 15))
                        )
                    }
                }else{
                    callback.activity.showToast(callback.activity.getString(R.string.check_internet_connection))
                }
            }
        }
        // Posted to the map container so it runs after layout, when the top and bottom views have
        // real heights; the map padding then keeps camera fitting clear of those overlays.
        private class MapPaddingRunnable(private val callback: MapLoadedCallback) : Runnable {
            override fun run() {
                callback.googleMap.setPadding(0, callback.activity.findViewById<View>(
                    ViewIds.viewTop).height, 0, callback.activity.findViewById<View>(ViewIds.viewBottom).height
                )
            }
        }
        // Same checks as the book-now listener, but it sends no time, leaving that to the next
        // screen.
        private class BookLaterClickListener(private val callback: MapLoadedCallback) :
            View.OnClickListener {
            override fun onClick(view: View) {
                if(callback.activity.isNetworkAvailable()){
                    if(callback.activity.snapshotReady) {
                        callback.activity.startActivity(
                            Intent(callback.activity, SetPickupTimeActivity::class.java)
                                .putExtra("location", callback.activity.locationItem)
                        )
                    }
                }else{
                    callback.activity.showToast(callback.activity.getString(R.string.check_internet_connection))
                }
            }
        }
        override fun onMapLoaded() {
            // The lateinit field is assigned here, before the directions fetch starts, because
            // onCabsReceived draws on this field.
            activity.googleMap = googleMap
            activity.findViewById<View>(ViewIds.mapContainer).post(MapPaddingRunnable(this))
            // For example, a source of 12.9 and 77.6 gives "12.9,77.6".
            activity.originCoords =
                "${activity.locationItem.sourceLatitude},${activity.locationItem.sourceLongitude}"
            activity.destinationCoords =
                "${activity.locationItem.destinationLatitude},${activity.locationItem.destinationLongitude}"
            // With no network, no click listeners are attached and no fetch starts, so the buttons
            // stay inert.
            if(activity.isNetworkAvailable()) {
                activity.findViewById<AppCompatButton>(ViewIds.btnNow).setOnClickListener(BookNowClickListener(this))
                activity.findViewById<AppCompatButton>(ViewIds.btnLater).setOnClickListener(BookLaterClickListener(this))
                // The spinner stays visible until onError runs or the snapshot callback hides it.
                activity.findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                DirectionsFetcher(
                    activity,
                    activity.originCoords,
                    activity.destinationCoords
                ).fetch()
            }else{
                activity.showToast(activity.getString(R.string.check_internet_connection))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setupToolbar()
        setBackButtonEnabled(true)
        setToolbarTitle("Booking")
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
        // This cast throws when the "location" extra is missing, so callers must always supply a
        // RideEstimate.
        locationItem = intent.getSerializableExtra("location") as RideEstimate
        // The place names show at once, before the map or the route has loaded.
        findViewById<TextView>(ViewIds.tvFromLocation).text = locationItem.sourceName
        findViewById<TextView>(ViewIds.tvToLocation).text = locationItem.destinationName
    }

    /**
     * Work waits for the map's loaded callback rather than running here, so padding and the fetch
     * happen once the map is drawn.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setOnMapLoadedCallback(MapLoadedCallback(this, googleMap))
    }

    override fun onError() {
        findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
        Toast.makeText(this, "Error occurred on finding the directions...", Toast.LENGTH_SHORT).show()
    }

    override fun onCabsReceived(routes: List<Route>) {
        var distance=0.0
        // An empty result closes the screen, and nothing is drawn.
        if (routes.isEmpty()) {
            showToast("Service is not available in this area")
            finish()
            return
        }
        // Each pass overwrites distance, so only the last route's length remains, in km; for
        // example, 12,345 m gives 12.345.
        for (route in routes) {
            distance = route.leg.distanceValue.toDouble()/1000
        }
        locationItem.distance =distance
        this.routes = routes
        var destinationLocation: LatLng? = null
        var sourceLocation: LatLng? = null

        try {
            for (route in routes) {
                // These shared fields on MapStyleFragment are set for every route, so the last
                // route wins.
                MapStyleFragment.distance= route.leg.distanceValue.toDouble()/1000
                MapStyleFragment.address= route.leg.endAddress
                val polyline=PolylineBuilder.build(route.points)
                googleMap.addPolyline(polyline)
                // This inner catch keeps the loop going when a route has no points, because
                // points[0] then throws.
                try {
                    if (route.endLocation != null) {
                        destinationLocation = route.endLocation
                    }
                    // The source is the first point of the first route that has one.
                    if (sourceLocation == null) {
                        if (route.points[0] != null) sourceLocation = route.points[0]
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // This gives an immediate view at zoom 12 on the source; the bounds animation below
            // then replaces it.
            if(sourceLocation!=null){
                googleMap.moveCamera(
                    com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
                        sourceLocation,
                        12f
                    )
                )
            }

            val markerOptions = MarkerOptions()
            // If no route had an endLocation, this throws; the outer catch then shows the error
            // toast, and the snapshot step below still runs.
            markerOptions.position(destinationLocation!!)
            markerOptions.icon(
                Utils.drawableToBitmap(
                    this, R.drawable.ic_destination_location
                )
            )
            googleMap.addMarker(markerOptions)

            val markerOptions1 = MarkerOptions()
            markerOptions1.position(sourceLocation!!)
            markerOptions1.icon(
                Utils.drawableToBitmap(
                    this, R.drawable.ic_source_location
                )
            )
            googleMap.addMarker(markerOptions1)

            // This is a fraction of the screen width; for example, 1080 px wide gives 108 px of
            // padding around the bounds.
            val padding = 0.1

            // Fit the map to the bounds of the polylines
            val boundsBuilder = LatLngBounds.Builder()

            for (route in routes) {
                for (point in route.points) {
                    boundsBuilder.include(point)
                }
            }

            // This throws if no point was included, for example when every route's point list is
            // empty; the outer catch handles it.
            val bounds = boundsBuilder.build()

            val screenWidth = resources.displayMetrics.widthPixels
            val screenHeight = resources.displayMetrics.heightPixels

            val cameraUpdate = com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds(
                bounds,
                (screenWidth * padding).toInt()
            )
            googleMap.animateCamera(cameraUpdate)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Error occurred on finding the directions...", Toast.LENGTH_SHORT).show()
        }

        // This sets the map's loaded callback in place of MapLoadedCallback, so the snapshot is
        // taken once the drawn polylines and markers have rendered.
        googleMap.setOnMapLoadedCallback {
            googleMap.snapshot { bitmap ->
                snapshotStream = ByteArrayOutputStream()
                // A null bitmap skips compression here.
                bitmap?.compress(Bitmap.CompressFormat.PNG,100, snapshotStream)
                locationItem.routes = Utils.saveBitmapToCache(this,bitmap,"snapshot")
                // This unlocks both click listeners and enables the buttons, ending the wait that
                // started when the spinner was shown.
                snapshotReady = true
                findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                findViewById<AppCompatButton>(ViewIds.btnLater).isEnabled = true
                findViewById<AppCompatButton>(ViewIds.btnNow).isEnabled = true
            }
        }
    }
}
