/*
 * Holds a server reply that carries only a success flag and a message, filled from JSON by Gson
 * using the @SerializedName keys.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;

public final class BaseResponse {

	@SerializedName("success")
	private boolean success;

	@SerializedName("message")
	private final String message;

	/**
	 * The message starts as an empty string, which stays in place when the JSON has no "message"
	 * key.
	 */
	public BaseResponse() {
		this.message = "";
	}

	public final String getMessage() {
		return message;
	}

	public final boolean getSuccess() {
		return success;
	}

}
