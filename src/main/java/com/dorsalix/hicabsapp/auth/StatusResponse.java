/*
 * Holds a server reply that carries only a success flag and a message, which starts as an empty
 * string and stays that way if the JSON lacks a "message" key.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;

public final class StatusResponse {

	@SerializedName("success")
	private boolean success;

	@SerializedName("message")
	private final String message;

	public StatusResponse() {
		this.message = "";
	}

	public final String getMessage() {
		return this.message;
	}

	public final boolean getSuccess() {
		return this.success;
	}

}
