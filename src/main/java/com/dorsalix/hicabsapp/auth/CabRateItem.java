/*
 * Holds one fare quote read from JSON by Gson, with prices and discounts kept as strings just as
 * the keys deliver them. Since there is no explicit constructor, any key missing from the JSON
 * leaves its string null, statusCode 0 and success false. The class has value semantics across all
 * fourteen fields: equals and hashCode both walk them in the same declared order, so equal items
 * always hash alike. Because it is Serializable, an item can be stored or passed as a whole with
 * Java serialization.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public final class CabRateItem implements Serializable {

	@SerializedName("app_discount")
	private String appDiscount;

	@SerializedName("cabrate")
	private String cabRate;

	/**
	 * discountType, passenger, statusCode and vehicleType have no getters here; within this class
	 * they are read only by equals, hashCode and toString.
	 */
	@SerializedName("discount_type")
	private String discountType;

	@SerializedName("passenger")
	private String passenger;

	@SerializedName("personal_discount")
	private String personalDiscount;

	@SerializedName("price")
	private String price;

	@SerializedName("price_after_discount")
	private String priceAfterDiscount;

	@SerializedName("promo_discount")
	private String promoDiscount;

	/**
	 * Kept as an int, unlike the string price fields, so a missing key reads as 0.
	 */
	@SerializedName("statusCode")
	private int statusCode;

	@SerializedName("success")
	private boolean success;

	@SerializedName("van_cabrate")
	private String vanCabRate;

	@SerializedName("van_price_after_discount")
	private String vanPriceAfterDiscount;

	@SerializedName("vehicle_type")
	private String vehicleType;

	@SerializedName("message")
	private String message;


	public final String getAppDiscount() {
		return this.appDiscount;
	}

	public final String getCabRate() {
		return this.cabRate;
	}

	public final String getMessage() {
		return this.message;
	}

	public final String getPersonalDiscount() {
		return this.personalDiscount;
	}

	public final String getPrice() {
		return this.price;
	}

	public final String getPriceAfterDiscount() {
		return this.priceAfterDiscount;
	}

	public final String getPromoDiscount() {
		return this.promoDiscount;
	}

	public final boolean getSuccess() {
		return this.success;
	}

	public final String getVanCabRate() {
		return this.vanCabRate;
	}

	public final String getVanPriceAfterDiscount() {
		return this.vanPriceAfterDiscount;
	}

	/**
	 * Two items are equal only when every field matches, checking strings in declared order and
	 * returning false at the first mismatch.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof CabRateItem)) {
			return false;
		}
		// Intrinsics.areEqual treats two nulls as equal and a null against a non-null as unequal,
		// so unset fields compare without throwing.
		CabRateItem cabResult = (CabRateItem) other;
		String str = this.appDiscount;
		String str2 = cabResult.appDiscount;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		str = this.cabRate;
		str2 = cabResult.cabRate;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		str = this.discountType;
		str2 = cabResult.discountType;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		str = this.passenger;
		str2 = cabResult.passenger;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		str = this.personalDiscount;
		str2 = cabResult.personalDiscount;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		str = this.price;
		str2 = cabResult.price;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		str = this.priceAfterDiscount;
		str2 = cabResult.priceAfterDiscount;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		str = this.promoDiscount;
		str2 = cabResult.promoDiscount;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		// The int and boolean fields are compared with != because they cannot be null.
		if (this.statusCode != cabResult.statusCode) {
			return false;
		}
		if (this.success != cabResult.success) {
			return false;
		}
		str = this.vanCabRate;
		str2 = cabResult.vanCabRate;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		str = this.vanPriceAfterDiscount;
		str2 = cabResult.vanPriceAfterDiscount;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		str = this.vehicleType;
		str2 = cabResult.vehicleType;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		str = this.message;
		str2 = cabResult.message;
		if (!Intrinsics.areEqual((Object) str, (Object) str2)) {
			return false;
		}
		return true;
	}

	/**
	 * Folds each field into a running total as (total + fieldHash) * 31, in the same order as
	 * equals, with null strings counting as 0 and int overflow wrapping silently.
	 */
	@Override
	public int hashCode() {
		// Worked example: with every string null, success false and statusCode 2, the total stays
		// 0 up to promoDiscount, then becomes (0 + 2) * 31 = 62, then 1922 after success, then
		// 59582, 1847042 and 57258302 after the three van and vehicle fields, and adding message's
		// 0 returns 57258302.
		int result;
		String str = this.appDiscount;
		int hashCode2 = (str != null ? str.hashCode() : 0) * 31;
		str = this.cabRate;
		hashCode2 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
		str = this.discountType;
		hashCode2 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
		str = this.passenger;
		hashCode2 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
		str = this.personalDiscount;
		hashCode2 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
		str = this.price;
		hashCode2 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
		str = this.priceAfterDiscount;
		hashCode2 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
		str = this.promoDiscount;
		int hashCode3 = hashCode2 + (str != null ? str.hashCode() : 0);
		result = hashCode3 * 31;
		// statusCode enters the hash as its own int value.
		hashCode3 = this.statusCode;
		int i = (result + hashCode3) * 31;
		// success adds 1 when true and 0 when false before the next multiply by 31.
		hashCode2 = this.success ? 1 : 0;
		if (hashCode2 != 0) {
			hashCode2 = 1;
		}
		hashCode2 = (i + hashCode2) * 31;
		str = this.vanCabRate;
		hashCode2 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
		str = this.vanPriceAfterDiscount;
		hashCode2 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
		str = this.vehicleType;
		hashCode2 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 31;
		str = this.message;
		// The last field is added without a trailing multiply by 31, which ends the chain.
		hashCode2 += str != null ? str.hashCode() : 0;
		return hashCode2;
	}

	/**
	 * Lists every field as name=value in declared order, printing unset strings as "null".
	 */
	@Override
	public String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		// The printed label reads GetCabRateItem rather than the class name, so log searches
		// should use that text.
		stringBuilder.append("GetCabRateItem(appDiscount=");
		stringBuilder.append(this.appDiscount);
		stringBuilder.append(", cabRate=");
		stringBuilder.append(this.cabRate);
		stringBuilder.append(", discountType=");
		stringBuilder.append(this.discountType);
		stringBuilder.append(", passenger=");
		stringBuilder.append(this.passenger);
		stringBuilder.append(", personalDiscount=");
		stringBuilder.append(this.personalDiscount);
		stringBuilder.append(", price=");
		stringBuilder.append(this.price);
		stringBuilder.append(", priceAfterDiscount=");
		stringBuilder.append(this.priceAfterDiscount);
		stringBuilder.append(", promoDiscount=");
		stringBuilder.append(this.promoDiscount);
		stringBuilder.append(", statusCode=");
		stringBuilder.append(this.statusCode);
		stringBuilder.append(", success=");
		stringBuilder.append(this.success);
		stringBuilder.append(", vanCabRate=");
		stringBuilder.append(this.vanCabRate);
		stringBuilder.append(", vanPriceAfterDiscount=");
		stringBuilder.append(this.vanPriceAfterDiscount);
		stringBuilder.append(", vehicleType=");
		stringBuilder.append(this.vehicleType);
		stringBuilder.append(", message=");
		stringBuilder.append(this.message);
		stringBuilder.append(")");
		return stringBuilder.toString();
	}


}
