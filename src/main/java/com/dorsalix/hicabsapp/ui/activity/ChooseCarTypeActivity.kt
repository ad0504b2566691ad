/*
 * Shows the route image and endpoints of a ride passed in by the caller, requests fares for two
 * car types from GetCabRateViewModel, and lets the user pick one before continuing to
 * AddMessageActivity. The flow runs from initLocationUi, which wires the observer and click
 * listeners, to fetchCabRates, and back through the observer when the result arrives. A successful
 * result fills the string fare fields, enables Next and auto-selects the first card. Next parses
 * those strings into the shared RideEstimate and forwards it with dateTime.
 */
package com.dorsalix.hicabsapp.ui.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.dorsalix.hicabsapp.AddMessageActivity
import com.dorsalix.hicabsapp.R
import com.dorsalix.hicabsapp.auth.RideEstimate
import com.dorsalix.hicabsapp.base.BaseActivity
import com.dorsalix.hicabsapp.base.Result
import com.dorsalix.hicabsapp.util.formatDate
import com.dorsalix.hicabsapp.util.Utils.makeResponseToast
import com.dorsalix.hicabsapp.viewmodel.GetCabRateViewModel

class ChooseCarTypeActivity : BaseActivity() {

    /**
     * Ride data read from the "location" extra; the card listeners and Next both write the chosen
     * car details and fares into it before it is passed on.
     */
    private lateinit var locationItem: RideEstimate
    /**
     * Epoch value from the "dateTime" extra, or -1 when the extra is absent; it is formatted for
     * the request and forwarded unchanged.
     */
    private var dateTime: Long = -1

    private lateinit var mGetCabRate: GetCabRateViewModel

    /**
     * At most one of these two flags is true, because each card listener sets its own flag and
     * clears the other.
     */
    private var carType1Selected = false
    private var carType2Selected = false

    /**
     * Fare values are kept as the server's strings and only converted to Double when Next is
     * pressed.
     */
    var carType1Price = ""
    var carType1CabRate = ""
    var promoDiscount = ""

    var appDiscount = ""
    var personalDiscount = ""
    var carType1Fare = ""

    var carType2Price = ""
    var carType2Fare = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_car_type)
        setupToolbar()
        setToolbarTitle("Choose Car Type")
        setBackButtonEnabled(true)



        initLocationUi()

    }

    private fun initLocationUi() {
        // The caller must supply a RideEstimate under "location"; without it this non-null cast
        // throws and the screen cannot start.
        locationItem = intent.getSerializableExtra("location") as RideEstimate
        dateTime=intent.getLongExtra("dateTime",-1)
        // decodeFile reads the route image from the path stored in routes; if the file cannot be
        // decoded it returns null and the image view is left empty.
        val myBitmap = BitmapFactory.decodeFile(locationItem.routes)
        findViewById<AppCompatImageView>(R.id.ivRoutes).setImageBitmap(myBitmap)

        mGetCabRate = ViewModelProvider(this).get(GetCabRateViewModel::class.java)
        // The observer is tied to this activity's lifecycle, so results are only delivered while
        // it is active.
        mGetCabRate.cabRateResult.observe(this) { result ->
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE

            when (result) {
                is Result.Success -> {
                    val data = result.data
                    carType1Price = data.price
                    // Only the car branch copies the cab rate into locationItem.cabRate.
                    carType1CabRate = data.cabRate
                    promoDiscount = data.promoDiscount

                    appDiscount = data.appDiscount
                    personalDiscount = data.personalDiscount
                    carType1Fare = data.priceAfterDiscount

                    // The second card's displayed price comes from vanCabRate, while its fare
                    // after discount comes from vanPriceAfterDiscount.
                    carType2Price = data.vanCabRate
                    carType2Fare = data.vanPriceAfterDiscount

                    // Labels are set before performClick below, so the card listener reads the new
                    // text, with the euro string prefix, into carTypePrice.
                    findViewById<AppCompatTextView>(R.id.tvCarTypePrice).text =
                        getString(R.string.euro)+carType1Price
                    findViewById<AppCompatTextView>(R.id.tvCarType2Price).text =
                        getString(R.string.euro)+carType2Price
                    findViewById<AppCompatButton>(R.id.btnNext).isEnabled=true

                    // Runs the first card's listener so it is selected by default, filling
                    // locationItem's car fields and highlighting that card without a user tap.
                    findViewById<ConstraintLayout>(R.id.clCarType1).performClick()

                }

                is Result.Error -> {
                    // On error Next stays disabled from fetchCabRates, so the user cannot continue
                    // with empty fares.
                    result.makeResponseToast(this)
                }

            }
        }


        findViewById<AppCompatTextView>(R.id.tvFromLocation).text =
            locationItem.sourceName

        findViewById<AppCompatTextView>(R.id.tvToLocation).text =
            locationItem.destinationName
        // Selecting the first card copies its visible labels into locationItem, then fills this
        // card yellow and greys out the second.
        findViewById<ConstraintLayout>(R.id.clCarType1).setOnClickListener {
            carType1Selected = true
            carType2Selected = false
            locationItem.carType = findViewById<AppCompatTextView>(R.id.tvCarType).text.toString()
            locationItem.carTypeDescription = findViewById<AppCompatTextView>(R.id.tvCarType1).text.toString()
            // This stores the displayed label, euro prefix included, not the numeric carType1Price
            // used later for price.
            locationItem.carTypePrice = findViewById<AppCompatTextView>(R.id.tvCarTypePrice).text.toString()

            //UI
            findViewById<ConstraintLayout>(R.id.clCarType1).background =
                ContextCompat.getDrawable(this, R.drawable.yellow_fill_background)
            findViewById<AppCompatTextView>(R.id.tvCarType).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<AppCompatTextView>(R.id.tvCarType1).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<AppCompatTextView>(R.id.tvCarTypePrice).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )

            // The other card is reset to the grey border style so only one card ever looks
            // selected.
            findViewById<ConstraintLayout>(R.id.clCarType2).background =
                ContextCompat.getDrawable(this, R.drawable.gray_border_background)
            findViewById<AppCompatTextView>(R.id.tvCarType2).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.textColorGrey
                )
            )
            findViewById<AppCompatTextView>(R.id.tvCarType2Description).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.textColorGrey
                )
            )
            findViewById<AppCompatTextView>(R.id.tvCarType2Price).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.textColorGrey
                )
            )
        }

        // Mirror of the first card's listener, with the roles of the two cards swapped.
        findViewById<ConstraintLayout>(R.id.clCarType2).setOnClickListener {
            carType2Selected = true
            carType1Selected = false
            locationItem.carType = findViewById<AppCompatTextView>(R.id.tvCarType2).text.toString()
            locationItem.carTypeDescription = findViewById<AppCompatTextView>(R.id.tvCarType2Description).text.toString()
            locationItem.carTypePrice = findViewById<AppCompatTextView>(R.id.tvCarType2Price).text.toString()

            //UI
            findViewById<ConstraintLayout>(R.id.clCarType2).background =
                ContextCompat.getDrawable(this, R.drawable.yellow_fill_background)
            findViewById<AppCompatTextView>(R.id.tvCarType2).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<AppCompatTextView>(R.id.tvCarType2Description).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )
            findViewById<AppCompatTextView>(R.id.tvCarType2Price).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            )

            findViewById<ConstraintLayout>(R.id.clCarType1).background =
                ContextCompat.getDrawable(this, R.drawable.gray_border_background)
            findViewById<AppCompatTextView>(R.id.tvCarType).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.textColorGrey
                )
            )
            findViewById<AppCompatTextView>(R.id.tvCarType1).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.textColorGrey
                )
            )
            findViewById<AppCompatTextView>(R.id.tvCarTypePrice).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.textColorGrey
                )
            )
        }



        // Network is checked again at tap time, since it may have dropped after the fares were
        // loaded.
        findViewById<AppCompatButton>(R.id.btnNext).setOnClickListener {
            if (isNetworkAvailable()) {
                // Discounts are common to both car types, so they are set before the branch on the
                // selection.
                locationItem.promoDiscount = promoDiscount.toDouble()
                locationItem.appDiscount = appDiscount.toDouble()
                locationItem.personalDiscount = personalDiscount.toDouble()

                // Guards the case where neither card has been selected, which a successful load
                // prevents by clicking the first card.
                if (carType1Selected || carType2Selected) {
                    if (carType1Selected) {
                        locationItem.price = carType1Price.toDouble()
                        // The first card sends passenger "2" and the second sends "5"; these are
                        // fixed values, not taken from the server.
                        locationItem.passenger = "2"
                        locationItem.cabRate = carType1CabRate.toDouble()
                        locationItem.priceAfterDiscount = carType1Fare.toDouble()

                    } else {
                        locationItem.price = carType2Price.toDouble()
                        locationItem.passenger = "5"
                        locationItem.priceAfterDiscount = carType2Fare.toDouble()//price after discount

                    }


                    // The updated RideEstimate and the original dateTime are both forwarded, so
                    // the next screen receives the same time that was used for the fare request.
                    startActivity(
                        Intent(
                            this@ChooseCarTypeActivity,
                            AddMessageActivity::class.java
                        )
                            .putExtra("location", locationItem)
                            .putExtra("dateTime",dateTime)
                    )


                } else {
                    showToast("Please select car or van")
                }
            } else {
                showToast(getString(R.string.check_internet_connection))

            }


        }
        // The fare request is made once per onCreate, and only when a network is available at that
        // moment.
        if (isNetworkAvailable()) {
            fetchCabRates()
        } else {
            showToast(getString(R.string.check_internet_connection))
        }
    }

    /**
     * Disables Next, starts the request and shows the spinner; the observer in initLocationUi
     * later handles the result and hides the spinner.
     */
    private fun fetchCabRates() {

        findViewById<AppCompatButton>(R.id.btnNext).isEnabled=false

        // If no token is stored, an empty string is sent instead of null.
        val token =
            getSharedPreferences("myprefe", MODE_PRIVATE).getString("token", "")
                ?: ""

        // Time and date are both formatted from the same dateTime value, so they always describe
        // one moment.
        val time = formatDate("HH:mm",dateTime)
        val date = formatDate("dd-MM-yyyy",dateTime)


        // Sends the token, time, date, the fixed argument 4, both endpoints' coordinates and the
        // distance from locationItem.
        mGetCabRate.fetchCabRate(
            token, time, date, 4,
            locationItem.sourceLatitude, locationItem.sourceLongitude,
            locationItem.destinationLatitude, locationItem.destinationLongitude,
            locationItem.distance
        )

        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
    }

}
