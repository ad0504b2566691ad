/*
 * Lets the rider set a pickup and a drop point on a Google map, either by panning the map or by
 * searching with Places autocomplete, and passes both to HomeActivity. onCreate wires the views
 * and asks for the map. onMapReady then centers on the device location, styles the map and
 * registers a camera idle listener that reverse-geocodes the map center into whichever address
 * field pickupMode selects. Autocomplete results arrive in onActivityResult, which moves the
 * camera and sets placeSelected so the next idle event leaves the chosen name alone. Coordinates
 * and names are mirrored into locationItem, which the confirm button checks before starting
 * HomeActivity.
 */
package com.dorsalix.hicabsapp.ui.activity

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewParent
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.dorsalix.hicabsapp.R
import com.dorsalix.hicabsapp.ViewIds
import com.dorsalix.hicabsapp.auth.RideEstimate
import com.dorsalix.hicabsapp.base.BaseActivity
import com.dorsalix.hicabsapp.util.Utils
import com.google.android.gms.tasks.OnSuccessListener
import java.io.IOException

class ChooseOnMapActivity : BaseActivity(), OnMapReadyCallback {
    /**
     * Assigned only in onMapReady; moveCamera and the idle listener need it set first, since
     * reading an unassigned lateinit throws.
     */
    private lateinit var googleMap: GoogleMap
    /**
     * Collects the chosen coordinates and names; it is filled by the idle listener and
     * onActivityResult, and sent to HomeActivity on confirm.
     */
    private lateinit var locationItem: RideEstimate
    /**
     * Last chosen pickup and drop points; the click listeners pan back to them unless they equal
     * LatLng(0.0, 0.0), and confirm compares them for equality.
     */
    private var pickupLatLng: LatLng? = null
    private var dropLatLng: LatLng? = null
    /**
     * Set after an autocomplete pick so that the camera idle event caused by moving there skips
     * reverse geocoding once, then is reset.
     */
    private var placeSelected = false
    private var locationClient: FusedLocationProviderClient? = null
    /**
     * True while the map center edits pickup, false while it edits drop; only the four click
     * listeners change it.
     */
    private var pickupMode = true
    /**
     * Cleared after the first pickup fills in, so the automatic switch to drop happens only once.
     */
    private var initialCameraMove = true
    private var mapFragment: SupportMapFragment? = null
    /**
     * Request codes telling onActivityResult whether an autocomplete result is for pickup or for
     * drop.
     */
    private val pickupRequestCode = 25
    private val dropRequestCode = 26

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_booking_pickup_new)
        setupToolbar()
        setBackButtonEnabled(true)
        setToolbarTitle("Select Pickup & Drop Points")
        // Must run after setContentView, because it looks up the map fragment and the address
        // views in this layout.
        initLocationState()
    }

    /**
     * Animates to the point at zoom 15; the move ends in a camera idle event, which the listener
     * set in onMapReady reacts to.
     */
    private fun moveCamera(latLng: LatLng) {
        googleMap.animateCamera(
            CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                    .target(latLng)
                    .zoom(15f)
                    .build()
            )
        )
    }
    private fun initLocationState() {
        locationClient = LocationServices.getFusedLocationProviderClient(this)
        // A safe cast to a nullable type, so a layout without this fragment leaves mapFragment
        // null and onMapReady is never called.
        mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)
        locationItem = RideEstimate()
        // Pickup and drop start from the coordinates held by a freshly created RideEstimate.
        pickupLatLng = LatLng(locationItem.sourceLatitude, locationItem.sourceLongitude)
        dropLatLng = LatLng(locationItem.destinationLatitude, locationItem.destinationLongitude)
        setupClickListeners()

    }

    /**
     * Does nothing unless fine or coarse location permission is granted. Otherwise it starts
     * high-accuracy updates every 50000 ms (50 s) whose callback unregisters itself on the first
     * non-null fix. Separately, it reads the last known location and either clears the map and
     * animates to it, or shows a toast when there is none.
     */
    private fun centerOnCurrentLocation(googleMap: GoogleMap) {

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
        } else {
            // Declared before it is assigned so that the callback object can pass itself to
            // removeLocationUpdates.
            var callback: LocationCallback? = null
            val request = LocationRequest.create()
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            request.setInterval(50000)
            callback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    for (location in locationResult.locations) {
                        if (location != null && locationClient != null && callback != null) {
                            locationClient?.removeLocationUpdates(callback)

                        }
                    }
                }
            }
            // Updates are delivered on the calling thread's looper; the callers here run on the
            // main thread.
            locationClient?.requestLocationUpdates(request, callback, Looper.myLooper())

            val task = locationClient?.lastLocation
            task?.addOnSuccessListener(object : OnSuccessListener<Location?> {
                override fun onSuccess(location: Location?) {
                    // Exceptions from clearing or moving the map are printed and otherwise
                    // ignored.
                    try {
                        if (location != null) {
                            googleMap.clear()
                            moveCamera(LatLng(location.latitude, location.longitude))
                        } else
                            showToast(getString(R.string.no_location_found))

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }
    }

    /**
     * Built non-cancelable, so back presses and outside taps do not close it; Settings opens the
     * system location settings, and Cancel uses the shared CancelClickListener.
     */
    private fun showGpsDisabledDialog() {
        val alertDialogBuilder =
            AlertDialog.Builder(
                ContextThemeWrapper(
                    this,
                    R.style.AlertDialogTheme
                )
            )
        alertDialogBuilder.setMessage("GPS is disabled in your device. Would you like to enable it?")
        alertDialogBuilder.setCancelable(false)
        alertDialogBuilder.setPositiveButton(
            "Settings"
        ) { dialog, id ->
            val callGPSSettingIntent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            startActivity(callGPSSettingIntent)
        }
        alertDialogBuilder.setNegativeButton(
            "Cancel",
            CancelClickListener.instance
        )
        val alert: Dialog = alertDialogBuilder.create()
        alert.show()
    }

    /**
     * Stores the map, then either centers on the device or asks the user to enable GPS, before
     * applying UI settings and the raw-resource map style.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.let {

            this.googleMap = it
            if (isGpsEnabled()) {
                centerOnCurrentLocation(googleMap)
            } else {
                showGpsDisabledDialog()
            }

            val mapSettings = googleMap.uiSettings
            mapSettings.setMapToolbarEnabled(false)
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL)
            googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.uber_style))

            // Without either location permission the method returns here, so the my-location layer
            // and the camera idle listener below are never set up.
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            } else {
                googleMap.setMyLocationEnabled(true)
                // Any failure in the lookups or casts below, such as a missing view, is caught and
                // printed, and the button stays where it was.
                try {
                    // Move the map's my-location button to the bottom of the screen
                    val buttonParent: ViewParent? =
                        mapFragment?.view?.findViewById<View>(Integer.parseInt("1"))?.parent
                    val mLocationButton =
                        (buttonParent as View).findViewById<View>(Integer.parseInt("2"))
                    val rlp = mLocationButton.layoutParams as RelativeLayout.LayoutParams
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0)
                    rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                    // Margins are in pixels: 30 on the right and 240 at the bottom.
                    rlp.setMargins(0, 0, 30, 240)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // Runs each time the camera stops, whether after moveCamera or after the user pans.
            googleMap.setOnCameraIdleListener {
                val latLng = googleMap.cameraPosition.target
                // A target of exactly 0,0 is not geocoded; the map recenters on the device
                // location instead.
                if (latLng != LatLng(0.0, 0.0)) {
                    if (!placeSelected) {
                        if (pickupMode) {
                            val text = findViewById<EditText>(ViewIds.pickupAddress)
                            text.setText(
                                reverseGeocode(
                                    latLng.latitude,
                                    latLng.longitude,
                                    ""
                                )
                            )
                            // The stored name is read back from the field, so an empty geocoder
                            // result stores an empty sourceName.
                            pickupLatLng = latLng
                            locationItem.sourceLatitude = (latLng.latitude)
                            locationItem.sourceLongitude = (latLng.longitude)
                            locationItem.sourceName =
                                findViewById<EditText>(ViewIds.pickupAddress).text.toString()
                            // After the first pickup fix, switch to choosing the drop point
                            if (initialCameraMove) {
                                // Clicking the drop field runs its listener, which sets pickupMode
                                // to false and pans to dropLatLng when that point is set.
                                findViewById<EditText>(ViewIds.dropAddress).performClick()
                                initialCameraMove = false
                            }

                        } else {
                            val text = findViewById<EditText>(ViewIds.dropAddress)
                            text.setText(
                                reverseGeocode(
                                    latLng.latitude,
                                    latLng.longitude,
                                    ""
                                )
                            )
                            dropLatLng = latLng
                            locationItem.destinationLatitude = (latLng.latitude)
                            locationItem.destinationLongitude = (latLng.longitude)
                            // When the geocoder finds nothing, the field and destinationName are
                            // both empty strings, while dropLatLng still takes the new point.
                            locationItem.destinationName =
                                findViewById<EditText>(ViewIds.dropAddress).text.toString()
                        }

                    } else {
                        // Uses up the flag set by onActivityResult, so only the idle event from
                        // that one camera move is skipped.
                        placeSelected = false
                    }
                } else {
                    centerOnCurrentLocation(googleMap)
                }

            }
        }
    }

    /**
     * Registers listeners for the two address fields, the two search buttons and the confirm
     * button; every one of them needs a network connection and otherwise shows a toast.
     */
    private fun setupClickListeners() {
        // Autocomplete results carry the ID, name, coordinates and address, and searches are
        // limited to the country code MT.
        val fields =
            listOf(Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS)
        val autocompleteIntent =
            Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, fields)
                .setCountry("MT")
                .build(this)


        // Tapping the drop field only switches to drop mode and pans back; it does not open a
        // search.
        findViewById<EditText>(ViewIds.dropAddress)
            .setOnClickListener {
                if (isNetworkAvailable()) {

                    pickupMode = false
                    placeSelected = false
                    findViewById<ImageView>(ViewIds.locationIcon).setImageResource(
                        R.drawable.ic_destination_location
                    )


                    val latLng = dropLatLng
                    if (latLng != null && latLng != LatLng(0.0, 0.0)) {
                        moveCamera(latLng)
                    }
                } else
                    showToast(getString(R.string.check_internet_connection))
            }
        // Makes the same switch as the drop field, then opens full-screen autocomplete, whose
        // result returns with dropRequestCode.
        findViewById<ImageView>(ViewIds.dropButton)
            .setOnClickListener {
                if (isNetworkAvailable()) {
                    pickupMode = false
                    placeSelected = false
                    findViewById<ImageView>(ViewIds.locationIcon).setImageResource(
                        R.drawable.ic_destination_location
                    )


                    val latLng = dropLatLng
                    if (latLng != null && latLng != LatLng(0.0, 0.0)) {
                        moveCamera(latLng)
                    }
                    startActivityForResult(
                        autocompleteIntent,
                        dropRequestCode
                    )
                } else
                    showToast(getString(R.string.check_internet_connection))
            }
        // Pickup counterpart of the drop button; its result returns with pickupRequestCode.
        findViewById<ImageView>(ViewIds.pickupButton)
            .setOnClickListener {
                if (isNetworkAvailable()) {
                    pickupMode = true
                    placeSelected = false
                    findViewById<ImageView>(ViewIds.locationIcon).setImageResource(
                        R.drawable.ic_source_location
                    )

                    val latLng = pickupLatLng
                    if (latLng != null && latLng != LatLng(0.0, 0.0)) {
                        moveCamera(latLng)
                    }

                    startActivityForResult(
                        autocompleteIntent,
                        pickupRequestCode
                    )
                } else
                    showToast(getString(R.string.check_internet_connection))
            }
        // Pickup counterpart of the drop field: it switches to pickup mode and pans back without
        // opening a search.
        findViewById<EditText>(ViewIds.pickupAddress)
            .setOnClickListener {
                if (isNetworkAvailable()) {
                    pickupMode = true
                    placeSelected = false
                    findViewById<ImageView>(ViewIds.locationIcon).setImageResource(
                        R.drawable.ic_source_location
                    )

                    val latLng = pickupLatLng
                    if (latLng != null && latLng != LatLng(0.0, 0.0)) {
                        moveCamera(latLng)
                    }

                } else
                    showToast(getString(R.string.check_internet_connection))
            }

        // Checks run in order, and the first failure picks the toast: pickup equal to drop, pickup
        // failing Utils.isInMalta, then drop failing it. For example, if both points are
        // LatLng(35.9, 14.5), the first check fires. On success, HomeActivity starts with
        // locationItem under the extra key "location".
        findViewById<AppCompatButton>(ViewIds.confirmButton)
            .setOnClickListener {
                val message =
                    if (isNetworkAvailable()) {
                        // LatLng compares latitude and longitude by value, so two separately built
                        // points at the same spot are equal.
                        if (pickupLatLng != null && pickupLatLng == dropLatLng)
                            getString(R.string.toast_pickup_drop_not_same)
                        else if (!Utils.isInMalta(
                                this,
                                locationItem.sourceLatitude,
                                locationItem.sourceLongitude
                            )
                        )
                            getString(R.string.toast_pickup_within_malta)
                        else if (!Utils.isInMalta(
                                this,
                                locationItem.destinationLatitude,
                                locationItem.destinationLongitude
                            )
                        )
                            getString(R.string.toast_dropoff_within_malta)
                        else {
                            startActivity(
                                Intent(this, HomeActivity::class.java)
                                    .putExtra(
                                        "location",
                                        locationItem
                                    )
                            )
                            // Finishing and returning skip the toast below, so the toast is shown
                            // only for a failed check or a missing network.
                            finish()
                            return@setOnClickListener
                        }


                    } else getString(R.string.check_internet_connection)
                showToast(message)

            }
    }

    /**
     * Only RESULT_OK is handled, so a cancelled search leaves the fields and stored points
     * unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (RESULT_OK == resultCode) {
            if (requestCode == pickupRequestCode) {
                // Set before moveCamera so the idle event from that move does not overwrite the
                // chosen place with the address of the map center.
                placeSelected = true
                // A null intent together with RESULT_OK throws here.
                val place = Autocomplete.getPlaceFromIntent(data!!)
                val latLng = place.latLng
                // A place without coordinates changes nothing else, but placeSelected stays set
                // and will skip the next idle event.
                if (latLng != null) {
                    moveCamera(latLng)
                    val text = findViewById<EditText>(ViewIds.pickupAddress)
                    // The place name becomes the first part of the text; a null name becomes an
                    // empty string, so the first part of the geocoded address line is used
                    // instead.
                    text.setText(
                        reverseGeocode(
                            latLng.latitude,
                            latLng.longitude,
                            place.name ?: ""
                        )
                    )
                    pickupLatLng = latLng
                    locationItem.sourceLatitude = (latLng.latitude)
                    locationItem.sourceLongitude = (latLng.longitude)
                    locationItem.sourceName = text.text.toString()

                }

            } else if (requestCode == dropRequestCode) {
                // Same flow as the pickup branch, writing to the drop field and the destination
                // values.
                placeSelected = true
                val place = Autocomplete.getPlaceFromIntent(data!!)
                val latLng = place.latLng
                if (latLng != null) {
                    moveCamera(latLng)
                    val text = findViewById<EditText>(ViewIds.dropAddress)

                    text.setText(
                        reverseGeocode(
                            latLng.latitude,
                            latLng.longitude,
                            place.name ?: ""
                        )
                    )
                    dropLatLng = latLng
                    locationItem.destinationLatitude = (latLng.latitude)
                    locationItem.destinationLongitude = (latLng.longitude)
                    locationItem.destinationName = text.text.toString()

                }
            }
        }

    }

    /**
     * Returns "name, city, country" for the first geocoder match, or an empty string when nothing
     * matches or the geocoder cannot be reached. With an empty placeName, the part of address
     * line 0 before the first comma is used instead. For example, "12 Main St, Town, Country"
     * gives "12 Main St". A null city or country shows as the text "null".
     */
    private fun reverseGeocode(lat: Double, lon: Double, placeName: String): String {
        // getFromLocation blocks the calling thread, here the UI thread, until the geocoder
        // answers; an IOException is turned into a null result.
        val geocoder = Geocoder(this)
        val addresses = try { geocoder.getFromLocation(lat, lon, 1) } catch (e: IOException) { null }
        var finalLoc = ""

        if (addresses != null && addresses.size > 0) {
            val city = addresses[0].locality
            val country = addresses[0].countryName
            val searchablePlaceName = if (placeName.isEmpty()) {
                val address = addresses[0].getAddressLine(0)
                // The line is split with a regex on commas and element 0 is kept, so a line
                // without a comma is kept whole.
                address.split(",".toRegex()).toTypedArray()[0]
            } else
                placeName

            finalLoc = "$searchablePlaceName, $city, $country"

        }
        return finalLoc
    }

}
