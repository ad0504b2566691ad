/*
 * Concrete LatLng list type, so Gson can learn the element type of the "payload" array.
 */
package com.dorsalix.hicabsapp.cab;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class Payload extends ArrayList<LatLng> {
}
