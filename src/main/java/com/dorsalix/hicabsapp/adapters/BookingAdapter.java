/*
 * Backs a RecyclerView of bookings. setItems replaces the whole list and refreshes every row. Each
 * row's bind reads the booking at its adapter position, fills the text views, and wires the track
 * and cancel buttons to optional listeners. It then shows or hides those buttons from the
 * booking's status and vehicle number. The listeners are looked up when a button is tapped, so
 * setting them after rows are bound still takes effect, and a null listener makes the tap do
 * nothing.
 */
package com.dorsalix.hicabsapp.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.ViewIds;
import com.dorsalix.hicabsapp.auth.BookingListResponse;

import java.util.ArrayList;

import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {

    /**
     * Holds the caller's list itself rather than a copy, so later changes the caller makes show up
     * only after a notify call.
     */
    private ArrayList<BookingListResponse.Booking> items = new ArrayList<>();
    private Function1<? super BookingListResponse.Booking, Unit> cancelListener;
    private Function1<? super BookingListResponse.Booking, Unit> trackListener;

    /**
     * Passing null throws before anything changes; a valid list triggers a full rebind instead of
     * item-level updates.
     */
    public final void setItems(ArrayList<BookingListResponse.Booking> alData) {
        Intrinsics.checkNotNullParameter(alData, "alData");
        this.items = alData;
        notifyDataSetChanged();
    }

    public final ArrayList<BookingListResponse.Booking> getItems() {
        return this.items;
    }

    /**
     * The cast only narrows the stored wildcard type for callers; the listener just receives
     * bookings.
     */
    public final Function1<BookingListResponse.Booking, Unit> getCancelListener() {
        return (Function1<BookingListResponse.Booking, Unit>) this.cancelListener;
    }

    public final Function1<BookingListResponse.Booking, Unit> getTrackListener() {
        return (Function1<BookingListResponse.Booking, Unit>) this.trackListener;
    }

    public final void setCancelListener(Function1<? super BookingListResponse.Booking, Unit> l) {
        this.cancelListener = l;
    }

    public final void setTrackListener(Function1<? super BookingListResponse.Booking, Unit> l) {
        this.trackListener = l;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.booking_manage_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…nage_item, parent, false)");
        return new BookingViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BookingViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // bind reads the position from the holder itself rather than the position argument.
        holder.bind();
    }


    public final class BookingViewHolder extends RecyclerView.ViewHolder {
        public final void bind() {
            // The booking is captured here so both click handlers act on the booking this row
            // shows at bind time.
            final BookingListResponse.Booking booking = BookingAdapter.this.getItems().get(getAdapterPosition());
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            ((TextView) view.findViewById(ViewIds.txt_user_bookinglist_bookingid)).setText(String.valueOf(booking.getBookingId()));
            View view2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            ((TextView) view2.findViewById(ViewIds.txt_user_bookinglist_pickupcity)).setText(booking.getPickupStreet());
            View view3 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view3, "itemView");
            ((TextView) view3.findViewById(ViewIds.txt_user_bookinglist_dropcity)).setText(booking.getDropStreet());
            View view4 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view4, "itemView");
            ((TextView) view4.findViewById(ViewIds.txt_user_bookinglist_bookingdate)).setText(booking.getJobDate());
            View view5 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view5, "itemView");
            ((TextView) view5.findViewById(ViewIds.txt_user_bookinglist_bookingtime)).setText(booking.getJobTime());
            View view6 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view6, "itemView");
            TextView txt_user_bookinglist_bookingprice = (TextView) view6.findViewById(ViewIds.txt_user_bookinglist_bookingprice);
            Intrinsics.checkNotNullExpressionValue(txt_user_bookinglist_bookingprice, "itemView.txt_user_bookinglist_bookingprice");
            View view7 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view7, "itemView");
            // The price follows the euro string resource; a price of 12.5 is shown as that string
            // followed by "12.5".
            txt_user_bookinglist_bookingprice.setText(view7.getContext().getString(R.string.euro) + String.valueOf(booking.getPrice()));
            View view8 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view8, "itemView");
            ((TextView) view8.findViewById(ViewIds.txt_user_bookinglist_bookingstatus)).setText(booking.getStatus());
            View view9 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view9, "itemView");
            ((MaterialButton) view9.findViewById(ViewIds.txt_user_bookinglist_track_now)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Fetched at click time, so the current listener is used even if it changed
                    // after binding.
                    Function1<BookingListResponse.Booking, Unit> trackListener = BookingAdapter.this.getTrackListener();
                    if (trackListener != null) {
                        trackListener.invoke(booking);
                    }
                }
            });
            View view10 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view10, "itemView");
            ((MaterialButton) view10.findViewById(ViewIds.txt_user_bookinglist_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function1<BookingListResponse.Booking, Unit> cancelListener = BookingAdapter.this.getCancelListener();
                    if (cancelListener != null) {
                        cancelListener.invoke(booking);
                    }
                }
            });
            // Accepted bookings with a vehicle can be tracked; pending ones and accepted ones without a vehicle can be cancelled
            if (StringsKt.equals(booking.getStatus(), "accepted", true) && !TextUtils.isEmpty(booking.getVehicleNo())) {
                // Rows are recycled, so every branch must set the track button's visibility; this
                // branch shows it and falls through to hide cancel.
                View view11 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view11, "itemView");
                Button button = (MaterialButton) view11.findViewById(ViewIds.txt_user_bookinglist_track_now);
                Intrinsics.checkNotNullExpressionValue(button, "itemView.txt_user_bookinglist_track_now");
                button.setVisibility(View.VISIBLE);
            } else if (StringsKt.equals(booking.getStatus(), "accepted", true) || StringsKt.equals(booking.getStatus(), "Pending", true)) {
                View view12 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view12, "itemView");
                Button button2 = (MaterialButton) view12.findViewById(ViewIds.txt_user_bookinglist_track_now);
                Intrinsics.checkNotNullExpressionValue(button2, "itemView.txt_user_bookinglist_track_now");
                button2.setVisibility(View.GONE);
                View view13 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view13, "itemView");
                Button btCancel = (MaterialButton) view13.findViewById(ViewIds.txt_user_bookinglist_cancel);
                Intrinsics.checkNotNullExpressionValue(btCancel, "itemView.txt_user_bookinglist_cancel");
                btCancel.setVisibility(View.VISIBLE);
                // Returns early so the cancel button stays visible instead of being hidden below.
                return;
            } else {
                // Any other status, such as "completed", gets neither button.
                View view14 = this.itemView;
                Intrinsics.checkNotNullExpressionValue(view14, "itemView");
                Button bt_track_now = (MaterialButton) view14.findViewById(ViewIds.txt_user_bookinglist_track_now);
                Intrinsics.checkNotNullExpressionValue(bt_track_now, "itemView.txt_user_bookinglist_track_now");
                bt_track_now.setVisibility(View.GONE);
            }
            // Reached by the first and last branches only, so cancel is hidden for trackable
            // bookings and for any other status.
            View view15 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view15, "itemView");
            Button btCancel = (MaterialButton) view15.findViewById(ViewIds.txt_user_bookinglist_cancel);
            Intrinsics.checkNotNullExpressionValue(btCancel, "itemView.txt_user_bookinglist_cancel");
            btCancel.setVisibility(View.GONE);
        }

        public BookingViewHolder(View view) {
            super(view);
        }
    }
}
