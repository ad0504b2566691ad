/*
 * Holds a reply carrying a list of ride stops read from JSON by Gson, together with a success flag
 * and message. Each stop keeps its drop coordinates as strings, not numbers, along with street,
 * sub-address and two header lines. The outer class and the stop class are both Serializable, so
 * the whole reply, list included, can be passed with Java serialization.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;

public final class RideListResponse implements Serializable {

	@SerializedName("success")
	private boolean success;

	@SerializedName("data")
	private ArrayList<RideStop> data = new ArrayList();

	@SerializedName("message")
	private String message = "";

	/**
	 * Every string field starts empty. dropLat, dropLong, dropStreet and subAddress have setters
	 * for editing a stop, while header and subHeader can only be filled by Gson.
	 */
	public static final class RideStop implements Serializable {
		/**
		 * The JSON keys mix snake_case (drop_lat, sub_address) with camelCase (dropStreet,
		 * subHeader), so each one must match the server's spelling exactly.
		 */
		@SerializedName("drop_lat")
		private String dropLat = "";

		@SerializedName("drop_long")
		private String dropLong = "";

		@SerializedName("dropStreet")
		private String dropStreet = "";

		@SerializedName("sub_address")
		private String subAddress = "";

		@SerializedName("header")
		private String header = "";

		@SerializedName("subHeader")
		private String subHeader = "";

		public final String getDropLat() {
			return this.dropLat;
		}

		public final String getDropLong() {
			return this.dropLong;
		}

		public final String getDropStreet() {
			return this.dropStreet;
		}

		public final String getHeader() {
			return this.header;
		}

		public final String getSubAddress() {
			return this.subAddress;
		}

		public final String getSubHeader() {
			return this.subHeader;
		}

		public final void setDropLat(String str) {
			this.dropLat = str;
		}

		public final void setDropLong(String str) {
			this.dropLong = str;
		}

		public final void setDropStreet(String str) {
			this.dropStreet = str;
		}

		public final void setSubAddress(String str) {
			this.subAddress = str;
		}
	}

	public final ArrayList<RideStop> getData() {
		return this.data;
	}

	public final String getMessage() {
		return this.message;
	}

	public final boolean getSuccess() {
		return this.success;
	}
}
