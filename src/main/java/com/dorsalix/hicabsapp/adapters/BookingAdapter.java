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

import k.e0.g_2;
import k.t;
import k.z.c.l_2;
import k.z.d.k_2;

/**
 * Lists bookings with track and cancel buttons. Which buttons show depends on status and vehicle
 * number.
 */
public final class BookingAdapter extends RecyclerView.Adapter<BookingAdapter.BookingViewHolder> {

    private ArrayList<BookingListResponse.Booking> items = new ArrayList<>();
    private l_2<? super BookingListResponse.Booking, t> cancelListener;
    private l_2<? super BookingListResponse.Booking, t> trackListener;

    public final void setItems(ArrayList<BookingListResponse.Booking> alData) {
        k_2.e(alData, "alData");
        this.items = alData;
        notifyDataSetChanged();
    }

    public final ArrayList<BookingListResponse.Booking> getItems() {
        return this.items;
    }

    public final l_2<BookingListResponse.Booking, t> getCancelListener() {
        return (l_2<BookingListResponse.Booking, t>) this.cancelListener;
    }

    public final l_2<BookingListResponse.Booking, t> getTrackListener() {
        return (l_2<BookingListResponse.Booking, t>) this.trackListener;
    }

    public final void setCancelListener(l_2<? super BookingListResponse.Booking, t> l) {
        this.cancelListener = l;
    }

    public final void setTrackListener(l_2<? super BookingListResponse.Booking, t> l) {
        this.trackListener = l;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public BookingViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        k_2.e(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.booking_manage_item, viewGroup, false);
        k_2.d(inflate, "LayoutInflater.from(pare…nage_item, parent, false)");
        return new BookingViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(BookingViewHolder holder, int i) {
        k_2.e(holder, "holder");
        holder.bind();
    }


    public final class BookingViewHolder extends RecyclerView.ViewHolder {
        public final void bind() {
            // The position comes from getAdapterPosition; a -1 position during a pending layout
            // would throw here.
            final BookingListResponse.Booking booking = (BookingListResponse.Booking) BookingAdapter.this.getItems().get(getAdapterPosition());
            View view = this.itemView;
            k_2.d(view, "itemView");
            ((TextView) view.findViewById(ViewIds.txt_user_bookinglist_bookingid)).setText(String.valueOf(booking.getBookingId()));
            View view2 = this.itemView;
            k_2.d(view2, "itemView");
            ((TextView) view2.findViewById(ViewIds.txt_user_bookinglist_pickupcity)).setText(booking.getPickupStreet());
            View view3 = this.itemView;
            k_2.d(view3, "itemView");
            ((TextView) view3.findViewById(ViewIds.txt_user_bookinglist_dropcity)).setText(booking.getDropStreet());
            View view4 = this.itemView;
            k_2.d(view4, "itemView");
            ((TextView) view4.findViewById(ViewIds.txt_user_bookinglist_bookingdate)).setText(booking.getJobDate());
            View view5 = this.itemView;
            k_2.d(view5, "itemView");
            ((TextView) view5.findViewById(ViewIds.txt_user_bookinglist_bookingtime)).setText(booking.getJobTime());
            View view6 = this.itemView;
            k_2.d(view6, "itemView");
            TextView txt_user_bookinglist_bookingprice = (TextView) view6.findViewById(ViewIds.txt_user_bookinglist_bookingprice);
            k_2.d(txt_user_bookinglist_bookingprice, "itemView.txt_user_bookinglist_bookingprice");
            View view7 = this.itemView;
            k_2.d(view7, "itemView");
            // The price is prefixed with the euro string resource, e.g. the symbol followed by
            // 12.5 gives "€12.5".
            txt_user_bookinglist_bookingprice.setText(view7.getContext().getString(R.string.euro) + String.valueOf(booking.getPrice()));
            View view8 = this.itemView;
            k_2.d(view8, "itemView");
            ((TextView) view8.findViewById(ViewIds.txt_user_bookinglist_bookingstatus)).setText(booking.getStatus());
            View view9 = this.itemView;
            k_2.d(view9, "itemView");
            ((MaterialButton) view9.findViewById(ViewIds.txt_user_bookinglist_track_now)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    l_2<BookingListResponse.Booking, t> trackListener = BookingAdapter.this.getTrackListener();
                    if (trackListener != null) {
                        trackListener.i(booking);
                    }
                }
            });
            View view10 = this.itemView;
            k_2.d(view10, "itemView");
            ((MaterialButton) view10.findViewById(ViewIds.txt_user_bookinglist_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    l_2<BookingListResponse.Booking, t> cancelListener = BookingAdapter.this.getCancelListener();
                    if (cancelListener != null) {
                        cancelListener.i(booking);
                    }
                }
            });
            // Accepted bookings with a vehicle can be tracked; pending ones and accepted ones without a vehicle can be cancelled
            if (g_2.l(booking.getStatus(), "accepted", true) && !TextUtils.isEmpty(booking.getVehicleNo())) {
                View view11 = this.itemView;
                k_2.d(view11, "itemView");
                Button button = (MaterialButton) view11.findViewById(ViewIds.txt_user_bookinglist_track_now);
                k_2.d(button, "itemView.txt_user_bookinglist_track_now");
                button.setVisibility(View.VISIBLE);
            } else if (g_2.l(booking.getStatus(), "accepted", true) || g_2.l(booking.getStatus(), "Pending", true)) {
                View view12 = this.itemView;
                k_2.d(view12, "itemView");
                Button button2 = (MaterialButton) view12.findViewById(ViewIds.txt_user_bookinglist_track_now);
                k_2.d(button2, "itemView.txt_user_bookinglist_track_now");
                button2.setVisibility(View.GONE);
                View view13 = this.itemView;
                k_2.d(view13, "itemView");
                Button btCancel = (MaterialButton) view13.findViewById(ViewIds.txt_user_bookinglist_cancel);
                k_2.d(btCancel, "itemView.txt_user_bookinglist_cancel");
                btCancel.setVisibility(View.VISIBLE);
                // Returns early so the shared code below does not hide the cancel button just made
                // visible.
                return;
            } else {
                View view14 = this.itemView;
                k_2.d(view14, "itemView");
                Button bt_track_now = (MaterialButton) view14.findViewById(ViewIds.txt_user_bookinglist_track_now);
                k_2.d(bt_track_now, "itemView.txt_user_bookinglist_track_now");
                bt_track_now.setVisibility(View.GONE);
            }
            // Reached from the tracking branch and the other-status branch; both hide cancel.
            View view15 = this.itemView;
            k_2.d(view15, "itemView");
            Button btCancel = (MaterialButton) view15.findViewById(ViewIds.txt_user_bookinglist_cancel);
            k_2.d(btCancel, "itemView.txt_user_bookinglist_cancel");
            btCancel.setVisibility(View.GONE);
        }

        public BookingViewHolder(View view) {
            super(view);
        }
    }
}
