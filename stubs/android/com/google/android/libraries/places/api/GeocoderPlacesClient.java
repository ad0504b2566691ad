// Part of the Places stand-in: a PlacesClient over the platform Geocoder. Its place ids are our own format,
// "latitude,longitude;name;address" with name and address URI-encoded, so fetchPlace needs no second lookup.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Lookups here block the calling thread until the Geocoder answers, then hand back an already
 * finished Task, whereas the Places SDK client completes its tasks later. fetchPlace only parses
 * its id, so it makes no network request, and the session token in a request is never read.
 */
final class GeocoderPlacesClient implements PlacesClient {
    private static final int MAX_RESULTS = 10;
    private static final long TIMEOUT_SECONDS = 30;

    private final Context context;

    GeocoderPlacesClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Geocodes the query (with the country's name added) on the calling thread and keeps the results in that country. */
    @Override
    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        String query = request.getQuery() == null ? "" : request.getQuery().trim();
        String country = request.getCountry();
        if (!query.isEmpty()) {
            String search = country == null ? query
                    : query + ", " + new Locale("", country).getDisplayCountry(Locale.ENGLISH);
            List<Address> addresses;
            try {
                addresses = geocode(search);
            } catch (IOException e) {
                return Tasks.forException(new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, e.getMessage())));
            }
            for (Address address : addresses == null ? new ArrayList<Address>() : addresses) {
                if (!address.hasLatitude() || !address.hasLongitude()
                        || (country != null && !country.equalsIgnoreCase(address.getCountryCode()))) {
                    continue;
                }
                String fullText = fullText(address);
                String primaryText = fullText.split(",")[0].trim();
                String placeId = address.getLatitude() + "," + address.getLongitude()
                        + ";" + Uri.encode(primaryText) + ";" + Uri.encode(fullText);
                predictions.add(AutocompletePrediction.builder(placeId)
                        .setPrimaryText(primaryText)
                        .setFullText(fullText)
                        .build());
            }
        }
        return Tasks.forResult(FindAutocompletePredictionsResponse.newInstance(predictions));
    }

    @Override
    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        String placeId = request.getPlaceId() == null ? "" : request.getPlaceId();
        String[] parts = placeId.split(";", -1);
        String[] position = parts[0].split(",");
        // An id issued by the Places service has no semicolons, so it splits into one part and
        // always ends here with CommonStatusCodes.ERROR; only ids built by
        // findAutocompletePredictions above get past this check.
        if (parts.length != 3 || position.length != 2) {
            return notFound(placeId);
        }
        LatLng latLng;
        try {
            latLng = new LatLng(Double.parseDouble(position[0]), Double.parseDouble(position[1]));
        } catch (NumberFormatException e) {
            return notFound(placeId);
        }
        // Fields beyond ID, NAME, ADDRESS and LAT_LNG, such as ADDRESS_COMPONENTS, are accepted
        // but left unset, unlike the Places service, which fills them.
        List<Place.Field> fields = request.getPlaceFields();
        Place.Builder place = Place.builder();
        if (fields.contains(Place.Field.ID)) {
            place.setId(placeId);
        }
        if (fields.contains(Place.Field.NAME)) {
            place.setName(Uri.decode(parts[1]));
        }
        if (fields.contains(Place.Field.ADDRESS)) {
            place.setAddress(Uri.decode(parts[2]));
        }
        if (fields.contains(Place.Field.LAT_LNG)) {
            place.setLatLng(latLng);
        }
        return Tasks.forResult(FetchPlaceResponse.newInstance(place.build()));
    }

    /** From API 33 through the listener form (the blocking form is deprecated there), waiting for its answer. */
    private List<Address> geocode(String search) throws IOException {
        Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT < 33) {
            return geocoder.getFromLocationName(search, MAX_RESULTS);
        }
        Answer answer = new Answer();
        geocoder.getFromLocationName(search, MAX_RESULTS, answer);
        try {
            if (!answer.done.await(TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                throw new IOException("Geocoder gave no answer");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        if (answer.error != null) {
            throw new IOException(answer.error);
        }
        return answer.addresses;
    }

    private static final class Answer implements Geocoder.GeocodeListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile List<Address> addresses;
        volatile String error;

        @Override
        public void onGeocode(List<Address> addresses) {
            this.addresses = addresses;
            done.countDown();
        }

        @Override
        public void onError(String errorMessage) {
            error = errorMessage == null ? "Geocoder failed" : errorMessage;
            done.countDown();
        }
    }

    private static Task<FetchPlaceResponse> notFound(String placeId) {
        return Tasks.forException(new ApiException(new Status(CommonStatusCodes.ERROR, "Unknown place id: " + placeId)));
    }

    /** The address lines joined, or else the feature, locality and country names. */
    private static String fullText(Address address) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (address.getAddressLine(i) != null) {
                parts.add(address.getAddressLine(i));
            }
        }
        if (parts.isEmpty()) {
            for (String part : new String[] {address.getFeatureName(), address.getLocality(), address.getCountryName()}) {
                if (part != null) {
                    parts.add(part);
                }
            }
        }
        return String.join(", ", parts);
    }
}
