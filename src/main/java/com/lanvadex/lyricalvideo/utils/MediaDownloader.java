package com.lanvadex.lyricalvideo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads url into the app's Gallery folder on a background thread, then on the main thread
 * keeps it (0, 0), shares it through the chooser (1, 1) or shares it to WhatsApp (1, 2).
 * id is the caller's item id and becomes part of the file name.
 */
public class MediaDownloader {

    private final Activity activity;
    private final int action;
    private final int target;

    public MediaDownloader(Activity activity, String url, int action, int target, int id) {
        this.activity = activity;
        this.action = action;
        this.target = target;
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(AppUtils.getDirectoryPath(activity, "Gallery"), id + "_" + (name != null ? name : "video.mp4"));
        AppUtils.showToast(activity, "Downloading...");
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean done = download(url, file);
            main.post(() -> {
                if (done) {
                    onDownloaded(file);
                } else {
                    AppUtils.showToast(activity, "Download failed");
                }
            });
        }, "media-download").start();
    }

    private static boolean download(String url, File file) {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            file.delete();
            return false;
        }
    }

    private void onDownloaded(File file) {
        if (action == 0) {
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
            AppUtils.showToast(activity, "Video saved to " + file.getParent());
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (target == 2) {
            share.setPackage("com.whatsapp");
            try {
                activity.startActivity(share);
            } catch (ActivityNotFoundException e) {
                AppUtils.showToast(activity, "WhatsApp is not installed");
            }
        } else {
            activity.startActivity(Intent.createChooser(share, "Share Video"));
        }
    }
}
