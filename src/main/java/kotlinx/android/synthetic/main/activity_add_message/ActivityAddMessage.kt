/*
 * Gives every Activity typed properties for the views of one booking-summary layout. Each property
 * calls findViewById on each read and caches nothing. The names tvFromLocation and tvToLocation
 * also exist in the activity_set_pickup_time package, so which layout's ids a caller gets depends
 * on the package it imports.
 */
package kotlinx.android.synthetic.main.activity_add_message

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.dorsalix.hicabsapp.R

/**
 * The views of layout activity_add_message, looked up by id on the activity that shows it.
 */
val Activity.tvFromLocation: TextView get() = findViewById(R.id.tvFromLocation)
val Activity.tvToLocation: TextView get() = findViewById(R.id.tvToLocation)
val Activity.tvCarTypeValue: TextView get() = findViewById(R.id.tvCarTypeValue)
val Activity.carTypeDescription: TextView get() = findViewById(R.id.carTypeDescription)
val Activity.tvPriceValue: TextView get() = findViewById(R.id.tvPriceValue)
val Activity.tvTimeValue: TextView get() = findViewById(R.id.tvTimeValue)
val Activity.tvPersonalDiscountValue: TextView get() = findViewById(R.id.tvPersonalDiscountValue)
val Activity.tvAppDiscountValue: TextView get() = findViewById(R.id.tvAppDiscountValue)
val Activity.tvPromoDiscountValue: TextView get() = findViewById(R.id.tvPromoDiscountValue)
val Activity.tvTotalCostValue: TextView get() = findViewById(R.id.tvTotalCostValue)
val Activity.etDeliverInstructions: EditText get() = findViewById(R.id.etDeliverInstructions)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.btnConfirm: Button get() = findViewById(R.id.btnConfirm)
/**
 * The panel properties are typed as plain View, so only View members such as visibility are
 * reachable without a cast.
 */
val Activity.panelPrice: View get() = findViewById(R.id.panelPrice)
val Activity.panelPersonalDiscount: View get() = findViewById(R.id.panelPersonalDiscount)
val Activity.panelAppDiscount: View get() = findViewById(R.id.panelAppDiscount)
val Activity.panelPromoDiscount: View get() = findViewById(R.id.panelPromoDiscount)
