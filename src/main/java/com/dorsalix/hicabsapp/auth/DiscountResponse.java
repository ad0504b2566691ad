/*
 * Holds a discount reply read from JSON by Gson: a success flag, a message, a discount limit sent
 * as a string, and a nested wallet result.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;

public final class DiscountResponse {

	@SerializedName("success")
	private boolean success;

	@SerializedName("message")
	private String message = "";

	@SerializedName("discount_limit")
	private String discountLimit = "";

	/**
	 * Starts as a fresh WalletResult, so when the "results" key is absent getResults returns an
	 * object with a wallet amount of 0.0 rather than null.
	 */
	@SerializedName("results")
	private WalletResult results = new WalletResult();

	/**
	 * Holds just the wallet amount as a double.
	 */
	public static final class WalletResult {
		@SerializedName("wallet_amount")
		private double walletAmount;

		public final double getWalletAmount() {
			return this.walletAmount;
		}
	}

	public final String getDiscountLimit() {
		return this.discountLimit;
	}

	public final String getMessage() {
		return this.message;
	}

	public final WalletResult getResults() {
		return this.results;
	}

	public final boolean getSuccess() {
		return this.success;
	}
}
