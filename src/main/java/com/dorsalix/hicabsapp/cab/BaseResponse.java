package com.dorsalix.hicabsapp.cab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response wrapper whose payload accessor returns the "payload" list, or null when the key is absent.
 */
public class BaseResponse {
    @SerializedName("payload")
    @Expose
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }
}
