/*
 * Exposes two ApiService objects from ApiRepository.Companion.getInstance(), called on every
 * request, with getConfirmedService as remote and getService as local.
 */
package com.dorsalix.hicabsapp.base;

import androidx.lifecycle.ViewModel;

import com.dorsalix.hicabsapp.network.ApiService;
import com.dorsalix.hicabsapp.repository.ApiRepository;

public class DataViewModel extends ViewModel {
    public final ApiService getRemoteDataSource() {
        return ApiRepository.Companion.getInstance().getConfirmedService();
    }

    public final ApiService getLocalDataSource() {
        return ApiRepository.Companion.getInstance().getService();
    }
}
