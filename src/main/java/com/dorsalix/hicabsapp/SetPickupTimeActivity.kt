/*
 * Lets the user choose a pickup time for a route and passes it on to the car type screen. onCreate
 * loads the RideEstimate from the intent, shows its route image and endpoints, and wires the
 * Continue button. onResume runs after onCreate on every return and resets the picker's limits.
 * The button reads the picker only when tapped, so it sends whatever time the picker holds then.
 */
package com.dorsalix.hicabsapp

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import com.dorsalix.hicabsapp.base.BaseActivity
import com.dorsalix.hicabsapp.auth.RideEstimate
import com.dorsalix.hicabsapp.ui.activity.ChooseCarTypeActivity
import kotlinx.android.synthetic.main.activity_set_pickup_time.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SetPickupTimeActivity : BaseActivity() {
    private lateinit var locationItem: RideEstimate
    private var pickupTime: Long = -1

    private fun populateDetails() {
        // Retrieve the serialized data from the intent
        locationItem = intent.getSerializableExtra("location") as RideEstimate
        // decodeFile returns null when the file at this path cannot be decoded, and a null bitmap
        // leaves the image view empty.
        val bitmap = BitmapFactory.decodeFile(locationItem.routes)
        imgRoute.setImageBitmap(bitmap)
        tvFromLocation.text = locationItem.sourceName
        tvToLocation.text = locationItem.destinationName

        btnContinue.setOnClickListener {
            if (isNetworkAvailable()) {
                // The chosen time is sent as epoch milliseconds under "dateTime", next to the same
                // RideEstimate under "location".
                pickupTime = dateTimePicker.date.time
                startActivity(
                    Intent(this, ChooseCarTypeActivity::class.java)
                        .putExtra("location", locationItem)
                        .putExtra("dateTime", pickupTime)
                )
            } else
                showToast(getString(R.string.check_internet_connection))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_pickup_time)

        setupToolbar()
        setToolbarTitle("Set Pickup Time")
        setBackButtonEnabled(true)

        // The toast is only a warning; populateDetails still runs without a connection.
        if (!isNetworkAvailable()) {
            showToast("Please check your internet connection")
        }

        populateDetails()
    }

    override fun onResume() {
        super.onResume()

        dateTimePicker.setDayFormatter(SimpleDateFormat("EEE MMM d yyyy", Locale.ENGLISH))
        // Resuming at 10:00 sets the minimum to 10:15, so an earlier choice of 10:05 becomes 10:15
        // while 11:00 stays.
        val tempCalendar = Calendar.getInstance()
        tempCalendar.add(Calendar.MINUTE, 15)
        // Every resume moves the picker's minimum forward to 15 minutes from now; a time chosen
        // earlier stays unless it has fallen behind that minimum.
        dateTimePicker.setMustBeOnFuture(true)
        dateTimePicker.minDate = tempCalendar.time
        dateTimePicker.setDefaultDate(maxOf(tempCalendar.time, dateTimePicker.date))
        // Turns off AM/PM and uses 24-hour time.
        dateTimePicker.setIsAmPm(false)
    }
}
