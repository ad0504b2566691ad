/*
 * Declares two accessors that each return an ApiService.
 */
package com.dorsalix.hicabsapp.repository;

import com.dorsalix.hicabsapp.network.ApiService;

public interface ApiProvider {

    public ApiService getConfirmedService();

    public ApiService getService();
}
