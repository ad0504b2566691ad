/*
 * Holds a profile reply read by Gson: a success flag, a message and a nested UserProfile under
 * results with first name, email and phone. Both constructors fill text fields and the nested
 * object with empty values, so keys absent from the JSON read as empty rather than null.
 */
package com.dorsalix.hicabsapp.auth;

import com.google.gson.annotations.SerializedName;

public final class ProfileResponse {

    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private final String message;
    @SerializedName("results")
    private final UserProfile results;

    public ProfileResponse() {
        this.message = "";
        // An empty UserProfile, so getResults gives an object even when results is missing; Gson
        // replaces it when the key is present.
        this.results = new UserProfile();
    }

    public final String getMessage() {
        return this.message;
    }

    public final UserProfile getResults() {
        return this.results;
    }

    public final boolean isSuccess() {
        return success;
    }

    public final static class UserProfile {
        @SerializedName("fName")
        private final String firstName;
        @SerializedName("email_id")
        private final String email;
        @SerializedName("phone")
        private final String phone;

        public UserProfile() {
            this.firstName = "";
            this.email = "";
            this.phone = "";
        }

        public final String getEmail() {
            return this.email;
        }

        public final String getFirstName() {
            return this.firstName;
        }

        public final String getPhone() {
            return this.phone;
        }
    }
}
