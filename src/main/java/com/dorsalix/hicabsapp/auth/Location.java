/*
 * Holds a mutable point made of latitude and longitude in doubles plus an address string, which
 * Gson can fill or code can build through the setters.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;

public final class Location {

	@SerializedName("latitude")
	private double latitude;

	@SerializedName("longitude")
	private double longitude;

	/**
	 * The address starts empty, while the coordinates default to 0.0 until they are set.
	 */
	@SerializedName("address")
	private String address = "";

	public final String getAddress() {
		return address;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final double getLongitude() {
		return longitude;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(double longitude) {
		this.longitude = longitude;
	}

}
