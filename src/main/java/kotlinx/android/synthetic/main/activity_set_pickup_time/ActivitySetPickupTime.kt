package kotlinx.android.synthetic.main.activity_set_pickup_time

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dorsalix.hicabsapp.R
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker

/**
 * The views of layout activity_set_pickup_time, looked up by id on the activity that shows it.
 */
val Activity.imgRoute: ImageView get() = findViewById(R.id.imgRoute)
/**
 * These have the same names as the properties in activity_add_message, so a file can import only
 * one of the two packages.
 */
val Activity.tvFromLocation: TextView get() = findViewById(R.id.tvFromLocation)
val Activity.tvToLocation: TextView get() = findViewById(R.id.tvToLocation)
val Activity.btnContinue: Button get() = findViewById(R.id.btnContinue)
/**
 * The view with this id must be the library's picker class, or the cast in the getter fails.
 */
val Activity.dateTimePicker: SingleDateAndTimePicker get() = findViewById(R.id.dateTimePicker)
