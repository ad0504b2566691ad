/*
 * Backs a RecyclerView of ride stops. setItems swaps in the caller's list and refreshes every row.
 * Each row shows a stop's drop street and sub-address, and a tap anywhere on the row passes that
 * stop to an optional listener that is read at tap time.
 */
package com.dorsalix.hicabsapp.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsalix.hicabsapp.R;
import com.dorsalix.hicabsapp.ViewIds;
import com.dorsalix.hicabsapp.auth.RideListResponse;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {

    /**
     * Holds the caller's list, not a copy; the list is empty until setItems is called.
     */
    private ArrayList<RideListResponse.RideStop> items = new ArrayList<>();
    private Function1<? super RideListResponse.RideStop, Unit> itemClickListener;

    /**
     * Null throws before the list is replaced; a valid list triggers a full rebind.
     */
    public final void setItems(ArrayList<RideListResponse.RideStop> alData) {
        Intrinsics.checkNotNullParameter(alData, "alData");
                this.items = alData;
                notifyDataSetChanged();
    }

    public final ArrayList<RideListResponse.RideStop> getItems() {
        return this.items;
    }

    public final Function1<RideListResponse.RideStop, Unit> getItemClickListener() {
        return (Function1<RideListResponse.RideStop, Unit>) itemClickListener;
    }

    /**
     * May be set to null or changed at any time; rows read it only when tapped.
     */
    public final void setItemClickListener(Function1<? super RideListResponse.RideStop, Unit> l) {
        this.itemClickListener = l;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.lay_place_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "LayoutInflater.from(pare…lace_item, parent, false)");
        return new PlaceViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind();
    }

    public final class PlaceViewHolder extends RecyclerView.ViewHolder {
        public final void bind() {
            // Uses the holder's adapter position, and the stop captured here is the one the click
            // handler passes on.
            final RideListResponse.RideStop stop = PlaceAdapter.this.getItems().get(getAdapterPosition());
            View view = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "itemView");
            ((AppCompatTextView) view.findViewById(ViewIds.tvAddress)).setText(stop.getDropStreet());
            View view2 = this.itemView;
            Intrinsics.checkNotNullExpressionValue(view2, "itemView");
            ((AppCompatTextView) view2.findViewById(ViewIds.tvAddressLabel)).setText(stop.getSubAddress());
            // The whole row is the click target, replacing any handler left on a recycled row.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // With no listener set, the tap has no effect.
                    Function1<RideListResponse.RideStop, Unit> itemClickListener = PlaceAdapter.this.getItemClickListener();
                    if (itemClickListener != null) {
                        itemClickListener.invoke(stop);
                    }
                }
            });
        }

        public PlaceViewHolder(View view) {
            super(view);
        }
    }
}
