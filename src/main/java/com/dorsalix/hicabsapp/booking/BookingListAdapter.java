package com.dorsalix.hicabsapp.booking;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.TrackingActivity;

import java.util.List;

/**
 * Rows of the booking list in booking_manage_item, one row per index of the parallel lists. Track
 * shows for an accepted booking with a vehicle number; cancel shows for a pending booking or an
 * accepted one without a vehicle and opens the row's detail page, where the booking is cancelled.
 */
public class BookingListAdapter extends BaseAdapter {
    Fragment fragment;
    Activity activity;
    /**
     * Every list is read by position, so each one must be at least as long as ids, which sets the
     * row count.
     */
    List<String> ids, bookingIds, statuses, pickupStreets, dropStreets, jobDates, jobTimes, prices, vehicleNos;

    public BookingListAdapter(Fragment fragment, Activity activity, List<String> ids, List<String> bookingIds,
                              List<String> statuses, List<String> pickupStreets, List<String> dropStreets,
                              List<String> jobDates, List<String> jobTimes, List<String> prices,
                              List<String> reviewedFlags, List<String> vehicleIds, List<String> vehicleNos) {
        this.fragment = fragment;
        this.activity = activity;
        this.ids = ids;
        this.bookingIds = bookingIds;
        this.statuses = statuses;
        this.pickupStreets = pickupStreets;
        this.dropStreets = dropStreets;
        this.jobDates = jobDates;
        this.jobTimes = jobTimes;
        this.prices = prices;
        this.vehicleNos = vehicleNos;
    }

    @Override
    public int getCount() {
        // The count comes from ids alone; a shorter parallel list throws IndexOutOfBoundsException
        // in getView.
        return ids.size();
    }

    @Override
    public Object getItem(int position) {
        return ids.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids shift whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row keeps its old text, visibility and listeners, so every field below is set
        // again for each position.
        final View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.booking_manage_item, parent, false);
        ((TextView) view.findViewById(R.id.txt_user_bookinglist_bookingid)).setText(bookingIds.get(position));
        ((TextView) view.findViewById(R.id.txt_user_bookinglist_pickupcity)).setText(pickupStreets.get(position));
        ((TextView) view.findViewById(R.id.txt_user_bookinglist_dropcity)).setText(dropStreets.get(position));
        ((TextView) view.findViewById(R.id.txt_user_bookinglist_bookingdate)).setText(jobDates.get(position));
        ((TextView) view.findViewById(R.id.txt_user_bookinglist_bookingtime)).setText(jobTimes.get(position));
        ((TextView) view.findViewById(R.id.txt_user_bookinglist_bookingprice)).setText(activity.getString(R.string.euro) + prices.get(position));
        ((TextView) view.findViewById(R.id.txt_user_bookinglist_bookingstatus)).setText(statuses.get(position));

        Button track = view.findViewById(R.id.txt_user_bookinglist_track_now);
        Button cancel = view.findViewById(R.id.txt_user_bookinglist_cancel);
        // Not focusable, so a tap on the row itself still reaches the list's item click listener.
        track.setFocusable(false);
        cancel.setFocusable(false);
        String status = statuses.get(position);
        // equals is called on this value, so the list must not hold null.
        String vehicleNo = vehicleNos.get(position);
        // A vehicle number of "" or the literal "null" means no vehicle is assigned yet.
        boolean hasVehicle = !vehicleNo.equals("") && !vehicleNo.equals("null");
        // Status matching ignores case, so "Accepted" and "ACCEPTED" both count.
        track.setVisibility(status.equalsIgnoreCase("accepted") && hasVehicle ? View.VISIBLE : View.GONE);
        // Track and cancel never show together: an accepted booking splits on hasVehicle, and a
        // pending one never shows track.
        cancel.setVisibility((status.equalsIgnoreCase("accepted") && !hasVehicle) || status.equalsIgnoreCase("Pending")
                ? View.VISIBLE : View.GONE);

        // These new listeners replace the recycled view's old ones, so a click always uses this
        // row's position.
        track.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The vehicle number is read from the list again at click time and sent under the
                // "vehicleno" extra.
                Intent intent = new Intent(activity, TrackingActivity.class);
                intent.putExtra("vehicleno", vehicleNos.get(position));
                fragment.startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as tapping the row: the detail page holds the cancel action.
                ((ListView) parent).performItemClick(view, position, position);
            }
        });
        return view;
    }
}
