/*
 * Gson model for a reply whose "data" object wraps a BaseResponse and its coordinate payload.
 */
package com.dorsalix.hicabsapp.cab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataResponse {
    @SerializedName("data")
    @Expose
    private BaseResponse data;

    public BaseResponse getData() {
        return data;
    }
}
