/*
 * Holds a reply that lists review items read from JSON by Gson, alongside a success flag and
 * message. Each item pairs an id with a reviewed value, and both are strings.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public final class ListResponse {

	@SerializedName("success")
	private boolean success;

	@SerializedName("message")
	private final String message;

	@SerializedName("data")
	private ArrayList<ReviewItem> data;

	public static final class ReviewItem {

		@SerializedName("id")
		private final String id;

		@SerializedName("reviewed")
		private final String reviewed;

		/**
		 * Both values start empty, and those defaults stay when an item's JSON lacks the keys.
		 */
		public ReviewItem() {
			this.id = "";
			this.reviewed = "";
		}

		public final String getId() {
			return this.id;
		}

		public final String getReviewed() {
			return this.reviewed;
		}

	}

	public ListResponse() {
		this.message = "";
		// The list starts empty, so callers can loop over getData when "data" is missing from the
		// reply.
		this.data = new ArrayList();
	}

	public final ArrayList<ReviewItem> getData() {
		return this.data;
	}

	public final String getMessage() {
		return this.message;
	}

	public final boolean getSuccess() {
		return this.success;
	}
}
