package com.dorsalix.hicabsapp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.location.Geocoder;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.ViewIds;
import com.dorsalix.hicabsapp.auth.Location;
import com.dorsalix.hicabsapp.auth.PlaceSuggestion;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * This class represents an adapter, which is a bridge between the UI component and the data source like an array of information
 *
 */
public final class PlaceSearchAdapter extends RecyclerView.Adapter<PlaceSearchAdapter.PlaceViewHolder> implements Filterable {

    /**
     * Replaced wholesale by each filter run and read by position when binding, so its size must
     * match the rows the list was last told about.
     */
    private ArrayList<PlaceSuggestion> items = new ArrayList<>();
    private final CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);
    private final CharacterStyle normalStyle = new StyleSpan(Typeface.NORMAL);
    private final PlacesClient placesClient;
    /**
     * May stay null; the click handler checks for a listener before calling it.
     */
    private Function1<? super Location, Unit> clickListener;
    private Context context;

    /**
     * The constructor to initialize the variables
     *
     * @param context the context of the activity calling this adapter
     */
    public PlaceSearchAdapter(Context context) {
        // Places must be initialized before a client is created, so these two steps keep this
        // order.
        Places.initialize(context, context.getString(R.string.google_maps_key));
        PlacesClient client = Places.createClient(context);
        this.placesClient = client;
        this.context = context;
    }

    /**
     * The filtering interface method to fetch a list of places
     *
     * @return a filter that replaces the items with the place predictions for the typed text
     */
    @Override
    public Filter getFilter() {
        // performFiltering runs on the filter's worker thread, so the blocking prediction fetch
        // never runs on the UI thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Only fetched here, off the UI thread; the field is swapped in publishResults, when
                // the list is told.
                ArrayList<PlaceSuggestion> places = fetchPredictions(constraint);

                filterResults.values = places;
                filterResults.count = places.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Every result refreshes the list, so a query with no matches clears the rows of an
                // earlier one.
                items = (ArrayList<PlaceSuggestion>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Skips the refresh when there is nothing to remove.
     */
    public final void clearItems() {
        if (!items.isEmpty()) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The click listener use to get notified of click actions on the list of location items
     *
     * @return the lambda expression representing the function which returns void, simplifying the
     * creation of anonymous inner classes, but achieving same functionality
     */
    public final Function1<Location, Unit> getClickListener() {
        // The unchecked cast is sound for invoking, because a listener that accepts any supertype
        // of Location also accepts a Location.
        return (Function1<Location, Unit>) clickListener;
    }

    /**
     * This method is used to set the lambda expression to be called when list items are clicked
     *
     * @param clickListener lambda expression representing the function which returns void
     */
    public final void setClickListener(Function1<? super Location, Unit> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * This method is responsible for returning the total count of items in the list
     *
     * @return the count of items in the list
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This method is used to bind the data from the array list to each item of the list when requested by the recycler view
     *
     * @param holder PlaceViewHolder class responsible for adding data to the list item
     * @param position an integer value representing the position of the array list items
     */
    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        // The holder reads its own adapter position, so position is not used here.
        holder.bind();
    }

    /**
     * This method inflates a layout from our XML and returns the holder
     *
     * @param parent the parent view handling this container
     * @param viewType an integer value of the view type
     * @return PlaceViewHolder class holding data for each item of the list
     */
    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.lay_place_item, parent, false);
        return new PlaceViewHolder(view);
    }

    // Blocks for up to 60 seconds while the autocomplete predictions for country "MT" are loaded
    private final ArrayList<PlaceSuggestion> fetchPredictions(CharSequence constraint) {
        ArrayList<PlaceSuggestion> places = new ArrayList<>();
        // A new session token is created for every query, so no two keystrokes share a session.
        AutocompleteSessionToken sessionToken = AutocompleteSessionToken.newInstance();

        final FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                .setSessionToken(sessionToken)
                .setQuery(constraint.toString())
                .setCountry("MT")
                .build();
        final com.google.android.gms.tasks.Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
        try {
            // Waiting errors are only printed; the code below then builds results only from the
            // task's state, so a failure or timeout gives an empty list.
            Tasks.await(task, 60, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        if (task.isSuccessful()) {
            FindAutocompletePredictionsResponse prediction = task.getResult();
            if (prediction != null) {
                for (AutocompletePrediction autocompletePrediction : prediction.getAutocompletePredictions()) {
                    PlaceSuggestion place = new PlaceSuggestion();
                    String placeID = autocompletePrediction.getPlaceId();
                    place.setPlaceId(placeID);
                    // Both texts are converted to plain strings, so the styles passed here leave
                    // no formatting in the stored values.
                    String primaryText = autocompletePrediction.getPrimaryText(normalStyle).toString();
                    place.setArea(primaryText);
                    String fullText = autocompletePrediction.getFullText(boldStyle).toString();
                    place.setAddress(fullText);
                    places.add(place);
                }
            }
        }
        // Never null; this is empty when there were no predictions or the request failed.
        return places;
    }

    /**
     * This class is responsible for binding the holder data to each item of the list, and handling the
     * click action of each item
     */
    public final class PlaceViewHolder extends RecyclerView.ViewHolder {
        public PlaceViewHolder(View itemView) {
            super(itemView);
        }

        public final void bind() {
            // The position is read when binding, so it must lie within the current items list.
            final PlaceSuggestion suggestion = items.get(getAdapterPosition());

            View itemView = this.itemView;
            AppCompatTextView tvAddress = (AppCompatTextView) itemView.findViewById(ViewIds.tvAddress);
            tvAddress.setText(suggestion.getAddress());

            View itemView1 = this.itemView;
            AppCompatTextView tvAddressLabel = (AppCompatTextView) itemView1.findViewById(ViewIds.tvAddressLabel);
            tvAddressLabel.setText(suggestion.getArea());

            // A click fetches the place's coordinates and hands them to the click listener
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Only the ID, name, coordinates and address are requested for the place.
                    final FetchPlaceRequest request = FetchPlaceRequest.builder(suggestion.getPlaceId().toString(), CollectionsKt.listOf(new Place.Field[]{Place.Field.ID, Place.Field.NAME, Place.Field.LAT_LNG, Place.Field.ADDRESS}))
                            .build();
                    placesClient.fetchPlace(request)
                            .addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                                @Override
                                public final void onSuccess(FetchPlaceResponse response) {
                                    try {
                                        Place place = response.getPlace();
                                        final LatLng latLng = place.getLatLng();
                                        // A place without coordinates produces no callback at all.
                                        if (latLng != null) {
                                            final Location location = new Location();
                                            final Geocoder geocoder = new Geocoder(context);
                                            // The geocoder's result is discarded, so an IOException
                                            // from it is only printed.
                                            try {
                                                geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                            location.setLatitude(latLng.latitude);
                                            location.setLongitude(latLng.longitude);
                                            // The address comes from the suggestion's full text,
                                            // not from the fetched place.
                                            location.setAddress(suggestion.getAddress().toString());
                                            Function1<Location, Unit> callback = getClickListener();
                                            if (callback != null) {
                                                callback.invoke(location);
                                            }
                                        }
                                    } catch (Throwable throwable) {
                                        throw rethrow(throwable);
                                    }
                                }

                                // Rethrows any throwable, including checked ones, unwrapped
                                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                                    throw (T) thrown;
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public final void onFailure(Exception exception) {
                                    // Only failures of this exception type show a toast; any other
                                    // failure is ignored.
                                    if (exception instanceof com.google.android.gms.common.api.ApiException) {
                                        View itemView = PlaceViewHolder.this.itemView;
                                        // Concatenating with an empty string turns a null message
                                        // into the text "null" instead of failing.
                                        Toast.makeText(itemView.getContext(), Intrinsics.stringPlus(exception.getMessage(), ""), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }
            });
        }
    }
}
