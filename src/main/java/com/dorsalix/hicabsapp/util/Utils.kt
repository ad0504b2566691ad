/*
 * Stateless helpers used across screens: turning a drawable resource into a map marker icon,
 * formatting epoch milliseconds as text, hiding the soft keyboard, reverse-geocoding a coordinate
 * to check its country code, mapping a failed result to a user toast, and writing a bitmap into
 * the cache directory. Several helpers catch exceptions, print them and return a fallback instead
 * of throwing: an empty string, false, or the intended file path. The top-level formatDate
 * forwards to Utils.formatDate so callers can use it without the object prefix.
 */
package com.dorsalix.hicabsapp.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Geocoder
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.dorsalix.hicabsapp.R
import com.dorsalix.hicabsapp.base.Result
import com.dorsalix.hicabsapp.extra.ConnectivityChecker
import com.google.gson.JsonParseException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale

object Utils {
    fun drawableToBitmap(context: Context, drawableRes: Int): BitmapDescriptor {
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!
        drawable.run {
            // Without bounds the drawable has an empty rectangle and would draw nothing onto the
            // bitmap; a 48x64 drawable fills a 48x64 bitmap exactly.
            setBounds(0,0, intrinsicWidth, intrinsicHeight)
        }
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.draw(canvas)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    fun formatDate(dateFormat: String, dateTimeInMillis: Long): String{
        // Locale.ENGLISH keeps month and day names in English whatever the device language is.
        val sdf = SimpleDateFormat(dateFormat, Locale.ENGLISH)
        return try {
            // Any failure while formatting is turned into an empty string.
            sdf.format(dateTimeInMillis)
        } catch (ex: Exception) {
            ex.printStackTrace()
            ""
        }
    }

    @JvmStatic
    fun hideKeyboard(mContext: Context, view: View){
        try {
            val inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
        }catch(ex: Exception) {
            ex.printStackTrace();
        }
    }

    fun isInMalta(context: Context, latitude: Double, longitude: Double): Boolean {
        var isMalta: Boolean = false
        try {
            // Only the single closest address is requested; if none comes back or the lookup
            // throws IOException, the result stays false.
            val addresses = Geocoder(context).getFromLocation(
                latitude,
                longitude, 1
            )
            if (addresses!!.size > 0) {
                Log.e("kp", addresses[0].countryCode)
                // The comparison ignores case, so both "mt" and "MT" count as a match.
                isMalta = addresses[0].countryCode.equals("MT",true)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return isMalta
    }

    @JvmStatic
    fun Result.Error.makeResponseToast(context: Context) {
        // Connection failures show a no-internet text when the device has no network and a retry
        // text otherwise; an IllegalStateException shows its own message unless it is null or
        // blank, and every other exception gets the retry text.
        val message = when (exception) {
            is ConnectException, is UnknownHostException -> {
                if (!ConnectivityChecker.isNetworkAvailable(context)) context.getString(R.string.check_internet_connection) else context.getString(
                        R.string.connection_problem_try_again)
            }
            is JsonParseException -> context.getString(R.string.connection_problem_try_again)
            is IllegalStateException -> {
                if (!this.message.isNullOrBlank()) this.message
                else context.getString(R.string.connection_problem_try_again)
            }
            else -> context.getString(R.string.connection_problem_try_again)
        }
        context.makeToast(message)
    }

    /**
     * A null message shows no toast at all.
     */
    fun Context.makeToast(s: String?) {
        s?.let {
            Toast.makeText(this, s, Toast.LENGTH_SHORT).show()
        }
    }

    fun saveBitmapToCache(context: Context, bitmap: Bitmap, name: String): String {
        val cacheDir = context.cacheDir
        // The file is named from name plus .jpg inside the cache directory, so a second call with
        // the same name overwrites the first file.
        val imageFile = File(cacheDir,"$name.jpg")
        try {
            val fos: OutputStream = FileOutputStream(imageFile)
            fos.use {
                // Quality 100 asks for the highest JPEG quality; use closes the stream afterwards
                // even if compress throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: Exception){
            e.printStackTrace()
        }
        // The path is returned even when writing failed, so the file may be missing or partly
        // written.
        return imageFile.absolutePath
    }
}

fun formatDate(dateFormat: String, dateTimeInMillis: Long): String = Utils.formatDate(dateFormat, dateTimeInMillis)
