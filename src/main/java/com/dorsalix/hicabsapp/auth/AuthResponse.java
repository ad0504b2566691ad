/*
 * Holds a reply's success flag, token, name and message, which Gson writes from the JSON keys of
 * the same names; the constructor's empty strings remain for any text key the JSON omits, and
 * success stays false.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;

public final class AuthResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("token")
    private final String token;
    @SerializedName("name")
    private final String name;
    @SerializedName("message")
    private final String message;

    public AuthResponse() {
        token = "";
        name = "";
        message = "";
    }

    public final String getMessage() {
        return message;
    }

    public final String getName() {
        return name;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final String getToken() {
        return token;
    }
}
