package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;

/**
 * Address suggestion entry. toString returns only the area, which is what adapters relying on
 * toString will display.
 */
public final class PlaceSuggestion {

    /**
     * CharSequence fields hold whatever the setters receive; Gson fills them from JSON strings.
     */
    @SerializedName("placeId")
    private CharSequence placeId = "";
    @SerializedName("area")
    private CharSequence area = "";
    @SerializedName("address")
    private CharSequence address = "";

    public final CharSequence getAddress() {
        return this.address;
    }

    public final CharSequence getArea() {
        return this.area;
    }

    public final CharSequence getPlaceId() {
        return this.placeId;
    }

    public final void setAddress(CharSequence address) {
        this.address = address;
    }

    public final void setArea(CharSequence area) {
        this.area = area;
    }

    public final void setPlaceId(CharSequence placeId) {
        this.placeId = placeId;
    }

    /**
     * Throws NullPointerException if area was set to null through setArea or the JSON.
     */
    @Override
    public String toString() {
        return this.area.toString();
    }
}
