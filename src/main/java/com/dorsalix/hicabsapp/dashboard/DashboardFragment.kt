/*
 * Shows the rider's current position on a map and starts booking and tracking screens from it. The
 * map and the fused location client find the current fix. Reverse geocoding turns that fix into
 * the pickup fields of locationItem, which the destination shortcuts then send on to the next
 * activity. On each resume the booking list is loaded. Its first booking decides whether the track
 * button shows, and a local broadcast can later update that booking's vehicle number. When the
 * view is created, a review check runs and may open a rating dialog, and the device status is
 * sent.
 */
package com.dorsalix.hicabsapp.dashboard

import android.Manifest
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.location.Address
import android.location.Geocoder
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.dorsalix.hicabsapp.R
import com.dorsalix.hicabsapp.TrackingActivity
import com.dorsalix.hicabsapp.DeviceUtils
import com.dorsalix.hicabsapp.base.BaseFragment
import com.dorsalix.hicabsapp.base.Result
import com.dorsalix.hicabsapp.auth.BookingListResponse
import com.dorsalix.hicabsapp.auth.RideEstimate
import com.dorsalix.hicabsapp.extra.LocationReceiver
import com.dorsalix.hicabsapp.extra.LocationSettingsHelper
import com.dorsalix.hicabsapp.ui.activity.HomeActivity
import com.dorsalix.hicabsapp.ui.activity.SetDestinationActivity
import com.dorsalix.hicabsapp.util.Utils
import com.dorsalix.hicabsapp.util.Utils.makeResponseToast
import com.dorsalix.hicabsapp.viewmodel.BookingListViewModel
import com.dorsalix.hicabsapp.viewmodel.CheckBookingReviewViewModel
import com.dorsalix.hicabsapp.viewmodel.CustomerReviewViewModel
import com.dorsalix.hicabsapp.viewmodel.DashboardViewModel
import com.dorsalix.hicabsapp.viewmodel.SetStatusViewModel
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Dashboard screen with the map, the current location and the saved destination shortcuts.
 */
class DashboardFragment : BaseFragment(), OnMapReadyCallback {

    // location
    private var currentLatLng: LatLng? = null

    /**
     * Trip data passed to the next activity. The source fields are filled by
     * moveToCurrentLocation. Each click handler overwrites the destination fields before it checks
     * the source.
     */
    private lateinit var locationItem: RideEstimate
    /**
     * Copy of the reverse-geocoded address shown in tvAreaName, stored as locationItem.sourceName.
     */
    private var pickedAddress = ""

    private var fusedLocationClient: FusedLocationProviderClient? = null
    private lateinit var googleMap: GoogleMap

    /**
     * Rating dialog built by the latest showRatingDialog call. Its submit and close handlers
     * dismiss whichever dialog this field holds at that time.
     */
    lateinit var dialog: AlertDialog
    /**
     * Receives fixes only when lastLocation was null. It stops its own updates after the first
     * non-null fix.
     */
    var locationCallback: LocationCallback? = null
    private var locationReceiver: LocationReceiver? = null

    private lateinit var setStatusViewModel: SetStatusViewModel
    private lateinit var dashboardViewModel: DashboardViewModel
    private lateinit var bookingListViewModel: BookingListViewModel
    private lateinit var checkBookingReviewViewModel: CheckBookingReviewViewModel
    private lateinit var customerReviewViewModel: CustomerReviewViewModel
    /**
     * Becomes false when any rating dialog is dismissed, so no later showRatingDialog call on this
     * fragment instance shows its dialog.
     */
    var showDialog = true

    /**
     * Replaced by the bookings list of each successful result. Index 0 drives the track button's
     * visibility and the vehicle number it sends.
     */
    private lateinit var bookingItems: ArrayList<BookingListResponse.Booking>
    /**
     * Holds references to the same booking objects as bookingItems. Changing trackCabs[0] in
     * trackingReceiver therefore changes what the track button sends. It is created fresh by
     * loadBookingList.
     */
    private lateinit var trackCabs: ArrayList<BookingListResponse.Booking>

    /**
     * Used only by the fallback update request in moveToCurrentLocation, and set up in
     * onViewCreated.
     */
    val locationRequest: LocationRequest = LocationRequest.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering and unregistering are paired with onCreate and onDestroy, but onDestroy
        // always unregisters, even when onCreate skipped registering because the device was
        // offline.
        if (isOnline) {
            LocalBroadcastManager.getInstance(callback)
                .registerReceiver(trackingReceiver, IntentFilter("MyData"))
        } else {
            showMessage(getString(R.string.check_internet_connection))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.activity_dashboard, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(callback).unregisterReceiver(trackingReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        callback.unregisterReceiver(locationReceiver)
    }

    override fun releaseResources() {
        // Views are looked up on use (requireView().findViewById), not cached, so none is kept to drop.
    }

    /**
     * The booking list is reloaded on every resume, so the track button reflects bookings changed
     * while another screen was in front.
     */
    override fun onResume() {
        super.onResume()
        if (isOnline) {
            loadBookingList()
        } else {
            showMessage(getString(R.string.check_internet_connection))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        locationReceiver = LocationReceiver()
        // Each view registers its own receiver, and onDestroyView unregisters it.
        callback.registerReceiver(
            locationReceiver,
            IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION)
        )
        // Starts empty, so bookingItems[0] is never read from an uninitialised list before the
        // first result arrives.
        bookingItems = arrayListOf()
        setStatusViewModel = ViewModelProvider(this).get(SetStatusViewModel::class.java)
        // Scoped to callback rather than to this fragment, so other code using the same owner can
        // post currentLocationEvent to this screen.
        dashboardViewModel = ViewModelProvider(callback).get(DashboardViewModel::class.java)
        bookingListViewModel = ViewModelProvider(this).get(BookingListViewModel::class.java)
        checkBookingReviewViewModel =
            ViewModelProvider(this).get(CheckBookingReviewViewModel::class.java)
        customerReviewViewModel = ViewModelProvider(this).get(CustomerReviewViewModel::class.java)

        // A true event is handled exactly like a user tap on the current-location button,
        // including the GPS check.
        dashboardViewModel.currentLocationEvent.observe(viewLifecycleOwner, Observer {
            if (it) {
                view.findViewById<AppCompatImageView>(R.id.ivCurrentLocationBtn).performClick()
            }
        })

        // High accuracy, with updates every 5000 ms and none faster than 3000 ms. These settings
        // matter only while the fallback request is active.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        locationRequest.setInterval(5000)
        locationRequest.setFastestInterval(3000)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // For each non-null location, the callback calls moveToCurrentLocation again,
                // which now finds a last location, and then removes itself. One delivery is enough
                // to stop further updates.
                for (location in locationResult.locations) {
                    // Update UI with location data
                    location?.let {
                        moveToCurrentLocation(googleMap)
                        fusedLocationClient?.removeLocationUpdates(locationCallback)
                    }
                }
            }
        }


        setStatusViewModel.setStatusResult.observe(viewLifecycleOwner, Observer {
            if (it is Result.Success) {
                Log.e("setStatus", it.data)
            } else if (it is Result.Error) {
                it.makeResponseToast(callback)
            }
        })

        // Normalises each booking's date and time in place, collects the bookings into trackCabs
        // and sets the track button from the first booking.
        bookingListViewModel.bookingListResult.observe(viewLifecycleOwner, Observer {
            if (it is Result.Success) {
                bookingItems = it.data.bookings

                for (booking in it.data.bookings) {
                    // The same pattern is used to parse and to format, so the date is normalised
                    // rather than converted. For example, "5-3-2024" parses and is written back as
                    // "05-03-2024". Any exception, including a null jobDate, leaves the value
                    // unchanged.
                    val jobdateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                    val jobdateFormat2 = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH)
                    try {
                        val date = jobdateFormat.parse(booking.jobDate)
                        booking.jobDate = jobdateFormat2.format(date)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    // Drops the seconds, so "14:30:00" becomes "14:30". Here only ParseException
                    // is caught, and on it jobTime keeps its original text.
                    val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                    val dateFormat2 = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                    try {
                        val time = dateFormat.parse(booking.jobTime)
                        booking.jobTime = dateFormat2.format(time)
                        Log.e("Time", booking.jobTime)
                    } catch (e: ParseException) {

                    }
                    // Adds to the list created by the latest loadBookingList call.
                    trackCabs.add(booking)
                }
                // The button shows only when the first booking has driverAccepted equal to "yes"
                // in any case and a vehicleNo that is neither empty nor the literal text "null".
                // For example, "YES" with "ABC123" shows it, and "yes" with "null" hides it.
                if (bookingItems.isNotEmpty() && bookingItems[0].driverAccepted.equals(
                        "yes",
                        ignoreCase = true
                    )
                    && (bookingItems[0].vehicleNo.isNotEmpty() && bookingItems[0].vehicleNo != "null")
                ) {
                    view.findViewById<AppCompatButton>(R.id.btn_track1).visibility = View.VISIBLE
                } else {
                    view.findViewById<AppCompatButton>(R.id.btn_track1).visibility = View.GONE
                }
            } else if (it is Result.Error) {
                it.makeResponseToast(callback)
            }
        })
        // Only the first entry of the response is read. A rating dialog opens when its reviewed
        // field is exactly the string "0".
        checkBookingReviewViewModel.checkReviewResult.observe(viewLifecycleOwner, Observer {
            if (it is Result.Success) {
                val bookingId = it.data.data[0].id
                if (it.data.data[0].reviewed == "0") {
                    showRatingDialog(bookingId)
                }
            } else if (it is Result.Error) {
                it.makeResponseToast(callback)
            }
        })

        customerReviewViewModel.setStatusResult.observe(viewLifecycleOwner, Observer {
            if (it is Result.Success) {
                Log.e("customerReview", it.data)
            } else if (it is Result.Error) {
                it.makeResponseToast(callback)
            }
        })
        customerReviewViewModel.customerReviewDeclinedResult.observe(viewLifecycleOwner,
            Observer {
                if (it is Result.Success) {
                    Log.e("customerReviewDeclined", it.data)
                } else if (it is Result.Error) {
                    it.makeResponseToast(callback)
                }
            })

        // referencing fused location client
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(callback)

        // getMapAsync calls onMapReady once the map is ready. The cast is safe-called, so a
        // different fragment under R.id.map simply never reaches onMapReady.
        childFragmentManager.findFragmentById(R.id.map)?.let { fragment ->
            (fragment as? SupportMapFragment)?.getMapAsync(this)
        }

        // current location event
        view.findViewById<AppCompatImageView>(R.id.ivCurrentLocationBtn).setOnClickListener {
            // GPS on goes straight to the map; otherwise location settings are checked first, and
            // that check taps this button again when they are enabled.
            if (callback.isGpsEnabled()) {
                // googleMap is lateinit and is set only in onMapReady; a tap before the map loads
                // does nothing, as onMapReady moves to the current location itself.
                if (::googleMap.isInitialized) moveToCurrentLocation(googleMap)
            } else {
                checkLocationEnabled()
            }
        }
        // Created once per view. All click handlers below share this one object.
        locationItem = RideEstimate()
        // on pickup location click
        view.findViewById<AppCompatTextView>(R.id.etPickupLocation).setOnClickListener {
            // The destination is cleared so a value left over from a shortcut click is not sent
            // with the pickup screen.
            locationItem.destinationName = ""
            locationItem.destinationLatitude = 0.0
            locationItem.destinationLongitude = 0.0
            // A zero latitude or longitude is treated as having no current location yet, which is
            // the state until moveToCurrentLocation succeeds.
            if (locationItem.sourceLatitude == 0.0 || locationItem.sourceLongitude == 0.0)
                showMessage(getString(R.string.select_current_location))
            else
                startActivity(
                    Intent(
                        callback,
                        SetDestinationActivity::class.java
                    ).putExtra("location", locationItem)
                )
        }

        // on home click
        view.findViewById<View>(R.id.ivRides).setOnClickListener {
            // The name is built from two text views, for example "Home, <address text>". The
            // coordinates below are fixed values in code and are not derived from that text.
            locationItem.destinationName = view.findViewById<AppCompatTextView>(R.id.tvHome)
                .text.toString() + ", " +
                    view.findViewById<AppCompatTextView>(R.id.tvHomeAddress).text.toString()
            locationItem.destinationLatitude = 35.85411349999999
            locationItem.destinationLongitude = 14.4832795

            // The source is checked in order: it must be set, and Utils.isInMalta must then accept
            // it. Only then does HomeActivity start. Otherwise a different message is shown for
            // each failed check.
            if (locationItem.sourceLatitude == 0.0 || locationItem.sourceLongitude == 0.0)
                showMessage(getString(R.string.select_current_location))
            else if (Utils.isInMalta(
                    callback,
                    locationItem.sourceLatitude,
                    locationItem.sourceLongitude
                )
            )
                startActivity(
                    Intent(
                        callback,
                        HomeActivity::class.java
                    ).putExtra("location", locationItem)
                )
            else
                showMessage(getString(R.string.select_location_within_malta))
        }
        // on work click
        view.findViewById<View>(R.id.ivDistance).setOnClickListener {
            // Same flow as the home shortcut, with the work text views and their own fixed
            // coordinates.
            locationItem.destinationName =
                view.findViewById<AppCompatTextView>(R.id.tvWork).text.toString() + ", " +
                        view.findViewById<AppCompatTextView>(R.id.tvWorkAddress).text.toString()
            locationItem.destinationLatitude = 35.9093254
            locationItem.destinationLongitude = 14.5052338

            if (locationItem.sourceLatitude == 0.0 || locationItem.sourceLongitude == 0.0)
                showMessage(getString(R.string.select_current_location))
            else if (Utils.isInMalta(
                    callback,
                    locationItem.sourceLatitude,
                    locationItem.sourceLongitude
                )
            )
                startActivity(
                    Intent(
                        callback,
                        HomeActivity::class.java
                    ).putExtra("location", locationItem)
                )
            else
                showMessage(getString(R.string.select_location_within_malta))
        }
        // on other click
        view.findViewById<View>(R.id.ivHours).setOnClickListener {
            // Same flow as the home shortcut, with the other text views and their own fixed
            // coordinates.
            locationItem.destinationName =
                view.findViewById<AppCompatTextView>(R.id.tvOther).text.toString() + ", " +
                        view.findViewById<AppCompatTextView>(R.id.tvOtherAddress).text.toString()
            locationItem.destinationLatitude = 35.9191716
            locationItem.destinationLongitude = 14.4897774

            if (locationItem.sourceLatitude == 0.0 || locationItem.sourceLongitude == 0.0)
                showMessage(getString(R.string.select_current_location))
            else if (Utils.isInMalta(
                    callback,
                    locationItem.sourceLatitude,
                    locationItem.sourceLongitude
                )
            )
                startActivity(
                    Intent(
                        callback,
                        HomeActivity::class.java
                    ).putExtra("location", locationItem)
                )
            else
                showMessage(getString(R.string.select_location_within_malta))
        }

        // Uses bookingItems[0]; the button is visible only after a non-empty list, or after a
        // tracking broadcast while the loaded list has a booking.
        view.findViewById<AppCompatButton>(R.id.btn_track1).setOnClickListener {
            // Sends bookingItems[0].vehicleNo, which trackingReceiver may have overwritten through
            // the shared booking object.
            val intent =
                Intent(
                    callback,
                    TrackingActivity::class.java
                ).putExtra(
                    "vehicleno",
                    bookingItems[0].vehicleNo
                )
            startActivity(intent)
        }
        // The review check runs once per created view, unlike the booking list, which reloads on
        // every resume.
        if (isOnline) {
            loadCheckBookingReview()
        } else {
            showMessage(getString(R.string.check_internet_connection))
        }

        // Runs on every view creation, whether or not the device is online.
        sendDeviceStatus()
    }

    /**
     * Reads the token from the "myprefe" preferences. If it is missing, an empty string is sent.
     */
    private fun loadCheckBookingReview() {


        val token: String =
            requireContext().getSharedPreferences("myprefe", Context.MODE_PRIVATE)
                .getString("token", "") ?: ""
        checkBookingReviewViewModel.doCheckBookingReview(
            token
        )
    }


    /**
     * Asks for the fine and coarse location permissions together with external-storage write
     * through Dexter. onSameThread delivers the listener callbacks on the calling thread.
     */
    private fun requestLocationPermissions() {
        Dexter.withContext(callback)
            .withPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                // The request continues without showing any rationale to the user.
                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }

                // The map moves only when all three requested permissions are granted. Otherwise
                // nothing happens, and errors are ignored by the empty error listener.
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        moveToCurrentLocation(googleMap)
                    }

                    if (report.deniedPermissionResponses.size > 0) {
                    }
                }
            })
            .withErrorListener { }.onSameThread().check()
    }

    /**
     * Does nothing unless the fine or the coarse location permission is granted; either one is
     * enough. It then reads the last known location and either draws it or falls back to live
     * updates.
     */
    private fun moveToCurrentLocation(map: GoogleMap) {
        if (ContextCompat.checkSelfPermission(
                callback,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != android.content.pm.PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                callback,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
        } else {
            // The result arrives asynchronously. Every step below runs inside the try, so any
            // exception is only printed and the fields keep their previous values.
            fusedLocationClient?.lastLocation?.addOnCompleteListener(OnCompleteListener { task ->
                try {
                    Log.e("kp", "onSuccess")
                    // Got last known location. In some rare situations this can be null.
                    if (task.result == null) {
                        showMessage(getString(R.string.no_location_found))
                        // Starts the callback set up in onViewCreated. That callback calls this
                        // method again with the first fix and then stops the updates.
                        fusedLocationClient?.requestLocationUpdates(
                            locationRequest,
                            locationCallback,
                            null
                        )
                    } else {
                        val location = task.result!!
                        // Clearing first leaves at most one marker from this method on the map.
                        map.clear() // map clear
                        currentLatLng =
                            LatLng(location.latitude, location.longitude)
                        val options = MarkerOptions()
                        options.position(currentLatLng!!) // setting position
                        options.icon(
                            BitmapDescriptorFactory.fromResource(
                                R.drawable.ic_marker
                            )
                        ) // setting default icon
                        // The marker is added through a post to viewBottom's queue, so it is drawn
                        // after this listener returns rather than in the same pass as clear.
                        requireView().findViewById<View>(R.id.viewBottom).post {
                            map.addMarker(options) // adding default marker to the map
                        }
                        val cameraPosition = CameraPosition.Builder()
                            .target(currentLatLng)
                            .zoom(15f)
                            .build()
                        // Centres the camera on the fix at zoom 15 with no animation.
                        map.moveCamera(
                            CameraUpdateFactory.newCameraPosition(
                                cameraPosition
                            )
                        )
                        // Asks for at most one address. Index 0 is then read directly, so an empty
                        // or null list throws before the source fields are updated, and the catch
                        // handles it.
                        val addresses: List<Address>? = Geocoder(callback).getFromLocation(
                            location.latitude,
                            location.longitude,
                            1
                        )
                        // The address text is shown first and then read back from the view, so
                        // pickedAddress and sourceName hold exactly what is displayed.
                        requireView().findViewById<TextView>(R.id.tvAreaName).text =
                            addresses!![0].getAddressLine(0)
                        pickedAddress =
                            requireView().findViewById<TextView>(R.id.tvAreaName).text.toString()
                        // Once these are set to non-zero values, the pickup and shortcut handlers
                        // accept clicks.
                        locationItem.sourceName = pickedAddress
                        locationItem.sourceLatitude = location.latitude
                        locationItem.sourceLongitude = location.longitude
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }

    /**
     * Stores the map for the other methods to use. It then starts the location flow: with GPS on
     * it requests permissions, which on success moves to the current location, and with GPS off it
     * goes to the settings check.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        // keep the map content above the bottom panel
        requireView().findViewById<View>(R.id.viewBottom).post {
            googleMap.setPadding(
                0,
                0,
                0,
                requireView().findViewById<View>(R.id.viewBottom).height
            )
        }

        if (callback.isGpsEnabled())
            requestLocationPermissions()
        else {
            checkLocationEnabled()
        }

        // The built-in my-location button is turned off only when at least one location permission
        // is already granted.
        if (ContextCompat.checkSelfPermission(
                callback,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != android.content.pm.PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                callback,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            return
        } else {
            googleMap.uiSettings.isMyLocationButtonEnabled = false
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    /**
     * trackCabs is recreated before each request, so bookings from an earlier load are not
     * repeated in it.
     */
    private fun loadBookingList() {
        trackCabs = arrayListOf()
        val token: String? =
            callback.getSharedPreferences("myprefe", Context.MODE_PRIVATE).getString("token", null)
        // Unlike the other token reads, a missing token here is null, and toString() turns it into
        // the four-letter text "null" that is then sent.
        bookingListViewModel.deSetBookingData(token.toString())
    }

    /**
     * Reports the stored token, the device token from DeviceUtils and the fixed platform value
     * "android". The observer set up in onViewCreated logs the result or shows an error toast.
     */
    private fun sendDeviceStatus() {
        println("inside to get Data for Confirm Page")
        val token: String =
            callback.getSharedPreferences("myprefe", Context.MODE_PRIVATE)
                .getString("token", "") ?: ""

        val deviceToken: String =
            DeviceUtils.getDeviceToken(callback)

        setStatusViewModel.setStatus(
            token,
            deviceToken,
            "android"
        )


    }

    /**
     * Builds a new rating dialog on each call and stores it in dialog. It shows the dialog only
     * while showDialog is still true.
     */
    private fun showRatingDialog(bookingId: String) {
        val dialogView =
            callback.layoutInflater.inflate(R.layout.activity_rating_popup, null)
        val ratingBar = dialogView.findViewById<RatingBar>(R.id.ratingbar)
        val feedback = dialogView.findViewById<EditText>(R.id.feedback)
        val title = dialogView.findViewById<View>(R.id.app_rate_dialog_title_text) as TextView
        TextViewCompat.setAutoSizeTextTypeWithDefaults(
            title,
            TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM
        )
        val btnCloseRating = dialogView.findViewById<ImageView>(R.id.closebutton)
        val submit = dialogView.findViewById<Button>(R.id.submit)
        submit.setOnClickListener {
            // A rating below 1 is rejected with a toast. Only ratings of at least 1 are sent.
            if (ratingBar.rating < 1) {
                Toast.makeText(activity, "Please rate it.", Toast.LENGTH_SHORT).show()
            } else {
                dialog.dismiss()
                ProgressDialog(activity)
                val token: String =
                    callback.getSharedPreferences("myprefe", Context.MODE_PRIVATE)
                        .getString("token", "") ?: ""
                // bookingId must be a decimal integer string, or parseInt throws
                // NumberFormatException inside this click handler.
                val bookinid = Integer.parseInt(bookingId)


                // The rating is sent as a float's text, for example 4 stars as "4.0", together
                // with the feedback text, which may be empty.
                customerReviewViewModel.doSetStatus(
                    token,
                    bookinid,
                    ratingBar.rating.toString(),
                    feedback.text.toString()
                )
            }
        }
        // Closing the dialog also records the review as declined on the server, separately from a
        // plain dismiss.
        btnCloseRating.setOnClickListener {
            dialog.dismiss()
            val token: String =
                callback.getSharedPreferences("myprefe", Context.MODE_PRIVATE)
                    .getString("token", "") ?: ""
            customerReviewViewModel.customerReviewDeclined(token, Integer.parseInt(bookingId))

        }
        // The hint follows the chosen rating: 2 or fewer stars asks what went wrong, 4 or more
        // asks what was enjoyed, and anything in between, such as 2.5 or 3, asks for suggestions.
        ratingBar.onRatingBarChangeListener =
            RatingBar.OnRatingBarChangeListener { _, rating, _ ->
                val hint: String
                hint = if (rating <= 2) {
                    "Please let us know, what went wrong ? "
                } else if (rating >= 4) {
                    "Please share with us, what you enjoyed. Thank you."
                } else {
                    "Please provide suggestions to improve our service."
                }
                feedback.hint = hint
            }


        val builder = AlertDialog.Builder(callback)
        builder.setCancelable(true)
        builder.setView(dialogView)
        this.dialog = builder.create()

        val window: Window? = this.dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        // Every dismissal sets showDialog to false, whether from submit, close or cancel.
        this.dialog.setOnDismissListener {
            showDialog = false
        }
        if (showDialog) {
            this.dialog.show()
        }
    }

    /**
     * Delegates to LocationSettingsHelper. When it reports that location is enabled, the
     * current-location button is tapped again, which repeats its own GPS check.
     */
    private fun checkLocationEnabled() {
        val locationSettingsHelper = LocationSettingsHelper(callback)
        locationSettingsHelper.checkLocationSettings(object : LocationSettingsHelper.SettingsCallback {
            override fun onResult(isEnabled: Boolean) {
                // Shows the raw result as a message, either "true" or "false".
                showMessage(isEnabled.toString())
                if (isEnabled) {
                    // view!! requires the fragment's view to still exist when the result arrives.
                    view!!.findViewById<AppCompatImageView>(R.id.ivCurrentLocationBtn).performClick()
                }
            }
        })
    }

    /**
     * Registered in onCreate, so it can fire while there is no view; the button is then left alone.
     */
    private val trackingReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Handles "MyData" broadcasts. It writes the "id" extra, or an empty string when the extra
        // is absent, into the first booking of the latest loaded list.
        override fun onReceive(context: Context, intent: Intent) {
            // trackCabs is empty between loadBookingList and the arrival of its result, so a
            // broadcast in that window is ignored.
            if (trackCabs.isNotEmpty()) {
                // This object is also bookingItems[0], so the track button then sends this value.
                trackCabs[0].vehicleNo = intent.getStringExtra("id") ?: ""

                view?.findViewById<AppCompatButton>(R.id.btn_track1)?.visibility =
                    View.VISIBLE
            }
        }
    }


}
