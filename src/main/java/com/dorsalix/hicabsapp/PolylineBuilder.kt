package com.dorsalix.hicabsapp

import android.graphics.Color
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolylineOptions

/**
 * Line options for drawing a route, 8 px wide and green.
 */
object PolylineBuilder {

    fun build(points: List<LatLng>): PolylineOptions {
        // The width is in screen pixels, so the line looks thinner on denser displays.
        return PolylineOptions().addAll(points).width(8f).color(Color.GREEN)
    }
}
