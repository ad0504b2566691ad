package com.dorsalix.hicabsapp

import com.google.android.gms.maps.model.LatLng

/**
 * One route of a Directions response: its first leg, the points of its path and where it ends.
 */
class Route(val leg: Leg, val points: List<LatLng>, val endLocation: LatLng?) {

    /**
     * distanceValue is in metres, as legs[].distance.value gives it.
     */
    class Leg(val distanceValue: Int, val endAddress: String)
}
