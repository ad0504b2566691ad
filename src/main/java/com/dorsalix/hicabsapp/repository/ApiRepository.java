/*
 * Implements ApiProvider on top of ApiClient's cached Retrofit instances, creating a new
 * ApiService proxy on every call. Companion.getInstance lazily creates one shared provider and
 * keeps it in a static field.
 */
package com.dorsalix.hicabsapp.repository;

import com.dorsalix.hicabsapp.network.ApiClient;
import com.dorsalix.hicabsapp.network.ApiService;

public final class ApiRepository implements ApiProvider {

    private static ApiProvider repositoryInstance;

    public static final Companion Companion = new Companion();

    @Override
    public ApiService getConfirmedService() {
        // The confirmed service uses the scalars-converting Retrofit, while getService uses the
        // lenient Gson one.
        return ApiClient.Companion.getRetrofit().create(ApiService.class);
    }

    @Override
    public ApiService getService() {
        return ApiClient.Companion.getDevRetrofit().create(ApiService.class);
    }

    public static final class Companion {
        private Companion() {
        }

        public final ApiProvider getInstance() {
            if (ApiRepository.getRepositoryInstance() == null) {
                // Runs only on the first call, or after the instance has been set back to null.
                ApiRepository.setRepositoryInstance(new ApiRepository());
            }
            ApiProvider rep = ApiRepository.getRepositoryInstance();
            kotlin.jvm.internal.Intrinsics.checkNotNull(rep);
            return rep;
        }
    }

    public static final ApiProvider getRepositoryInstance() {
        return repositoryInstance;
    }

    /**
     * Whatever provider is set here is what getInstance returns from then on.
     */
    public static final void setRepositoryInstance(ApiProvider apiProvider) {
        repositoryInstance = apiProvider;
    }
}
