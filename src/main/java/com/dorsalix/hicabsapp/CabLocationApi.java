package com.dorsalix.hicabsapp;

import com.dorsalix.hicabsapp.cab.DataResponse;

import p.b0.c;

public interface CabLocationApi {

    /**
     * Form-encoded POST; both values go as form fields and the response arrives as an observable
     * stream.
     */
    @p.b0.e_2
    @p.b0.o_2("/booking/getCabLocation")
    i.a.e_2<DataResponse> getCabLocation(@c("vehicleNo") String vehicleNo, @c("token") String token);

}
