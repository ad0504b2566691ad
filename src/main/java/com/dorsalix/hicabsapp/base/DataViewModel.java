package com.dorsalix.hicabsapp.base;

import androidx.lifecycle.ViewModel;

import com.dorsalix.hicabsapp.network.ApiService;
import com.dorsalix.hicabsapp.repository.DataSourceProvider;

public class DataViewModel extends ViewModel {
    /**
     * Returns the provider's confirmed service.
     */
    public final ApiService getRemoteDataSource() {
        DataSourceProvider.Companion companion = DataSourceProvider.Companion;
        return companion.getProvider().getConfirmedService();
    }

    /**
     * Returns the provider's plain service, which is a different member from the one
     * getRemoteDataSource returns.
     */
    public final ApiService getLocalDataSource() {
        DataSourceProvider.Companion companion = DataSourceProvider.Companion;
        return companion.getProvider().getService();
    }
}
