// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Maps SDK): builds camera moves.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        if (cameraPosition == null) {
            throw new NullPointerException("cameraPosition must not be null");
        }
        return new CameraUpdate((current, width, height, density) -> cameraPosition);
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        if (latLng == null) {
            throw new NullPointerException("latLng must not be null");
        }
        return new CameraUpdate((current, width, height, density) ->
                new CameraPosition(latLng, zoom, current.tilt, current.bearing));
    }

    /** Centres the bounds and takes the largest zoom at which they fit, padding pixels from each edge. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((current, width, height, density) -> {
            double west = GoogleMap.x(bounds.southwest.longitude);
            double east = GoogleMap.x(bounds.northeast.longitude);
            double north = GoogleMap.y(bounds.northeast.latitude);
            double south = GoogleMap.y(bounds.southwest.latitude);
            LatLng center = new LatLng(GoogleMap.latitude((north + south) / 2), GoogleMap.longitude((west + east) / 2));
            float zoom = current.zoom;
            int fitWidth = width - 2 * padding;
            int fitHeight = height - 2 * padding;
            // Where the padding leaves no room, as before layout, this stub keeps the current
            // zoom, while the Maps SDK throws when the map has no size yet.
            if (fitWidth > 0 && fitHeight > 0) {
                double tile = GoogleMap.TILE * density;
                double scaleX = east > west ? fitWidth / ((east - west) * tile) : Double.MAX_VALUE;
                double scaleY = south > north ? fitHeight / ((south - north) * tile) : Double.MAX_VALUE;
                double fit = Math.log(Math.min(scaleX, scaleY)) / Math.log(2);
                zoom = (float) Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, fit));
            }
            return new CameraPosition(center, zoom, 0f, 0f);
        });
    }
}
