/*
 * Shows a ride summary and collects a message before booking. It reads a RideEstimate and a pickup
 * time from the intent, then fills the route, car type, price, discount and total fields. On
 * confirm it checks the network and, for airport rides, requires the message text, then
 * submitBooking sends everything through BookCabViewModel. The observer registered in
 * populateDetails answers that call: success opens BookingConfirmedActivity, an error shows a
 * toast and enables the button again. populateDetails must run before any submit, because it sets
 * locationItem, dateTime and mDoBookCab.
 */
package com.dorsalix.hicabsapp

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.dorsalix.hicabsapp.base.BaseActivity
import com.dorsalix.hicabsapp.base.Result
import com.dorsalix.hicabsapp.auth.RideEstimate
import com.dorsalix.hicabsapp.util.Utils
import com.dorsalix.hicabsapp.util.Utils.makeResponseToast
import com.dorsalix.hicabsapp.viewmodel.BookCabViewModel
import kotlinx.android.synthetic.main.activity_add_message.*

class AddMessageActivity : BaseActivity() {
    private lateinit var locationItem: RideEstimate
    // Starts at -1, and populateDetails reads it from the "dateTime" extra with -1 again as the
    // fallback.
    private var dateTime: Long = -1

    private fun submitBooking() {
        // The token is read from private preferences under the key "token".
        val token = getSharedPreferences("myprefe", MODE_PRIVATE).getString("token", null).toString()

        // The one dateTime value is sent as two strings, formatted with the patterns "HH:mm" and
        // "dd-MM-yyyy".
        mDoBookCab.doBookCab(
            token,
            locationItem.sourceName,
            locationItem.sourceLatitude,
            locationItem.sourceLongitude,
            locationItem.destinationLatitude,
            locationItem.destinationLongitude,
            locationItem.destinationName,
            etDeliverInstructions.text.toString(),
            Utils.formatDate("HH:mm", dateTime),
            Utils.formatDate("dd-MM-yyyy", dateTime),
            locationItem.passenger,
            locationItem.distance
        )

        // The spinner is shown and the button disabled so a second tap cannot submit the same
        // booking twice; the observer hides the spinner and, after an error, enables it again.
        progressBar.visibility = View.VISIBLE
        btnConfirm.isEnabled = false
    }

    // Assigned only in populateDetails, so a lateinit access before then throws
    // UninitializedPropertyAccessException.
    private lateinit var mDoBookCab: BookCabViewModel

    private fun populateDetails() {
        // Retrieve the serialized data from the intent
        dateTime = intent.getLongExtra("dateTime", -1)
        locationItem = intent.getSerializableExtra("location") as RideEstimate

        // Update UI elements with data from the received object
        tvFromLocation.text = locationItem.sourceName
        tvToLocation.text = locationItem.destinationName

        // The observer is bound to this activity's lifecycle and registered once, so each booking
        // result reaches the same handler.
        mDoBookCab = ViewModelProvider(this)[BookCabViewModel::class.java]
        mDoBookCab.bookCabResult.observe(this) { result ->
            progressBar.visibility = View.GONE

            when (result) {
                is Result.Success -> {
                    // This local intent shadows the activity's own intent property inside the
                    // block.
                    val intent = Intent(this, BookingConfirmedActivity::class.java)
                    startActivity(intent)
                }

                is Result.Error -> {
                    result.makeResponseToast(this)
                    btnConfirm.isEnabled = true
                }
            }
        }

        tvCarTypeValue.text = locationItem.carType
        carTypeDescription.text = locationItem.carTypeDescription
        tvPriceValue.text = locationItem.carTypePrice
        tvTimeValue.text = Utils.formatDate("dd-MM-yyyy HH:mm", dateTime)

        // Any nonzero discount shows the price panel and replaces the carTypePrice text with the
        // euro string plus the raw price; all three blocks write the same value, so their order
        // doesn't matter. A personalDiscount of 2.0 shows "-", the euro string and "2.0".
        if (locationItem.personalDiscount != 0.0) {
            panelPrice.visibility = View.VISIBLE
            tvPriceValue.text = getString(R.string.euro) + locationItem.price
            panelPersonalDiscount.visibility = View.VISIBLE
            tvPersonalDiscountValue.text =
                "-${getString(R.string.euro)}${locationItem.personalDiscount}"
        }

        if (locationItem.appDiscount != 0.0) {
            panelPrice.visibility = View.VISIBLE
            tvPriceValue.text = getString(R.string.euro) + locationItem.price
            panelAppDiscount.visibility = View.VISIBLE
            tvAppDiscountValue.text = "-${getString(R.string.euro)}${locationItem.appDiscount}"
        }

        if (locationItem.promoDiscount != 0.0) {
            panelPrice.visibility = View.VISIBLE
            tvPriceValue.text = getString(R.string.euro) + locationItem.price
            panelPromoDiscount.visibility = View.VISIBLE
            tvPromoDiscountValue.text = "-${getString(R.string.euro)}${locationItem.promoDiscount}"
        }

        // The total always comes from priceAfterDiscount, whether or not any discount line is
        // shown.
        tvTotalCostValue.text = getString(R.string.euro) + locationItem.priceAfterDiscount

        btnConfirm.setOnClickListener {
            if (isNetworkAvailable()) {
                // The match ignores case, so a source of "City Airport" with an empty message
                // shows the toast and books nothing; whitespace-only text counts as not empty.
                if ((locationItem.sourceName.contains("airport", ignoreCase = true) ||
                            locationItem.destinationName.contains("airport", ignoreCase = true)) && etDeliverInstructions.text.toString().isEmpty()
                ) {
                    showToast("Please provide flight details")
                } else {
                    submitBooking()
                }
            } else {
                showToast(getString(R.string.check_internet_connection))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is set before populateDetails touches the synthetic view references.
        setContentView(R.layout.activity_add_message)

        setupToolbar()
        setToolbarTitle("Message")
        setBackButtonEnabled(true)

        populateDetails()
    }
}
