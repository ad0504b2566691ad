/*
 * Lets the user choose a pickup and a drop-off for the RideEstimate passed in the "location"
 * extra, then passes the updated estimate to HomeActivity and finishes. The estimate can be filled
 * in three ways: tapping a list of recent bookings and fixed places, tapping an autocomplete
 * result under either address field, or using the current-location button. That button runs a GPS
 * check, then a runtime permission request, then a location fetch, and opens ChooseOnMapActivity.
 * The isSourceSelected flag, together with focus, decides which field a list tap fills. Text
 * watchers, a focus listener and a keyboard-height layout listener switch between the static list,
 * the search panel and the map group. Before moving on, every selection path checks that both
 * fields are filled, that both points pass isInMalta and that the two points differ.
 */
package com.dorsalix.hicabsapp.ui.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.dorsalix.hicabsapp.R
import com.dorsalix.hicabsapp.adapters.PlaceAdapter
import com.dorsalix.hicabsapp.adapters.PlaceSearchAdapter
import com.dorsalix.hicabsapp.auth.RideEstimate
import com.dorsalix.hicabsapp.auth.RideListResponse
import com.dorsalix.hicabsapp.base.BaseActivity
import com.dorsalix.hicabsapp.base.Result
import com.dorsalix.hicabsapp.util.Utils
import com.dorsalix.hicabsapp.util.Utils.isInMalta
import com.dorsalix.hicabsapp.util.Utils.makeResponseToast
import com.dorsalix.hicabsapp.viewmodel.LastThreeBookingViewModel
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.PermissionRequestErrorListener
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

/**
 * The activity is the focus listener for both address fields, so a single onFocusChange handles
 * them and tells them apart by view id.
 */
class SetDestinationActivity : BaseActivity(), OnMapReadyCallback, View.OnFocusChangeListener {

    /**
     * Scoped to this activity through ViewModelProvider. Its lastThreeBookingsResult is observed
     * in onCreate before fetchLastThreeBookings is called.
     */
    private lateinit var mGetLastThreeBooking: LastThreeBookingViewModel
    /**
     * Every selection path edits this object in place. A latitude or longitude of 0.0 means "not
     * set": the text watchers write 0.0 when a field is emptied, and the list-tap handler tests
     * for it.
     */
    private lateinit var locationItem: RideEstimate
    /**
     * Feeds the rvLastBookings list, which holds the recent bookings followed by the fixed places.
     */
    private lateinit var adapter: PlaceAdapter
    /**
     * Backing list for adapter. The bookings observer appends mapped bookings first and then the
     * fixed places.
     */
    private lateinit var alStaticList: ArrayList<RideListResponse.RideStop>
    /**
     * True means the next tap in the static list fills the pickup; false means it fills the
     * drop-off. Focus changes and the clear buttons set it, and each list tap flips it. Example:
     * the pickup gets focus (true), a tap fills the pickup and sets false, so the next tap fills
     * the drop-off.
     */
    private var isSourceSelected = false
    /**
     * Created in onCreate; calls use ?. because the field is nullable.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Stored so repeated taps on the current-location button reuse one callback, and so onDestroy
     * can remove it.
     */
    private var locationCallback: LocationCallback? = null

    // ───────────────────────────────────────────────────────────────
    // Fixed places appended to the static list
    // ───────────────────────────────────────────────────────────────
    private fun buildStaticPlaces(): ArrayList<RideListResponse.RideStop> {
        val list = ArrayList<RideListResponse.RideStop>()
        list.add(RideListResponse.RideStop().apply {
            dropStreet = "Airport"
            subAddress = "Luqa, Malta"
            dropLat = "35.85411349999999"
            dropLong = "14.4832795"
        })
        list.add(RideListResponse.RideStop().apply {
            dropStreet = "Zara"
            subAddress = "Sliema, Malta"
            dropLat = "35.9093254"
            dropLong = "14.5052338"
        })
        list.add(RideListResponse.RideStop().apply {
            dropStreet = "McDonald's"
            subAddress = "Spinola Bay, St. Julians, Malta"
            dropLat = "35.9191716"
            dropLong = "14.4897774"
        })
        // Each call builds a new list, so every addAll in the observer appends a new set of the
        // three stops.
        return list
    }
    // ───────────────────────────────────────────────────────────────

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_destination)
        // The static list is shown from the start, so places are visible before anything is typed.
        val panelStaticList=findViewById<CardView>(R.id.panelStaticList)
        panelStaticList.visibility=View.VISIBLE
        // When no token is stored, toString() on the null returns the text "null", and that text
        // is what reaches fetchLastThreeBookings.
        val token =
            getSharedPreferences("myprefe", MODE_PRIVATE).getString("token", null).toString()
        // The map loads asynchronously and is delivered to onMapReady through this activity.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        adapter = PlaceAdapter()
        findViewById<RecyclerView>(R.id.rvLastBookings).adapter = adapter
        // Created empty before the observer is registered, because the observer appends to it.
        alStaticList = java.util.ArrayList<RideListResponse.RideStop>()

        // The drop-off field takes focus before the focus listener is attached at the end of
        // onCreate. As a result isSourceSelected stays false and the first list tap fills the
        // drop-off.
        val toLocationField = findViewById<AppCompatEditText>(R.id.tvToLocation)
        toLocationField.requestFocus()

        setupToolbar()
        setBackButtonEnabled(true)
        setToolbarTitle("Set Destination")

        // Precondition: the caller must put a RideEstimate under "location"; otherwise this
        // non-null cast throws.
        locationItem = intent.getSerializableExtra("location") as RideEstimate
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        mGetLastThreeBooking = ViewModelProvider(this)[LastThreeBookingViewModel::class.java]
        // Runs once for each emitted result. On success, each booking's header, subHeader and drop
        // coordinates become a RideStop in the static list.
        mGetLastThreeBooking.lastThreeBookingsResult.observe(this) { result ->
            when (result) {
                is Result.Success -> {
                    result.data.data.forEach { rs ->
                        val item = RideListResponse.RideStop().apply {
                            dropStreet = rs.header
                            subAddress = rs.subHeader
                            dropLat = rs.dropLat
                            dropLong = rs.dropLong
                        }
                        alStaticList.add(item)
                    }
                }

                is Result.Error -> result.makeResponseToast(this)
            }

            // Appended after the bookings, so recent bookings come first in the list.
            alStaticList.addAll(buildStaticPlaces())
            adapter.setItems(alStaticList)
        }

        findViewById<AppCompatEditText>(R.id.tvFromLocation).isFocusableInTouchMode = true
        findViewById<AppCompatEditText>(R.id.tvToLocation).isFocusableInTouchMode = true

        // These setText calls run before the text watchers are attached, so prefilling neither
        // opens the search panel nor resets coordinates.
        findViewById<AppCompatEditText>(R.id.tvFromLocation).setText(locationItem.sourceName)
        findViewById<AppCompatEditText>(R.id.tvToLocation).setText(locationItem.destinationName)

        // Handles a tap in the static list. It writes the place into whichever side
        // isSourceSelected names, then validates and possibly moves on.
        adapter.setItemClickListener { place ->
            findViewById<CardView>(R.id.panelSearchList).visibility = View.GONE
            if (isSourceSelected) {
                locationItem.sourceName = "${place.dropStreet}, ${place.subAddress}"
                locationItem.sourceLatitude = place.dropLat.toDouble()
                locationItem.sourceLongitude = place.dropLong.toDouble()
                val textInput = findViewById<AppCompatEditText>(R.id.tvFromLocation)
                textInput.setText("${place.dropStreet}, ${place.subAddress}")
                isSourceSelected = false
            } else {
                locationItem.destinationName = "${place.dropStreet}, ${place.subAddress}"
                locationItem.destinationLatitude = place.dropLat.toDouble()
                locationItem.destinationLongitude = place.dropLong.toDouble()
                val textInput = findViewById<AppCompatEditText>(R.id.tvToLocation)
                textInput.setText("${place.dropStreet}, ${place.subAddress}")
                isSourceSelected = true
            }
            // setText above runs the field's watcher, which opens the search panel; the tapped list
            // stays in view instead.
            findViewById<CardView>(R.id.panelSearchList).visibility = View.GONE
            findViewById<CardView>(R.id.panelStaticList).visibility = View.VISIBLE
            // Continues when at least one point has both coordinates non-zero. Example: pickup
            // still (0.0, 0.0) and drop-off set, so it continues and focus moves to the empty
            // pickup field.
            if ((locationItem.sourceLatitude != 0.0 && locationItem.sourceLongitude != 0.0) || (locationItem.destinationLatitude != 0.0 && locationItem.destinationLongitude != 0.0)) {
                // The points are compared as "lat,long" strings, so they count as the same only
                // when the Double text of both points matches exactly.
                val pickupLatLng = "${locationItem.sourceLatitude},${locationItem.sourceLongitude}"
                val dropLatLng =
                    "${locationItem.destinationLatitude},${locationItem.destinationLongitude}"
                // The order of checks matters: empty pickup field, empty drop-off field, same
                // point, outside Malta, and finally navigation. Only the first two fall through to
                // the focus change below.
                val focusIf = if (findViewById<AppCompatEditText>(R.id.tvFromLocation).text.toString().isEmpty()) {
                    R.id.tvFromLocation
                } else if (findViewById<AppCompatEditText>(R.id.tvToLocation).text.toString()
                        .isEmpty()
                ) {
                    R.id.tvToLocation
                } else if (pickupLatLng.equals(dropLatLng, true)) {
                    showToast(getString(R.string.toast_pickup_drop_not_same))
                    // Returns without changing focus or panels, so the user can pick again from
                    // the static list that is still showing.
                    return@setItemClickListener
                } else if (!isInMalta(
                        this@SetDestinationActivity,
                        locationItem.sourceLatitude,
                        locationItem.sourceLongitude
                    ) || !isInMalta(
                        this@SetDestinationActivity,
                        locationItem.destinationLatitude,
                        locationItem.destinationLongitude
                    )
                ) {
                    showToast(getString(R.string.select_location_within_malta))
                    return@setItemClickListener
                } else {
                    // Both points are set, distinct and inside Malta, so the edited estimate goes
                    // to HomeActivity and this screen closes.
                    startActivity(
                        Intent(this@SetDestinationActivity, HomeActivity::class.java).putExtra(
                            "location",
                            locationItem
                        )
                    )
                    finish()
                    return@setItemClickListener
                }
                // Moves the caret to the empty field. onFocusChange then sets isSourceSelected to
                // match that field, so the next tap fills it.
                findViewById<AppCompatEditText>(focusIf).requestFocus()
                findViewById<CardView>(R.id.panelStaticList).visibility = View.VISIBLE
                findViewById<CardView>(R.id.panelSearchList).visibility = View.GONE

            } else showToast(getString(R.string.select_current_location))
        }
        val parent = findViewById<ConstraintLayout>(R.id.clMain)
        // Detects the soft keyboard. If the visible frame is shorter than the root view by more
        // than a quarter, the keyboard counts as open. Example: root 2000 px and frame 1400 px
        // give 600 > 500, so it is open.
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val r = Rect()
            findViewById<ConstraintLayout>(R.id.clMain).getWindowVisibleDisplayFrame(r)
            if (((findViewById<ConstraintLayout>(R.id.clMain).rootView.height - r.height()).toDouble()) > (findViewById<ConstraintLayout>(
                    R.id.clMain
                ).rootView.height).toDouble() * 0.25
            ) {
                // Keyboard open: the Next button is hidden and the map group is shown.
                findViewById<AppCompatButton>(R.id.btnNext).visibility = View.GONE
                findViewById<Group>(R.id.groupMap).visibility = View.VISIBLE
            } else {
                // Keyboard closed: the search panel and the map group are hidden. This runs on
                // every layout pass, so it overrides visibility set by the other handlers.
                findViewById<CardView>(R.id.panelSearchList).visibility = View.GONE
                findViewById<Group>(R.id.groupMap).visibility = View.GONE
            }
        }
        parent.viewTreeObserver.addOnGlobalLayoutListener(listener)

        findViewById<View>(R.id.btnUseCurrentLocation).setOnClickListener {
            // Location settings come first. Only when GPS is on does the permission request, and
            // then the location fetch, start.
            if (isGpsEnabled()) requestLocationPermissions() else showGpsDisabledDialog()
        }

        // ────────────────────────────────
        // Autocomplete adapters
        // ────────────────────────────────
        val sourceAdapter = PlaceSearchAdapter(this@SetDestinationActivity)
        // Each field has its own autocomplete adapter and list, so pickup and drop-off results
        // never mix in the shared search panel.
        val destAdapter = PlaceSearchAdapter(this@SetDestinationActivity)
        findViewById<RecyclerView>(R.id.rvSourcePlaceList).adapter = sourceAdapter
        findViewById<RecyclerView>(R.id.rvDestinationPlaceList).adapter = destAdapter

        sourceAdapter.setClickListener { place ->
            findViewById<AppCompatEditText>(R.id.tvFromLocation).setText(place.address)
            locationItem.sourceName = place.address
            locationItem.sourceLatitude = place.latitude
            locationItem.sourceLongitude = place.longitude
            sourceAdapter.clearItems()
            destAdapter.clearItems()
            findViewById<RecyclerView>(R.id.rvSourcePlaceList).visibility = View.GONE
            findViewById<CardView>(R.id.panelSearchList).visibility = View.GONE

            // Without a network connection the pickup is still stored, but only a toast follows.
            if (isNetworkAvailable()) {
                val pickupLatLng = "${locationItem.sourceLatitude},${locationItem.sourceLongitude}"
                val dropLatLng =
                    "${locationItem.destinationLatitude},${locationItem.destinationLongitude}"
                // Both fields must hold text before the coordinates are checked. A field counts as
                // filled by its text, not by its coordinates.
                if (findViewById<AppCompatEditText>(R.id.tvFromLocation).text.toString()
                        .isNotEmpty() && findViewById<AppCompatEditText>(R.id.tvToLocation).text.toString()
                        .isNotEmpty()
                ) {
                    if (isInMalta(
                            this@SetDestinationActivity,
                            locationItem.sourceLatitude,
                            locationItem.sourceLongitude
                        ) && isInMalta(
                            this@SetDestinationActivity,
                            locationItem.destinationLatitude,
                            locationItem.destinationLongitude
                        )
                    ) {
                        if (pickupLatLng.equals(dropLatLng, true)) {
                            showToast(getString(R.string.toast_pickup_drop_not_same))
                        } else {
                            startActivity(
                                Intent(this@SetDestinationActivity, HomeActivity::class.java).putExtra("location", locationItem)
                            )
                            finish()
                        }
                    } else if (!isInMalta(
                            this@SetDestinationActivity,
                            locationItem.sourceLatitude,
                            locationItem.sourceLongitude
                        )
                    ) {
                        showToast(getString(R.string.toast_pickup_within_malta))
                    } else {
                        showToast(getString(R.string.toast_dropoff_within_malta))
                    }
                } else {
                    // The pickup field was just set from a result, so this branch usually sees the
                    // drop-off empty, focuses it and prompts for a drop-off address.
                    if (findViewById<AppCompatEditText>(R.id.tvFromLocation).text.toString().isEmpty()) {
                        showToast(getString(R.string.toast_pickup_address))
                        findViewById<AppCompatEditText>(R.id.tvFromLocation).requestFocus()
                    } else {
                        showToast(getString(R.string.toast_drop_address))
                        findViewById<AppCompatEditText>(R.id.tvToLocation).requestFocus()
                    }
                    findViewById<View>(R.id.viewToClear).performClick()
                }
            } else showToast(getString(R.string.check_internet_connection))
        }

        // Mirrors the pickup handler for the drop-off. The difference is in the empty-field
        // branch, which clicks the placeholder view of the field that is not empty.
        destAdapter.setClickListener { place ->
            findViewById<AppCompatEditText>(R.id.tvToLocation).setText(place.address)
            locationItem.destinationName = place.address
            locationItem.destinationLatitude = place.latitude
            locationItem.destinationLongitude = place.longitude
            sourceAdapter.clearItems()
            destAdapter.clearItems()
            findViewById<RecyclerView>(R.id.rvDestinationPlaceList).visibility = View.GONE
            findViewById<CardView>(R.id.panelSearchList).visibility = View.GONE

            if (isNetworkAvailable()) {
                val pickupLatLng = "${locationItem.sourceLatitude},${locationItem.sourceLongitude}"
                val dropLatLng =
                    "${locationItem.destinationLatitude},${locationItem.destinationLongitude}"
                if (findViewById<AppCompatEditText>(R.id.tvFromLocation).text.toString()
                        .isNotEmpty() && findViewById<AppCompatEditText>(R.id.tvToLocation).text.toString()
                        .isNotEmpty()
                ) {
                    if (isInMalta(
                            this@SetDestinationActivity,
                            locationItem.sourceLatitude,
                            locationItem.sourceLongitude
                        ) && isInMalta(
                            this@SetDestinationActivity,
                            locationItem.destinationLatitude,
                            locationItem.destinationLongitude
                        )
                    ) {
                        if (pickupLatLng.equals(dropLatLng, true)) {
                            showToast(getString(R.string.toast_pickup_drop_not_same))
                        } else {
                            startActivity(
                                Intent(
                                    this@SetDestinationActivity, HomeActivity::class.java
                                ).putExtra("location", locationItem)
                            )
                            finish()
                        }
                    } else if (!isInMalta(
                            this@SetDestinationActivity,
                            locationItem.sourceLatitude,
                            locationItem.sourceLongitude
                        )
                    ) {
                        showToast(getString(R.string.toast_pickup_within_malta))
                    } else {
                        showToast(getString(R.string.toast_dropoff_within_malta))
                    }
                } else {
                    if (findViewById<AppCompatEditText>(R.id.tvFromLocation).text.toString()
                            .isEmpty()
                    ) {
                        showToast(getString(R.string.toast_pickup_address))
                        findViewById<AppCompatEditText>(R.id.tvFromLocation).requestFocus()
                        findViewById<View>(R.id.viewToClear).performClick()
                    } else {
                        showToast(getString(R.string.toast_drop_address))
                        findViewById<AppCompatEditText>(R.id.tvToLocation).requestFocus()
                        findViewById<View>(R.id.viewFromClear).performClick()
                    }
                }
            } else showToast(getString(R.string.check_internet_connection))
        }

        // ────────────────────────────────
        // Clear-buttons visibility handling
        // ────────────────────────────────

        if (findViewById<AppCompatEditText>(R.id.tvFromLocation).text.toString().isNotEmpty()) {
            findViewById<View>(R.id.tvFromClear).visibility = View.VISIBLE
            findViewById<View>(R.id.viewFromClear).visibility = View.GONE
        } else {
            findViewById<View>(R.id.tvFromClear).visibility = View.GONE
            findViewById<View>(R.id.viewFromClear).visibility = View.VISIBLE
        }
        findViewById<View>(R.id.tvFromClear).setOnClickListener {
            // Clearing the pickup also points list taps at the pickup. setText("") makes the
            // watcher reset the pickup coordinates and show the static list.
            isSourceSelected = true
            findViewById<AppCompatEditText>(R.id.tvFromLocation).setText("")
            findViewById<AppCompatEditText>(R.id.tvFromLocation).requestFocus()
        }
        if (findViewById<AppCompatEditText>(R.id.tvToLocation).text.toString().isNotEmpty()) {
            findViewById<View>(R.id.tvToClear).visibility = View.VISIBLE
            findViewById<View>(R.id.viewToClear).visibility = View.GONE
        } else {
            findViewById<View>(R.id.tvToClear).visibility = View.GONE
            findViewById<View>(R.id.viewToClear).visibility = View.VISIBLE
        }
        findViewById<View>(R.id.tvToClear).setOnClickListener {
            // Same as the pickup clear, but it points list taps at the drop-off and lets the
            // drop-off watcher reset its coordinates.
            isSourceSelected = false
            findViewById<AppCompatEditText>(R.id.tvToLocation).setText("")
            findViewById<AppCompatEditText>(R.id.tvToLocation).requestFocus()
        }

        // Pickup watcher. An empty field resets the pickup. Non-empty text hides the static list
        // and filters sourceAdapter into the shared search panel.
        findViewById<AppCompatEditText>(R.id.tvFromLocation).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            @SuppressLint("SetTextI18n")
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(p0: Editable?) {
                // Resetting to 0.0 and an empty name marks the pickup unset for the list-tap
                // check. This happens before the network check, so it applies offline too.
                if (p0.toString().isEmpty()) {
                    findViewById<View>(R.id.tvFromClear).visibility = View.GONE
                    findViewById<CardView>(R.id.panelStaticList).visibility = View.VISIBLE
                    locationItem.sourceLatitude = 0.0
                    locationItem.sourceLongitude = 0.0
                    locationItem.sourceName = ""
                }
                // When offline, each edit shows the connection toast and the search panel is left
                // as it was.
                if (isNetworkAvailable()) {
                    // Hides the other field's results, because both result lists share
                    // panelSearchList.
                    findViewById<RecyclerView>(R.id.rvDestinationPlaceList).visibility = View.GONE
                    if (p0.toString() != "") {
                        findViewById<View>(R.id.tvFromClear).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.panelStaticList).visibility = View.GONE
                        // Old results are cleared before filtering, so results from a previous
                        // query are not shown with the new text.
                        sourceAdapter.clearItems()
                        findViewById<CardView>(R.id.panelSearchList).visibility = View.VISIBLE
                        sourceAdapter.getFilter().filter(p0.toString())
                        if (findViewById<RecyclerView>(R.id.rvSourcePlaceList).visibility == View.GONE) findViewById<RecyclerView>(
                            R.id.rvSourcePlaceList
                        ).visibility = View.VISIBLE
                    } else {
                        findViewById<CardView>(R.id.panelSearchList).visibility = View.GONE
                        if (findViewById<RecyclerView>(R.id.rvSourcePlaceList).visibility == View.VISIBLE) findViewById<RecyclerView>(
                            R.id.rvSourcePlaceList
                        ).visibility = View.GONE
                    }
                } else showToast(getString(R.string.check_internet_connection))
            }
        })

        // Drop-off watcher. It works like the pickup watcher, except that an empty field also
        // hides the search panel right away.
        findViewById<AppCompatEditText>(R.id.tvToLocation).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            @SuppressLint("SetTextI18n")
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(p0: Editable?) {
                if (p0.toString().isEmpty()) {
                    findViewById<View>(R.id.tvToClear).visibility = View.GONE
                    findViewById<CardView>(R.id.panelSearchList).visibility = View.GONE
                    findViewById<CardView>(R.id.panelStaticList).visibility = View.VISIBLE
                    // The destination returns to the 0.0 "unset" state that the list-tap handler
                    // checks.
                    locationItem.destinationLatitude = 0.0
                    locationItem.destinationLongitude = 0.0
                    locationItem.destinationName = ""
                }
                if (isNetworkAvailable()) {
                    // Hides the pickup results so only drop-off matches appear in the shared
                    // panel.
                    findViewById<RecyclerView>(R.id.rvSourcePlaceList).visibility = View.GONE
                    if (p0.toString() != "") {
                        findViewById<View>(R.id.tvToClear).visibility = View.VISIBLE
                        findViewById<CardView>(R.id.panelStaticList).visibility = View.GONE
                        destAdapter.clearItems()
                        findViewById<CardView>(R.id.panelSearchList).visibility = View.VISIBLE
                        destAdapter.getFilter().filter(p0.toString())
                        if ((findViewById<RecyclerView>(R.id.rvDestinationPlaceList).visibility) == View.GONE) findViewById<RecyclerView>(
                            R.id.rvDestinationPlaceList
                        ).visibility = View.VISIBLE
                    } else {
                        findViewById<CardView>(R.id.panelSearchList).visibility = View.GONE
                        if ((findViewById<RecyclerView>(R.id.rvDestinationPlaceList).visibility) == View.VISIBLE) findViewById<RecyclerView>(
                            R.id.rvDestinationPlaceList
                        ).visibility = View.GONE
                    }
                } else showToast(getString(R.string.check_internet_connection))
            }
        })
        // Sent once everything is wired up; the observer registered above receives the result and
        // fills the static list.
        mGetLastThreeBooking.fetchLastThreeBookings(token)

        // Attached last, so the earlier requestFocus and setText calls do not reach onFocusChange.
        findViewById<AppCompatEditText>(R.id.tvFromLocation).onFocusChangeListener = this
        findViewById<AppCompatEditText>(R.id.tvToLocation).onFocusChangeListener = this
    }

    /**
     * hasFocus is not read, so this runs both when a field gains focus and when it loses it. Each
     * run points isSourceSelected at that field, hides its result list and the search panel, and
     * shows the static list if the field is empty.
     */
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        when (v?.id) {
            R.id.tvFromLocation -> {
                isSourceSelected = true
                findViewById<RecyclerView>(R.id.rvSourcePlaceList).visibility = View.GONE
                findViewById<CardView>(R.id.panelSearchList).visibility = View.GONE
                if (findViewById<AppCompatEditText>(R.id.tvFromLocation).text.toString().isEmpty())
                    findViewById<CardView>(R.id.panelStaticList).visibility = View.VISIBLE

            }

            R.id.tvToLocation -> {
                isSourceSelected = false
                findViewById<RecyclerView>(R.id.rvDestinationPlaceList).visibility = View.GONE
                findViewById<CardView>(R.id.panelSearchList).visibility = View.GONE
                if (findViewById<AppCompatEditText>(R.id.tvToLocation).text.toString().isEmpty())
                    findViewById<CardView>(R.id.panelStaticList).visibility = View.VISIBLE

            }
        }
    }

    // ───────────────────────────────────────────────────────────────
    // Permission flow:  GPS → Permission → Current loc
    // ───────────────────────────────────────────────────────────────

    private fun showGpsDisabledDialog() {
        // The dialog uses AlertDialogTheme through the wrapper.
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AlertDialogTheme))
        // Not cancelable by tapping outside, so the user must choose a button. Settings opens the
        // system location screen, and the user must tap the current-location button again after
        // turning GPS on.
        builder.setMessage("GPS is disabled in your device. Would you like to enable it?")
            .setCancelable(false).setPositiveButton("Settings") { _, _ ->
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }.setNegativeButton("Cancel", GpsDialogCancelListener)
        builder.create().show()
    }

    private fun requestLocationPermissions() {
        // Asks for coarse and fine location together. The fetch starts only when every requested
        // permission is granted.
        Dexter.withContext(this).withPermissions(
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
        ).withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (report.areAllPermissionsGranted()) requestCurrentLocation()
                if (report.deniedPermissionResponses.size > 0) { }
            }

            override fun onPermissionRationaleShouldBeShown(
                p: MutableList<PermissionRequest>, t: PermissionToken
            ) {
                // Continues to the system prompt without showing any custom rationale.
                t.continuePermissionRequest()
            }
        }).withErrorListener(PermissionErrorListener).onSameThread().check()
    }

    /**
     * Starts location updates and, once a last known location is available, opens the
     * map chooser; without one, it tells the user that no location was found.
     */
    @SuppressLint("MissingPermission")
    private fun requestCurrentLocation() {
        // Returns only when both permissions are missing; either one alone is enough to continue.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) return
        // Reuses the stored callback if one exists, so repeated taps do not register a second
        // callback object.
        val locationCallback = this.locationCallback ?: object : LocationCallback() {
            override fun onLocationResult(p0: LocationResult) {
                for (location in p0.locations) {
                    // Works as a one-shot: the callback removes its own updates as soon as a
                    // result holds a non-null location.
                    if (location != null) if (fusedLocationClient != null) fusedLocationClient?.removeLocationUpdates(this)
                }
            }
        }
        this.locationCallback = locationCallback
        // High accuracy with a 1000 ms interval, so a usable fix can arrive soon after the
        // request.
        val locationRequest = LocationRequest.create()
        locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        locationRequest.interval = 1000
        fusedLocationClient?.requestLocationUpdates(
            locationRequest, locationCallback, Looper.myLooper()
        )
        // lastLocation may still be null right after the updates start; the user is told so and can
        // tap the button again once the updates have filled it.
        fusedLocationClient?.lastLocation?.addOnSuccessListener {
            // Exceptions thrown while opening the next screen are caught and printed, so the
            // success listener does not propagate them.
            try {
                // Only the fact that a location exists is used. The estimate goes to
                // ChooseOnMapActivity unchanged, without these coordinates.
                if (it != null) {
                    startActivity(
                        Intent(this@SetDestinationActivity, ChooseOnMapActivity::class.java).putExtra(
                            "location", locationItem
                        )
                    )
                    finish()
                } else showToast(getString(R.string.no_location_found))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private object GpsDialogCancelListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            // Cancel only dismisses the dialog; no location work starts.
            di.cancel()
        }
    }

    private object PermissionErrorListener : PermissionRequestErrorListener {
        override fun onError(de: DexterError) {
        }
    }

    override fun onMapReady(map: GoogleMap) {
    }

    override fun onDestroy() {
        // Stops updates that were started but never delivered a location. If the one-shot callback
        // already removed itself, this call repeats the removal for the same callback.
        locationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
        super.onDestroy()
    }
}
