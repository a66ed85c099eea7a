/*
 * Gson maps the JSON key option onto the single field, which getOption returns.
 */
package com.lanvadex.lyricalvideo.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of OptionsResponse's ReportData list.
 */
public class OptionModel {
    @SerializedName("option")
    String option;

    public String getOption() {
        return option;
    }
}
