/*
 * Holds one place suggestion, with place id, area and address, filled either by Gson from the
 * matching JSON keys or through the setters; toString returns only the area, so components that
 * render items with toString show that text.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;

public final class PlaceSuggestion {

    /**
     * String fields, so Gson can fill them from JSON strings; the getters hand them out as CharSequence.
     */
    @SerializedName("placeId")
    private String placeId = "";
    @SerializedName("area")
    private String area = "";
    @SerializedName("address")
    private String address = "";

    public final CharSequence getAddress() {
        return this.address;
    }

    public final CharSequence getArea() {
        return this.area;
    }

    public final CharSequence getPlaceId() {
        return this.placeId;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    public final void setArea(String area) {
        this.area = area;
    }

    public final void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    @Override
    public String toString() {
        // Calls toString on area, so a null passed to setArea makes this throw
        // NullPointerException.
        return this.area.toString();
    }
}
