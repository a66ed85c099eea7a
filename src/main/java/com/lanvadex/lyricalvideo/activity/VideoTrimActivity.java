/*
 * Builds the FFmpeg argument list from three intent extras and runs it in the background. The
 * activity sets no layout: it waits for the callback, stores the output path on success or shows a
 * toast on failure, and finishes in both cases.
 */
package com.lanvadex.lyricalvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Cuts the clip given in EXTRA_VIDEO_PATH to the first "duration" seconds with FFmpeg, scaled to
 * "video_resolution" when one is given, into the TrimmedVideos folder. The result becomes
 * VideoEditorActivity.savedVideoPath.
 */
public class VideoTrimActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoPath = getIntent().getStringExtra("EXTRA_VIDEO_PATH");
        String duration = getIntent().getStringExtra("duration");
        String resolution = getIntent().getStringExtra("video_resolution");
        // For example, a trim at 1700000000000 ms writes
        // ".../TrimmedVideos/trim_1700000000000.mp4"; the time stamp keeps the names of separate
        // trims apart.
        final String trimmedPath = AppUtils.getDirectoryPath(this, "TrimmedVideos") + "/trim_" + System.currentTimeMillis() + ".mp4";

        // -y lets the output file be overwritten, and -t keeps only the first duration seconds:
        // "30" gives a 30-second clip from the start.
        ArrayList<String> command = new ArrayList<>(Arrays.asList("-y", "-i", videoPath, "-t", duration));
        // The editor passes its resolution as text, which is null, or "null" after a restore.
        if (resolution != null && !resolution.equals("null")) {
            command.add("-s");
            command.add(resolution);
        }
        // Re-encodes with libx264 in yuv420p and AAC audio, so the result is a plain MP4;
        // ultrafast trades file size for speed.
        command.addAll(Arrays.asList("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", trimmedPath));

        // Posted to the main looper so that the static field, the toast and finish all run on the
        // UI thread.
        FFmpeg.executeAsync(command.toArray(new String[0]), (executionId, returnCode) ->
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (returnCode == Config.RETURN_CODE_SUCCESS) {
                        // Handed over through a static field rather than a result intent.
                        VideoEditorActivity.savedVideoPath = trimmedPath;
                    } else {
                        Toast.makeText(this, R.string.editor_trim_failed, Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }));
    }
}
