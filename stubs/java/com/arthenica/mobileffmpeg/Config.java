// Stand-in for mobile-ffmpeg's Config: the success return code and the global statistics
// callback, which FFmpeg.executeAsync reads each time ffmpeg reports progress.
package com.arthenica.mobileffmpeg;

public class Config {
    /**
     * Only the success code is defined here; mobile-ffmpeg's Config also defines
     * RETURN_CODE_CANCEL and log callbacks.
     */
    public static final int RETURN_CODE_SUCCESS = 0;

    static volatile StatisticsCallback statisticsCallback;

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }
}
