/*
 * Retrofit interface that posts a vehicle number and token as form fields and emits the
 * DataResponse.
 */
package com.dorsalix.hicabsapp;

import com.dorsalix.hicabsapp.cab.DataResponse;

import retrofit2.http.Field;

public interface CabLocationApi {

    @retrofit2.http.FormUrlEncoded
    @retrofit2.http.POST("/booking/getCabLocation")
    io.reactivex.Observable<DataResponse> getCabLocation(@Field("vehicleNo") String vehicleNo, @Field("token") String token);

}
