package com.dorsalix.hicabsapp.network;

import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import m.b0;
import m.y;

import p.a0.b.k_2;
import p.u;

/**
 * Holds two lazily built Retrofit instances that differ only in base URL and converter.
 */
public final class ApiClient {

    private static u retrofit;
    private static u devRetrofit;

    public static final Companion Companion = new Companion();

    public static final u getDevRetrofit() {
        return devRetrofit;
    }

    public static final u getRetrofit() {
        return retrofit;
    }

    public static final void setDevRetrofit(u devRetrofit) {
        ApiClient.devRetrofit = devRetrofit;
    }

    public static final void setRetrofit(u retrofit) {
        ApiClient.retrofit = retrofit;
    }

    public static final class Companion {
        private Companion() {
        }

        public final u getDevRetrofit() {
            // Built on first use and reused afterwards; not synchronized, so concurrent first
            // calls may build twice and keep the last.
            if (ApiClient.getDevRetrofit() == null) {
                u.b builder = new u.b();
                // Base URL ends in a slash, so relative paths resolve under it, while paths
                // starting with a slash in ApiService replace its path part.
                builder.c("https://api.example:4000/");
                f.b.b.g_2 gsonBuilder = new f.b.b.g_2();
                gsonBuilder.d();
                builder.b(p.a0.a.a.f(gsonBuilder.b()));
                builder.g(createHttpClient());
                ApiClient.setDevRetrofit(builder.e());
            }
            u retrofit = ApiClient.getDevRetrofit();
            k.z.d.k_2.c(retrofit);
            return retrofit;
        }

        public final u getRetrofit() {
            if (ApiClient.getRetrofit() == null) {
                u.b builder = new u.b();
                // Paths starting with a slash in ApiService drop the trailing segments of this
                // base URL and resolve against the host root.
                builder.c("https://api.example/Bookings/listingslive/");
                builder.b(k_2.f());
                builder.g(createHttpClient());
                ApiClient.setRetrofit(builder.e());
            }
            u retrofit = ApiClient.getRetrofit();
            k.z.d.k_2.c(retrofit);
            return retrofit;
        }

        /**
         * Each Retrofit gets its own client and its own cookie store, so cookies set through one
         * are not seen by the other.
         */
        private final b0 createHttpClient() {
            b0.a clientBuilder = new b0.a();
            // Timeouts are one minute and ninety seconds for two different phases of the call.
            clientBuilder.H(1, TimeUnit.MINUTES);
            clientBuilder.c(90, TimeUnit.SECONDS);
            clientBuilder.d(new y(new CookieManager()));
            return clientBuilder.b();
        }
    }
}
