package com.dorsalix.hicabsapp

import android.app.Activity
import com.dorsalix.hicabsapp.NewFragments.DirectionsParser
import com.google.android.gms.maps.model.LatLng
import org.json.JSONObject
import java.net.URL

/**
 * Asks the Google Directions API for the routes between two "lat,lng" points on a background
 * thread, and hands them to the activity on the main thread: an empty list when none was found,
 * onError when the request or its parsing failed.
 */
class DirectionsFetcher<T>(
    private val activity: T,
    private val origin: String,
    private val destination: String
) where T : Activity, T : CabListListener {

    fun fetch() {
        // Origin and destination are put into the query as given, with no URL encoding.
        val url = "https://maps.googleapis.com/maps/api/directions/json?origin=$origin" +
                "&destination=$destination&key=${activity.getString(R.string.google_maps_key)}"
        Thread {
            try {
                // readText blocks, so this has to stay off the main thread; a failed request or a
                // missing JSON key lands in the catch below.
                val routes = parseRoutes(JSONObject(URL(url).readText()))
                // Listener code may touch views, so both results go back through runOnUiThread.
                activity.runOnUiThread { activity.onCabsReceived(routes) }
            } catch (e: Exception) {
                e.printStackTrace()
                activity.runOnUiThread { activity.onError() }
            }
        }.start()
    }

    /**
     * The points come from DirectionsParser; distance, end address and end location from the
     * route's first leg.
     */
    private fun parseRoutes(json: JSONObject): List<Route> {
        // paths[i] lines up with routes[i] because both walk the same "routes" array in the same
        // order.
        val paths = DirectionsParser().parse(json)
        val jRoutes = json.getJSONArray("routes")
        val routes = ArrayList<Route>()
        for (i in 0 until jRoutes.length()) {
            // Only the first leg is read; a route with no legs throws, and the whole fetch then
            // reports onError.
            val jLeg = jRoutes.getJSONObject(i).getJSONArray("legs").getJSONObject(0)
            val end = jLeg.getJSONObject("end_location")
            routes.add(
                Route(
                    Route.Leg(
                        jLeg.getJSONObject("distance").getInt("value"),
                        jLeg.getString("end_address")
                    ),
                    paths[i].map { LatLng(it["lat"]!!.toDouble(), it["lng"]!!.toDouble()) },
                    LatLng(end.getDouble("lat"), end.getDouble("lng"))
                )
            )
        }
        return routes
    }
}
