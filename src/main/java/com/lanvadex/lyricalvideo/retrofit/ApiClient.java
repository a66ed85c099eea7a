/*
 * Builds Retrofit clients for the server API, and both decode JSON with Gson. createApiServices
 * makes a fresh client on every call, with 60-second read and connect timeouts, and stores its
 * Retrofit in the static retrofit field. getStatusServices builds one client under the status/
 * path the first time it is called and then keeps returning it.
 */
package com.lanvadex.lyricalvideo.retrofit;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /** The server's base URL; the system property lyricalvideo.baseUrl points it elsewhere. */
    public static final String BASE_URL = System.getProperty("lyricalvideo.baseUrl", "https://api.example/");
    public static ApiServices statusServices;


    public static Retrofit retrofit = null;

    /**
     * Each call builds a new OkHttp client and Retrofit instance and overwrites the static
     * retrofit field.
     */
    public static ApiServices createApiServices() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60, TimeUnit.SECONDS);
        builder.connectTimeout(60, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();
        return retrofit.create(ApiServices.class);
    }

    public static ApiServices getStatusServices() {
        if (statusServices == null) {
            // No OkHttpClient is given here, so the default timeouts apply; appending to BASE_URL
            // works because Retrofit needs a base URL ending in a slash.
            statusServices = new Retrofit.Builder()
                    .baseUrl(BASE_URL + "status/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiServices.class);
        }
        return statusServices;
    }
}
