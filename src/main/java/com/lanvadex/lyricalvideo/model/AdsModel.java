/*
 * Holds ad settings decoded by Gson from the server's JSON. Each field is filled from the key in
 * its SerializedName annotation, and plain getters and setters expose the fields. AppOpenManager
 * takes the first record of the ads list and reads its enabled flag and app string.
 */
package com.lanvadex.lyricalvideo.model;

import com.google.gson.annotations.SerializedName;

public class AdsModel {
    /**
     * In AppOpenManager, a value of 0 here is what lets the admob_app string replace the ad unit
     * id.
     */
    @SerializedName("ad_enabled")
    int is_ad_enabled;
    @SerializedName("native_after_item")
    int native_after_item;
    /**
     * The JSON key, the field and the getter have different names, but the annotation alone fixes
     * the mapping, so the field can be renamed without changing what is read.
     */
    @SerializedName("native_after_initial_item")
    int native_initial_item;
    @SerializedName("admob_banner")
    String admob_banner;
    @SerializedName("admob_inter")
    String admob_inter;
    @SerializedName("admob_reward")
    String admob_reward;
    @SerializedName("admob_native")
    String admob_native;
    @SerializedName("admob_app")
    String admob_app;

    /**
     * With this constructor, every field starts at 0 or null and keeps that value until a matching
     * JSON key fills it.
     */
    public AdsModel() {
    }

    public String getAdmob_app() {
        return admob_app;
    }

    public String getAdmob_banner() {
        return admob_banner;
    }

    public String getAdmob_inter() {
        return admob_inter;
    }

    public String getAdmob_native() {
        return admob_native;
    }

    public String getAdmob_reward() {
        return admob_reward;
    }

    public int getIs_ad_enabled() {
        return is_ad_enabled;
    }

    public int getNative_after_item() {
        return native_after_item;
    }

    public int getNative_initial_item() {
        return native_initial_item;
    }

    public void setAdmob_app(String admob_app) {
        this.admob_app = admob_app;
    }

    public void setAdmob_banner(String admob_banner) {
        this.admob_banner = admob_banner;
    }

    public void setAdmob_inter(String admob_inter) {
        this.admob_inter = admob_inter;
    }

    public void setAdmob_native(String admob_native) {
        this.admob_native = admob_native;
    }

    public void setAdmob_reward(String admob_reward) {
        this.admob_reward = admob_reward;
    }

    public void setIs_ad_enabled(int is_ad_enabled) {
        this.is_ad_enabled = is_ad_enabled;
    }

    public void setNative_after_item(int native_after_item) {
        this.native_after_item = native_after_item;
    }

    public void setNative_initial_item(int native_initial_item) {
        this.native_initial_item = native_initial_item;
    }

    /**
     * Both counts arrive as strings and go through Integer.parseInt, so "5" becomes 5 while a null
     * or non-numeric value such as "5a" throws NumberFormatException before any field is set.
     */
    public AdsModel(int isAdEnabled, String nativeAfterItem, String nativeInitialItem, String admob_appId, String admob_banner, String admob_inter, String admob_reward, String admob_native, String admob_app, String admob_reward_interstitial, String fb_banner, String fb_inter) {
        this.is_ad_enabled = isAdEnabled;
        this.native_after_item = Integer.parseInt(nativeAfterItem);
        this.native_initial_item = Integer.parseInt(nativeInitialItem);

        this.admob_banner = admob_banner;
        this.admob_inter = admob_inter;
        this.admob_reward = admob_reward;
        this.admob_native = admob_native;
        this.admob_app = admob_app;
    }
}
