/*
 * Declares the server endpoints as a Retrofit interface, which ApiClient turns into working
 * clients. The POST methods send a Gson JsonObject as the JSON body with Accept and Content-Type
 * headers. The GET methods pass their arguments as query parameters, and three of them hit
 * default.php with different query sets.
 */
package com.lanvadex.lyricalvideo.retrofit;

import com.google.gson.JsonObject;
import com.lanvadex.lyricalvideo.model.AdsModel;
import com.lanvadex.lyricalvideo.model.CategoryImg;
import com.lanvadex.lyricalvideo.model.CategoryResponse;
import com.lanvadex.lyricalvideo.model.SongsModel;
import com.lanvadex.lyricalvideo.model.VideoResponce;
import com.lanvadex.lyricalvideo.videostatus.model.VideoItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiServices {
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("getallcategory.php")
    Call<CategoryResponse> getAllCategory(@Body JsonObject jsonObject);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("getdatacategorywise1.php")
    Call<VideoResponce> getCatVideo(@Body JsonObject jsonObject);

    /**
     * This call posts to the same script as getCatVideo and expects the same reply type, so only
     * the caller's JSON body tells the two requests apart.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("getdatacategorywise1.php")
    Call<VideoResponce> getSearchedVideo(@Body JsonObject jsonObject);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("getAllMusicList.php")
    Call<List<SongsModel>> getAllSongs(@Body JsonObject jsonObject);

    /**
     * Returns a JSON array; AppOpenManager passes its package name as app and reads only the first
     * element.
     */
    @GET("getAllAds.php")
    Call<List<AdsModel>> getAdsData(@Query("app") String app);


    /**
     * Retrofit appends these as query parameters, and a null String value such as deviceId is left
     * out of the URL.
     */
    @GET("default.php")
    Call<List<VideoItem>> getVideosList(@Query("page") int page, @Query("device-id") String deviceId, @Query("type") String type, @Query("lang") int lang);

    @GET("default.php")
    Call<List<VideoItem>> getCategoriesVideos(@Query("page") int page, @Query("device-id") String deviceId, @Query("type") String type, @Query("s") String search);
    /**
     * Only type is sent, and the reply is decoded as a list of CategoryImg.
     */
    @GET("default.php")
    Call<List<CategoryImg>> getCategoriesList(@Query("type") String type);
}
