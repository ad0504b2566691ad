/*
 * Gson model of an API reply: a success flag, a message, and a nested result with an insert id and
 * a data string.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;

public final class ApiResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("resulr")
    private InsertResult result;

    @SerializedName("message")
    private final String message;

    /**
     * Gson fills fields on the object this constructor builds, so absent keys leave message empty,
     * result an empty InsertResult and success false rather than null.
     */
    public ApiResponse() {
        message = "";
        result = new InsertResult();
    }

    public final String getMessage() {
        return this.message;
    }

    public final InsertResult getResult() {
        return this.result;
    }

    public final boolean isSuccess() {
        return this.success;
    }

    public static final class InsertResult {

        @SerializedName("insertId")
        private final String insertId;

        @SerializedName("data")
        private String data;

        /**
         * data has no default and stays null when its key is absent.
         */
        public InsertResult() {
            insertId = "";
        }

        public final String getInsertId() {
            return this.insertId;
        }

        public final String getData() {
            return this.data;
        }
    }
}
