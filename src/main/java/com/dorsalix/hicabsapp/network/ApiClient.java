/*
 * Lazily builds and caches two Retrofit instances in static fields: a dev one that parses JSON
 * with a lenient Gson converter, and a main one that uses a scalars converter. Callers go through
 * Companion, whose getters build an instance on first call and return the cached one after that.
 * The public static setters let other code replace either instance at any time. Each instance gets
 * its own OkHttpClient from createHttpClient.
 */
package com.dorsalix.hicabsapp.network;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiClient {

    /**
     * Holds null until Companion.getRetrofit builds it or setRetrofit assigns it.
     */
    private static Retrofit retrofit;
    private static Retrofit devRetrofit;

    public static final Companion Companion = new Companion();

    public static final Retrofit getDevRetrofit() {
        return devRetrofit;
    }

    public static final Retrofit getRetrofit() {
        return retrofit;
    }

    public static final void setDevRetrofit(Retrofit devRetrofit) {
        ApiClient.devRetrofit = devRetrofit;
    }

    public static final void setRetrofit(Retrofit retrofit) {
        ApiClient.retrofit = retrofit;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Retrofit getDevRetrofit() {
            if (ApiClient.getDevRetrofit() == null) {
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl("https://api.example:4000/");
                com.google.gson.GsonBuilder gsonBuilder = new com.google.gson.GsonBuilder();
                // Lenient mode lets Gson accept malformed JSON that strict parsing would reject.
                gsonBuilder.setLenient();
                builder.addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()));
                builder.client(createHttpClient());
                ApiClient.setDevRetrofit(builder.build());
            }
            return ApiClient.getDevRetrofit();
        }

        public final Retrofit getRetrofit() {
            if (ApiClient.getRetrofit() == null) {
                Retrofit.Builder builder = new Retrofit.Builder();
                builder.baseUrl("https://api.example/Bookings/listingslive/");
                // Responses are converted to plain strings or primitives, not to JSON-mapped
                // objects.
                builder.addConverterFactory(ScalarsConverterFactory.create());
                builder.client(createHttpClient());
                ApiClient.setRetrofit(builder.build());
            }
            return ApiClient.getRetrofit();
        }

        /**
         * Each call builds a new client, so the two Retrofit instances share no connection pool or
         * cookies.
         */
        private final OkHttpClient createHttpClient() {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            // A read may wait up to one minute, and a connect up to ninety seconds.
            clientBuilder.readTimeout(1, TimeUnit.MINUTES);
            clientBuilder.connectTimeout(90, TimeUnit.SECONDS);
            // Cookies are kept in memory by a fresh CookieManager and last only as long as this
            // client.
            clientBuilder.cookieJar(new JavaNetCookieJar(new CookieManager()));
            return clientBuilder.build();
        }
    }
}
