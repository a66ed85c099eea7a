/*
 * Wraps a reply whose "ReportData" array Gson turns into OptionModel items; the list stays null
 * when that key is absent.
 */
package com.lanvadex.lyricalvideo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OptionsResponse {
    @SerializedName("ReportData")
    public ArrayList<OptionModel> ReportData;

    public ArrayList<OptionModel> getReportData() {
        return ReportData;
    }

    public void setReportData(ArrayList<OptionModel> reportData) {
        ReportData = reportData;
    }
}
