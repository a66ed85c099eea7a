/*
 * Static helpers shared across screens. One private preferences file holds both the ad settings,
 * saved as JSON and read back on every ad load, and the fallback device id. The other helpers
 * cover network checks, toasts, interstitial display, per-feature folders and full-screen window
 * setup.
 */
package com.lanvadex.lyricalvideo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.gson.Gson;
import com.lanvadex.lyricalvideo.model.AdsModel;

import java.io.File;
import java.util.UUID;

public class AppUtils {

    /**
     * Ad slot spacing of the video grid: a null entry goes before every item i of a page with
     * i % nativeAfterItem == nativeInitialItem. The defaults are the server's until its ad
     * settings arrive; nativeAfterItem must stay non-zero.
     */
    public static int nativeAfterItem = 5;
    public static int nativeInitialItem = 2;

    /**
     * One preferences file holds both the "ads_model" and "device_id" keys.
     */
    private static final String PREFS = "app_utils";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network; true means
        // connected, not that the server can be reached.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only saves the settings; later ad loads read them back from preferences.
     */
    public static void setupAds(Activity activity, AdsModel adsModel) {
        saveAdsModel(activity, adsModel);
    }

    /** Kept as JSON in the app's preferences, so later screens and runs find the ad unit ids. */
    public static void saveAdsModel(Activity activity, AdsModel adsModel) {
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("ads_model", new Gson().toJson(adsModel)).apply();
    }

    private static AdsModel getAdsModel(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("ads_model", null);
        // Null when nothing was ever saved; otherwise Gson rebuilds the model from the stored
        // JSON.
        return json == null ? null : new Gson().fromJson(json, AdsModel.class);
    }

    /**
     * Fills frame with a banner for the saved native ad unit. Without saved ad settings the frame
     * stays an empty ad place.
     */
    public static void loadAd(Activity activity, FrameLayout frame) {
        // Read and parsed again on every call, including every bind of a grid ad slot.
        AdsModel adsModel = getAdsModel(activity);
        // A recycled grid slot still holds the previous banner.
        frame.removeAllViews();
        if (adsModel == null) {
            return;
        }
        AdView adView = new AdView(activity);
        // The saved native unit id is used for this AdView.
        adView.setAdUnitId(adsModel.getAdmob_native());
        frame.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void showInterstitialAd(Activity activity, InterstitialAd interstitialAd) {
        // A null ad, for example one not loaded yet, is skipped and nothing is shown.
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    /** A folder of that name under the app's external files folder (its files folder if none). */
    public static String getDirectoryPath(Activity activity, String name) {
        File base = activity.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so internal storage
        // is used instead.
        if (base == null) {
            base = activity.getFilesDir();
        }
        File dir = new File(base, name);
        // The mkdirs result is ignored: it is false when the folder already exists. For example,
        // "Gallery" gives "<files folder>/Gallery".
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Full screen without a title; call before setContentView. */
    public static void setupActivity(Activity activity) {
        // requestWindowFeature throws if the content view is already set, hence the required
        // order.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** ANDROID_ID, or an id generated once and kept when the device gives none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Some devices return no ANDROID_ID; only then is the generated id used.
        if (id != null) {
            return id;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // Saved so later runs return the same id until the app's data is cleared; apply writes
            // to disk in the background.
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }
}
