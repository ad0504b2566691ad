/*
 * Carries a list of booking records as Gson reads them from a JSON reply: a success flag, a
 * message and an array under the key data, with each element becoming a Booking. Booking binds one
 * field to each JSON key and exposes a few getters and three setters. Its equals, hashCode and
 * toString all cover every field, in the same declaration order, so two records parsed from
 * identical JSON compare equal and hash alike. Both types implement Serializable, so a whole
 * response or a single booking can go through Java serialization.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * No constructor is declared, so the implicit no-argument one runs the field initializers below
 * before Gson fills in the keys present in the JSON.
 */
public final class BookingListResponse implements Serializable {

    /**
     * A primitive, so it reads false whenever the success key is absent.
     */
    @SerializedName("success")
    private boolean success;

    /**
     * Starts as an empty ArrayList, so getBookings yields a list rather than null when the JSON
     * has no data key; ArrayList is also Serializable, which the outer class needs for its own
     * serialization.
     */
    @SerializedName("data")
    private ArrayList<Booking> bookings = new ArrayList<>();

    /**
     * Empty string, not null, when the message key is absent.
     */
    @SerializedName("message")
    private String message = "";

    /**
     * Hands out the field itself, not a copy, so adding, removing or editing bookings through the
     * returned list changes this response.
     */
    public final ArrayList<Booking> getBookings() {
        return bookings;
    }

    public final String getMessage() {
        return message;
    }

    public final boolean isSuccess() {
        return success;
    }

    /**
     * Static nested, so it is created without an enclosing BookingListResponse instance; with no
     * declared constructor, any key missing from the JSON leaves its String field null and its
     * numeric field zero.
     */
    public static final class Booking implements Serializable {
        /**
         * Each SerializedName string must match the server's key exactly, and many differ from the
         * Java names (cancle_invoice_resons feeds cancelInvoiceReasons, picup_lat feeds
         * pickupLat), so a field can be renamed freely while the annotation strings stay as they
         * are.
         */
        @SerializedName("bookingfrom")
        private String bookingFrom;
        @SerializedName("callerName")
        private String callerName;
        @SerializedName("cancel_user")
        private String cancelUser;
        @SerializedName("cancle_invoice_resons")
        private String cancelInvoiceReasons;
        @SerializedName("cash_collected")
        private String cashCollected;
        @SerializedName("cash_collected_by")
        private String cashCollectedBy;
        @SerializedName("cash_collection_date")
        private String cashCollectionDate;
        @SerializedName("chq_no")
        private String chequeNo;
        /**
         * Declared int, like the other int fields here, so Gson needs a number for this key; most
         * other identifiers in this class are kept as text.
         */
        @SerializedName("client")
        private int client;
        @SerializedName("collected_id")
        private String collectedId;
        @SerializedName("collected_price")
        private String collectedPrice;
        @SerializedName("collection_reasonchange")
        private String collectionReasonChange;
        @SerializedName("Comment")
        private String comment;
        @SerializedName("completedBy")
        private String completedBy;
        @SerializedName("completionTime")
        private String completionTime;
        @SerializedName("createdBy")
        private String createdBy;
        @SerializedName("creationTime")
        private String creationTime;
        @SerializedName("dbookingid")
        private String dbookingId;
        @SerializedName("delete_flag")
        private String deleteFlag;
        @SerializedName("deposit_no")
        private String depositNo;
        @SerializedName("driver_accepted")
        private String driverAccepted;
        @SerializedName("driver_completed")
        private String driverCompleted;
        @SerializedName("driver_id")
        private String driverId;
        @SerializedName("driver_paymentupdate")
        private String driverPaymentUpdate;
        @SerializedName("driver_picked")
        private String driverPicked;
        /**
         * driverStop is one of the int fields, so a key missing from the JSON leaves it 0, the
         * same value as an explicit 0.
         */
        @SerializedName("driver_stop")
        private int driverStop;
        @SerializedName("drop_lat")
        private String dropLat;
        @SerializedName("drop_long")
        private String dropLong;
        @SerializedName("drop_mapsection")
        private String dropMapSection;
        @SerializedName("dropNote")
        private String dropNote;
        @SerializedName("dropRef")
        private String dropRef;
        @SerializedName("dropStreet")
        private String dropStreet;
        /**
         * dropTown is numeric while dropTownCode and dropCity are text; each comes from its own
         * key.
         */
        @SerializedName("dropTown")
        private int dropTown;
        @SerializedName("dropcity")
        private String dropCity;
        @SerializedName("droptowncode")
        private String dropTownCode;
        @SerializedName("flightDetails")
        private String flightDetails;
        /**
         * Filled from the JSON key id, but equals and hashCode do not rely on it alone: two
         * records with the same id and any other differing field are unequal.
         */
        @SerializedName("id")
        private int bookingId;
        @SerializedName("invoice_cancle_by")
        private int invoiceCancelBy;
        @SerializedName("invoice_cancle_date")
        private String invoiceCancelDate;
        @SerializedName("invoice_id")
        private String invoiceId;
        @SerializedName("jobTime")
        private String jobTime;
        /**
         * jobDate and jobTime hold the server's text unparsed; setJobDate and setJobTime can
         * overwrite them with any string, null included, with no format check.
         */
        @SerializedName("jobdate")
        private String jobDate;
        @SerializedName("map_changetime")
        private String mapChangeTime;
        @SerializedName("modificationTime")
        private String modificationTime;
        @SerializedName("modifiedBy")
        private String modifiedBy;
        @SerializedName("nameOnBoard")
        private String nameOnBoard;
        @SerializedName("passenger_no")
        private int passengerCount;
        @SerializedName("paymentmethod")
        private String paymentMethod;
        @SerializedName("phone")
        private String phone;
        @SerializedName("pickupNote")
        private String pickupNote;
        @SerializedName("pickupRef")
        private String pickupRef;
        @SerializedName("pickupStreet")
        private String pickupStreet;
        /**
         * pickupTown mirrors dropTown: an int from its own key, separate from the text pickupcity
         * and pickuptowncode values.
         */
        @SerializedName("pickupTown")
        private int pickupTown;
        @SerializedName("pickupcity")
        private String pickupCity;
        @SerializedName("pickuptowncode")
        private String pickupTownCode;
        /**
         * These three read the picup_ keys and only those; a key spelled any other way is ignored
         * and the field stays null.
         */
        @SerializedName("picup_lat")
        private String pickupLat;
        @SerializedName("picup_long")
        private String pickupLong;
        @SerializedName("picup_mapsection")
        private String pickupMapSection;
        /**
         * A double compared in equals with Double.compare and hashed through doubleToLongBits, so
         * NaN equals NaN and 0.0 is unequal to -0.0, which keeps equals and hashCode consistent.
         */
        @SerializedName("price")
        private double price;
        @SerializedName("promolog_id")
        private String promoLogId;
        @SerializedName("reason")
        private String reason;
        /**
         * refund, reviewed and totalDiscount are ints, so a fractional JSON value fails Gson's int
         * parsing rather than being rounded.
         */
        @SerializedName("refund")
        private int refund;
        @SerializedName("refund_log")
        private String refundLog;
        @SerializedName("reviewed")
        private int reviewed;
        @SerializedName("status")
        private String status;
        @SerializedName("total_discount")
        private int totalDiscount;
        @SerializedName("vechile")
        private String vehicle;
        @SerializedName("vechile_id")
        private String vehicleId;
        @SerializedName("vehicle_no")
        private String vehicleNo;

        /**
         * Compares field by field in declaration order, the same order hashCode uses; Strings use
         * Objects.equals, which treats two nulls as equal, ints use ==, and price uses
         * Double.compare.
         */
        @Override
        public boolean equals(Object other) {
            // The same reference skips every field comparison and ends up returning true.
            if (this != other) {
                // instanceof is false for null and for any other type, so both fall through to
                // false.
                if (other instanceof Booking) {
                    Booking booking = (Booking) other;
                    // && stops at the first mismatching field; a field added to Booking has to be
                    // added here and in hashCode, or records differing only in it would compare
                    // equal.
                    if (Objects.equals(this.bookingFrom, booking.bookingFrom) && Objects.equals(this.callerName, booking.callerName) && Objects.equals(this.cancelUser, booking.cancelUser) && Objects.equals(this.cancelInvoiceReasons, booking.cancelInvoiceReasons) && Objects.equals(this.cashCollected, booking.cashCollected) && Objects.equals(this.cashCollectedBy, booking.cashCollectedBy) && Objects.equals(this.cashCollectionDate, booking.cashCollectionDate) && Objects.equals(this.chequeNo, booking.chequeNo) && this.client == booking.client && Objects.equals(this.collectedId, booking.collectedId) && Objects.equals(this.collectedPrice, booking.collectedPrice) && Objects.equals(this.collectionReasonChange, booking.collectionReasonChange) && Objects.equals(this.comment, booking.comment) && Objects.equals(this.completedBy, booking.completedBy) && Objects.equals(this.completionTime, booking.completionTime) && Objects.equals(this.createdBy, booking.createdBy) && Objects.equals(this.creationTime, booking.creationTime) && Objects.equals(this.dbookingId, booking.dbookingId) && Objects.equals(this.deleteFlag, booking.deleteFlag) && Objects.equals(this.depositNo, booking.depositNo) && Objects.equals(this.driverAccepted, booking.driverAccepted) && Objects.equals(this.driverCompleted, booking.driverCompleted) && Objects.equals(this.driverId, booking.driverId) && Objects.equals(this.driverPaymentUpdate, booking.driverPaymentUpdate) && Objects.equals(this.driverPicked, booking.driverPicked) && this.driverStop == booking.driverStop && Objects.equals(this.dropLat, booking.dropLat) && Objects.equals(this.dropLong, booking.dropLong) && Objects.equals(this.dropMapSection, booking.dropMapSection) && Objects.equals(this.dropNote, booking.dropNote) && Objects.equals(this.dropRef, booking.dropRef) && Objects.equals(this.dropStreet, booking.dropStreet) && this.dropTown == booking.dropTown && Objects.equals(this.dropCity, booking.dropCity) && Objects.equals(this.dropTownCode, booking.dropTownCode) && Objects.equals(this.flightDetails, booking.flightDetails) && this.bookingId == booking.bookingId && this.invoiceCancelBy == booking.invoiceCancelBy && Objects.equals(this.invoiceCancelDate, booking.invoiceCancelDate) && Objects.equals(this.invoiceId, booking.invoiceId) && Objects.equals(this.jobTime, booking.jobTime) && Objects.equals(this.jobDate, booking.jobDate) && Objects.equals(this.mapChangeTime, booking.mapChangeTime) && Objects.equals(this.modificationTime, booking.modificationTime) && Objects.equals(this.modifiedBy, booking.modifiedBy) && Objects.equals(this.nameOnBoard, booking.nameOnBoard) && this.passengerCount == booking.passengerCount && Objects.equals(this.paymentMethod, booking.paymentMethod) && Objects.equals(this.phone, booking.phone) && Objects.equals(this.pickupNote, booking.pickupNote) && Objects.equals(this.pickupRef, booking.pickupRef) && Objects.equals(this.pickupStreet, booking.pickupStreet) && this.pickupTown == booking.pickupTown && Objects.equals(this.pickupCity, booking.pickupCity) && Objects.equals(this.pickupTownCode, booking.pickupTownCode) && Objects.equals(this.pickupLat, booking.pickupLat) && Objects.equals(this.pickupLong, booking.pickupLong) && Objects.equals(this.pickupMapSection, booking.pickupMapSection) && Double.compare(this.price, booking.price) == 0 && Objects.equals(this.promoLogId, booking.promoLogId) && Objects.equals(this.reason, booking.reason) && this.refund == booking.refund && Objects.equals(this.refundLog, booking.refundLog) && this.reviewed == booking.reviewed && Objects.equals(this.status, booking.status) && this.totalDiscount == booking.totalDiscount && Objects.equals(this.vehicle, booking.vehicle) && Objects.equals(this.vehicleId, booking.vehicleId) && Objects.equals(this.vehicleNo, booking.vehicleNo)) {
                        return true;
                    }
                }
                // Reached for null, for non-Booking objects, and for Bookings with at least one
                // differing field.
                return false;
            }
            return true;
        }

        /**
         * Nine fields have getters; the others are read only through equals, hashCode, toString
         * and serialization.
         */
        public final String getDriverAccepted() {
            return this.driverAccepted;
        }

        public final String getDropStreet() {
            return this.dropStreet;
        }

        /**
         * Returns 0 when the id key was absent.
         */
        public final int getBookingId() {
            return this.bookingId;
        }

        public final String getJobTime() {
            return this.jobTime;
        }

        public final String getJobDate() {
            return this.jobDate;
        }

        public final String getPickupStreet() {
            return this.pickupStreet;
        }

        /**
         * Gives 0.0 when the price key was absent, since the field is a primitive double.
         */
        public final double getPrice() {
            return this.price;
        }

        public final String getStatus() {
            return this.status;
        }

        /**
         * Reflects any value set through setVehicleNo after parsing.
         */
        public final String getVehicleNo() {
            return this.vehicleNo;
        }

        /**
         * Combines every field in the order equals compares them, multiplying the running total by
         * 31 before adding the next field's hash; null Strings add 0 and ints add their own value,
         * and int overflow simply wraps. Example: with bookingFrom "a" (hash 97) and callerName
         * null, the first step gives 97*31 = 3007 and the next (3007 + 0)*31 = 93217.
         */
        @Override
        public int hashCode() {
            int hash = (this.bookingFrom != null ? this.bookingFrom.hashCode() : 0) * 31;
            String str = this.callerName;
            int hash2 = (hash + (str != null ? str.hashCode() : 0)) * 31;
            String str2 = this.cancelUser;
            hash2 = (hash2 + (str2 != null ? str2.hashCode() : 0)) * 31;
            str2 = this.cancelInvoiceReasons;
            hash2 = (hash2 + (str2 != null ? str2.hashCode() : 0)) * 31;
            str2 = this.cashCollected;
            hash2 = (hash2 + (str2 != null ? str2.hashCode() : 0)) * 31;
            str2 = this.cashCollectedBy;
            hash2 = (hash2 + (str2 != null ? str2.hashCode() : 0)) * 31;
            str2 = this.cashCollectionDate;
            hash2 = (hash2 + (str2 != null ? str2.hashCode() : 0)) * 31;
            str2 = this.chequeNo;
            // Where an int field follows a String, both are folded in one statement: add the
            // String hash, multiply by 31, add the int, multiply by 31 again.
            hash2 = (((hash2 + (str2 != null ? str2.hashCode() : 0)) * 31) + this.client) * 31;
            String str3 = this.collectedId;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.collectedPrice;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.collectionReasonChange;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.comment;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.completedBy;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.completionTime;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.createdBy;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.creationTime;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.dbookingId;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.deleteFlag;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.depositNo;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.driverAccepted;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.driverCompleted;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.driverId;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.driverPaymentUpdate;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.driverPicked;
            hash2 = (((hash2 + (str3 != null ? str3.hashCode() : 0)) * 31) + this.driverStop) * 31;
            str3 = this.dropLat;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.dropLong;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.dropMapSection;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.dropNote;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.dropRef;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.dropStreet;
            hash2 = (((hash2 + (str3 != null ? str3.hashCode() : 0)) * 31) + this.dropTown) * 31;
            str3 = this.dropCity;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.dropTownCode;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.flightDetails;
            // Three fields in one step: flightDetails, then bookingId and invoiceCancelBy, each
            // followed by a multiply by 31.
            hash2 = (((((hash2 + (str3 != null ? str3.hashCode() : 0)) * 31) + this.bookingId) * 31) + this.invoiceCancelBy) * 31;
            str3 = this.invoiceCancelDate;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.invoiceId;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.jobTime;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.jobDate;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.mapChangeTime;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.modificationTime;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.modifiedBy;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.nameOnBoard;
            hash2 = (((hash2 + (str3 != null ? str3.hashCode() : 0)) * 31) + this.passengerCount) * 31;
            str3 = this.paymentMethod;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.phone;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.pickupNote;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.pickupRef;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.pickupStreet;
            hash2 = (((hash2 + (str3 != null ? str3.hashCode() : 0)) * 31) + this.pickupTown) * 31;
            str3 = this.pickupCity;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.pickupTownCode;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.pickupLat;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.pickupLong;
            hash2 = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            str3 = this.pickupMapSection;
            // The running total moves back into hash here; hash2 is not used after this point.
            hash = (hash2 + (str3 != null ? str3.hashCode() : 0)) * 31;
            // Folds the 64-bit pattern of price into 32 bits by XOR of its high and low halves,
            // the same result as Double.hashCode; 0.0 contributes 0, while -0.0 has only the sign
            // bit set and contributes Integer.MIN_VALUE, in line with Double.compare treating the
            // two as different.
            long longBits = Double.doubleToLongBits(this.price);
            int hash3 = ((hash + ((int) (longBits ^ (longBits >>> 32)))) * 31 + (this.promoLogId != null ? this.promoLogId.hashCode() : 0)) * 31;
            String str4 = this.reason;
            hash3 = (((hash3 + (str4 != null ? str4.hashCode() : 0)) * 31) + this.refund) * 31;
            str4 = this.refundLog;
            hash3 = (((hash3 + (str4 != null ? str4.hashCode() : 0)) * 31) + this.reviewed) * 31;
            str4 = this.status;
            hash3 = (((hash3 + (str4 != null ? str4.hashCode() : 0)) * 31) + this.totalDiscount) * 31;
            str4 = this.vehicle;
            hash3 = (hash3 + (str4 != null ? str4.hashCode() : 0)) * 31;
            str4 = this.vehicleId;
            hash3 = (hash3 + (str4 != null ? str4.hashCode() : 0)) * 31;
            str4 = this.vehicleNo;
            // The last field is added without a trailing multiply by 31.
            return hash3 + (str4 != null ? str4.hashCode() : 0);
        }

        /**
         * Setters change fields that equals and hashCode read, so a Booking changed this way while
         * stored in a HashSet or used as a HashMap key can no longer be found there.
         */
        public final void setJobTime(String jobTime) {
            this.jobTime = jobTime;
        }

        /**
         * Like setJobTime, overwrites the parsed value in place, so the change affects equals,
         * hashCode and toString from then on.
         */
        public final void setJobDate(String jobDate) {
            this.jobDate = jobDate;
        }

        /**
         * vehicleNo is the only vehicle field with a setter; vehicle and vehicleId keep their
         * parsed values.
         */
        public final void setVehicleNo(String vehicleNo) {
            this.vehicleNo = vehicleNo;
        }

        /**
         * Lists every field in declaration order inside Data( ... ); several labels match neither
         * the Java name nor the JSON key (chqNo for chequeNo, passengerNo for passengerCount), so
         * logs must be searched by these labels. Null fields print as the text null.
         */
        @Override
        public String toString() {
            return "Data(bookingfrom=" + bookingFrom + ", callerName=" + callerName + ", cancelUser=" + cancelUser + ", cancleInvoiceResons=" + cancelInvoiceReasons
                    + ", cashCollected=" + cashCollected + ", cashCollectedBy=" + cashCollectedBy + ", cashCollectionDate=" + cashCollectionDate + ", chqNo=" + chequeNo
                    + ", client=" + client + ", collectedId=" + collectedId + ", collectedPrice=" + collectedPrice + ", collectionReasonchange=" + collectionReasonChange
                    + ", comment=" + comment + ", completedBy=" + completedBy + ", completionTime=" + completionTime + ", createdBy=" + createdBy
                    + ", creationTime=" + creationTime + ", dbookingid=" + dbookingId + ", deleteFlag=" + deleteFlag + ", depositNo=" + depositNo
                    + ", driverAccepted=" + driverAccepted + ", driverCompleted=" + driverCompleted + ", driverId=" + driverId + ", driverPaymentupdate="
                    + driverPaymentUpdate + ", driverPicked=" + driverPicked + ", driverStop=" + driverStop + ", dropLat=" + dropLat + ", dropLong=" + dropLong
                    + ", dropMapsection=" + dropMapSection + ", dropNote=" + dropNote + ", dropRef=" + dropRef + ", dropStreet=" + dropStreet
                    + ", dropTown=" + dropTown + ", dropcity=" + dropCity + ", droptowncode=" + dropTownCode + ", flightDetails=" + flightDetails + ", id="
                    + bookingId + ", invoiceCancleBy=" + invoiceCancelBy + ", invoiceCancleDate=" + invoiceCancelDate + ", invoiceId=" + invoiceId + ", jobTime=" + jobTime
                    + ", jobdate=" + jobDate + ", mapChangetime=" + mapChangeTime + ", modificationTime=" + modificationTime + ", modifiedBy=" + modifiedBy
                    + ", nameOnBoard=" + nameOnBoard + ", passengerNo=" + passengerCount + ", paymentmethod=" + paymentMethod + ", phone=" + phone
                    + ", pickupNote=" + pickupNote + ", pickupRef=" + pickupRef + ", pickupStreet=" + pickupStreet + ", pickupTown=" + pickupTown
                    + ", pickupcity=" + pickupCity + ", pickuptowncode=" + pickupTownCode + ", picupLat=" + pickupLat + ", picupLong=" + pickupLong
                    + ", picupMapsection=" + pickupMapSection + ", price=" + price + ", promologId=" + promoLogId + ", reason=" + reason
                    + ", refund=" + refund + ", refundLog=" + refundLog + ", reviewed=" + reviewed + ", status=" + status
                    + ", totalDiscount=" + totalDiscount + ", vechile=" + vehicle + ", vechileId=" + vehicleId + ", vehicleNo=" + vehicleNo + ")";
        }
    }

}
