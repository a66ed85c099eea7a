package com.lanvadex.lyricalvideo.retrofit;

import g.c0;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static ApiServices statusServices;


    public static Retrofit retrofit = null;

    /**
     * Builds a fresh client and Retrofit on every call and overwrites retrofit, so nothing is
     * reused between calls.
     */
    public static ApiServices createApiServices() {
        c0.a builder = new c0.a();
        builder.I(60, TimeUnit.SECONDS);
        builder.c(60, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .baseUrl("https://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.a())
                .build();
        return retrofit.create(ApiServices.class);
    }

    /**
     * Created on first call and reused afterwards, with Retrofit's default client.
     */
    public static ApiServices getStatusServices() {
        if (statusServices == null) {
            statusServices = new Retrofit.Builder()
                    .baseUrl("https://api.example/status/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiServices.class);
        }
        return statusServices;
    }
}
