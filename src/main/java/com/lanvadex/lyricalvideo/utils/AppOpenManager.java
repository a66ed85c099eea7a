/*
 * Shows app-open ads each time the app comes to the foreground. The constructor registers for
 * activity callbacks and for process lifecycle events, and starts a server request that may
 * replace the ad unit id. The activity callbacks record the started or resumed activity to show
 * the ad on. The process ON_START event calls showAdIfAvailable. An ad counts as available only
 * while it is loaded and under four hours old; after showing, it is dropped and another load
 * begins. Because loading is asynchronous, the first foreground start normally finds nothing and
 * only triggers a load.
 */
package com.lanvadex.lyricalvideo.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.lanvadex.lyricalvideo.MyApplication;
import com.lanvadex.lyricalvideo.model.AdsModel;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static, so a value set by fetchAdUnitId persists across instances; loads begun before that
     * reply use this initial value.
     */
    private static String adUnitId="ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * Checked by showAdIfAvailable; when true, the method only loads.
     */
    private static boolean isShowingAd = false;

    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private AppOpenAd appOpenAd = null;
    /**
     * Milliseconds since the epoch when the current ad arrived; stays 0 until the first successful
     * load.
     */
    private long loadTime = 0;
    private final MyApplication application;
    /**
     * Set by the started and resumed callbacks and cleared when any activity is destroyed, so it
     * can be null until another activity starts or resumes.
     */
    private Activity currentActivity;

    public AppOpenManager(MyApplication myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // The request is asynchronous, so the constructor returns before adUnitId can change.
        fetchAdUnitId();
    }
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
    // True if the ad was loaded less than the given number of hours ago
    private boolean wasLoadedWithin(long hours) {
        // With hours = 4 the window is 4 × 3,600,000 = 14,400,000 ms.
        return new Date().getTime() - this.loadTime < hours * 3600000L;
    }

    public void loadAd() {
        // A fresh ad already held is kept rather than replaced, so an ON_START that finds a usable
        // ad does not start a new request.
        if(!isAdAvailable()){
            this.loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // On failure, appOpenAd keeps its old value and nothing retries here; the next
                    // showAdIfAvailable call starts another load.
                    super.onAdFailedToLoad(error);
                }

                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    super.onAdLoaded(ad);
                    appOpenAd = ad;
                    // This timestamp starts the four-hour window that isAdAvailable checks through
                    // wasLoadedWithin.
                    loadTime = new Date().getTime();

                }
            };
            AdRequest adRequest = buildAdRequest();
            // Asks for a portrait ad; the result arrives later through loadCallback.
            AppOpenAd.load(this.application, adUnitId, adRequest, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
        }

    }
    public void fetchAdUnitId(){
        ApiClient.createApiServices().getAdsData("com.lanvadex.lyricalvideo").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                // The three checks protect get(0): an error status, a null body or an empty array
                // leave adUnitId unchanged.
                if(response.isSuccessful()&&response.body()!=null&&!response.body().isEmpty()){
                    AdsModel adsModel=response.body().get(0);
                    // Only an is_ad_enabled value of 0 switches the id, taking the admob_app
                    // string from the first record.
                    if(adsModel.getIs_ad_enabled()==0){
                        adUnitId=adsModel.getAdmob_app();
                    }

                }
            }

            // A network failure leaves adUnitId at its current value.
            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {

            }
        });
    }
    public boolean isAdAvailable() {
        return this.appOpenAd != null && wasLoadedWithin(4);
    }
    public void showAdIfAvailable() {
        if (isShowingAd || !isAdAvailable()) {
            loadAd();
            return;
        }
        this.appOpenAd.show(this.currentActivity);
        // An ad shows once: drop it and load a fresh one for the next start.
        this.appOpenAd = null;
        loadAd();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.currentActivity = null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }


    /**
     * ProcessLifecycleOwner sends ON_START when the app's first activity starts after all were
     * stopped, so this runs once per return to the foreground rather than once per activity.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfAvailable();
    }
}
