package com.dorsalix.hicabsapp.cab;

/**
 * Response wrapper whose payload accessor always throws when called.
 */
public class BaseResponse {

    public Payload getPayload() {
        throw null;
    }
}
