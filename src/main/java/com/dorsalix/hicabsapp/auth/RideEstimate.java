/*
 * Holds a fare estimate for a trip: source and destination names and coordinates, a price, three
 * discounts, the price after discount, distance, car type details, routes and a cab rate. Gson
 * fills it from the matching JSON keys, and the setters let code build or adjust one by hand; each
 * getter returns whatever was stored. No value here is derived from another, so priceAfterDiscount
 * stays whatever was last read or set. Serializable lets a whole estimate go through Java
 * serialization.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String or a double, so Java serialization can write the object without extra
 * handling.
 */
public final class RideEstimate implements Serializable {
    @SerializedName("sourceName")
    private String sourceName;
    @SerializedName("destinationName")
    private String destinationName;
    @SerializedName("sourceLatitude")
    private double sourceLatitude;
    @SerializedName("sourceLongitude")
    private double sourceLongitude;
    @SerializedName("destinationLatitude")
    private double destinationLatitude;
    @SerializedName("destinationLongitude")
    private double destinationLongitude;
    /**
     * price and the discount fields are independent values; the getters do not apply discounts or
     * check that priceAfterDiscount matches price minus them.
     */
    @SerializedName("price")
    private double price;
    @SerializedName("appDiscount")
    private double appDiscount;
    @SerializedName("promoDiscount")
    private double promoDiscount;
    @SerializedName("personalDiscount")
    private double personalDiscount;
    @SerializedName("priceAfterDiscount")
    private double priceAfterDiscount;
    /**
     * A bare double with no unit recorded here; 0.0 when the key is absent.
     */
    @SerializedName("distance")
    private double distance;
    @SerializedName("carType")
    private String carType;
    @SerializedName("passenger")
    private String passenger;
    @SerializedName("carTypeDescription")
    private String carTypeDescription;
    /**
     * A single String, not a parsed structure; callers that need route points must parse it
     * themselves.
     */
    @SerializedName("routes")
    private String routes;
    /**
     * carTypePrice is text while price and cabRate are doubles; the three come from separate keys
     * and are never compared here.
     */
    @SerializedName("carTypePrice")
    private String carTypePrice;
    @SerializedName("cabRate")
    private double cabRate;

    /**
     * Gson runs this no-argument constructor before filling fields, so any text key missing from
     * the JSON reads as an empty string while doubles default to 0.0.
     */
    public RideEstimate() {
        this.sourceName = "";
        this.destinationName = "";
        this.carType = "";
        this.carTypeDescription = "";
        this.carTypePrice = "";
        this.passenger = "";
        this.routes = "";
    }

    public final double getAppDiscount() {
        return this.appDiscount;
    }

    public final double getCabRate() {
        return this.cabRate;
    }

    public final String getCarType() {
        return this.carType;
    }

    public final String getCarTypeDescription() {
        return this.carTypeDescription;
    }

    public final String getCarTypePrice() {
        return this.carTypePrice;
    }

    public final double getDestinationLatitude() {
        return this.destinationLatitude;
    }

    public final double getDestinationLongitude() {
        return this.destinationLongitude;
    }

    public final String getDestinationName() {
        return this.destinationName;
    }

    public final double getDistance() {
        return this.distance;
    }

    public final String getPassenger() {
        return this.passenger;
    }

    public final double getPersonalDiscount() {
        return this.personalDiscount;
    }

    public final double getPrice() {
        return this.price;
    }

    public final double getPriceAfterDiscount() {
        return this.priceAfterDiscount;
    }

    public final double getPromoDiscount() {
        return this.promoDiscount;
    }

    public final String getRoutes() {
        return this.routes;
    }

    public final double getSourceLatitude() {
        return this.sourceLatitude;
    }

    public final double getSourceLongitude() {
        return this.sourceLongitude;
    }

    public final String getSourceName() {
        return this.sourceName;
    }

    /**
     * Setters store the value as given, with no range or NaN check, so negative discounts or
     * coordinates outside ±90/±180 are kept.
     */
    public final void setAppDiscount(double appDiscount) {
        this.appDiscount = appDiscount;
    }

    public final void setCabRate(double cabRate) {
        this.cabRate = cabRate;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    public final void setCarType(String carType) {
        this.carType = carType;
    }

    public final void setCarTypeDescription(String carTypeDescription) {
        this.carTypeDescription = carTypeDescription;
    }

    public final void setCarTypePrice(String carTypePrice) {
        this.carTypePrice = carTypePrice;
    }

    /**
     * Latitude and longitude have separate setters, so a caller that moves a point must update
     * both or the pair mixes two locations.
     */
    public final void setDestinationLatitude(double destinationLatitude) {
        this.destinationLatitude = destinationLatitude;
    }

    public final void setDestinationLongitude(double destinationLongitude) {
        this.destinationLongitude = destinationLongitude;
    }

    public final void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    public final void setDistance(double distance) {
        this.distance = distance;
    }

    public final void setPassenger(String passenger) {
        this.passenger = passenger;
    }

    public final void setPersonalDiscount(double personalDiscount) {
        this.personalDiscount = personalDiscount;
    }

    // Accepts a value but does not store it.
    public final void setPickupCode(String text) {
    }

    // Accepts a value but does not store it.
    public final void setPickupArea(String label) {
    }

    /**
     * Setting price or a discount does not update this field, and setting this does not update
     * them; a caller that changes one has to set the other too.
     */
    public final void setPriceAfterDiscount(double priceAfterDiscount) {
        this.priceAfterDiscount = priceAfterDiscount;
    }

    public final void setPromoDiscount(double promoDiscount) {
        this.promoDiscount = promoDiscount;
    }

    public final void setRoutes(String routes) {
        this.routes = routes;
    }

    public final void setSourceLatitude(double sourceLatitude) {
        this.sourceLatitude = sourceLatitude;
    }

    public final void setSourceLongitude(double sourceLongitude) {
        this.sourceLongitude = sourceLongitude;
    }

    public final void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }
}
