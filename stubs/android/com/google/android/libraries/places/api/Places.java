// Stand-in for com.google.android.libraries.places.api.Places (Places SDK, whose served versions can't be had here):
// clients answer from the platform Geocoder, so no API key is needed.
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private Places() {
    }

    /**
     * Ignores both arguments here, while the Places SDK needs the key before createClient.
     */
    public static synchronized void initialize(Context context, String apiKey) {
    }

    public static synchronized PlacesClient createClient(Context context) {
        return new GeocoderPlacesClient(context);
    }
}
