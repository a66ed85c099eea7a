/*
 * Each instance starts one download in its constructor and keeps only the action and target for
 * the callback. On success, onDownloaded either registers the file with the media scanner or
 * builds a share intent around a FileProvider URI. A failure only shows a toast.
 */
package com.lanvadex.lyricalvideo.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * Downloads url into the app's Gallery folder with the download manager, then on the main thread
 * keeps it (0, 0), shares it through the chooser (1, 1) or shares it to WhatsApp (1, 2).
 * id is the caller's item id and becomes part of the file name.
 */
public class MediaDownloader {

    private final Activity activity;
    /**
     * 0 keeps the file; any other value shares it.
     */
    private final int action;
    /**
     * Read only when sharing: 2 targets WhatsApp, any other value opens the chooser.
     */
    private final int target;

    public MediaDownloader(Activity activity, String url, int action, int target, int id) {
        this.activity = activity;
        this.action = action;
        this.target = target;
        // For the URL ".../clips/song.mp4" and id 7 the file is "7_song.mp4"; a URL with no path
        // segment falls back to "7_video.mp4".
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(AppUtils.getDirectoryPath(activity, "Gallery"), id + "_" + (name != null ? name : "video.mp4"));
        AppUtils.showToast(activity, "Downloading...");
        // The same download manager that VideoPreviewActivity fetches templates with.
        DownloadManager downloadManager = new DownloadManager.Builder().context(activity).downloader(OkHttpDownloader.create(new OkHttpClient())).threadPoolSize(1).build();
        downloadManager.add(new DownloadRequest.Builder().url(url).destinationFilePath(file.getAbsolutePath()).downloadCallback(new DownloadCallback() {
            @Override
            public void onSuccess(int downloadId, String filePath) {
                onDownloaded(file);
            }

            @Override
            public void onFailure(int downloadId, int status, String message) {
                AppUtils.showToast(activity, "Download failed");
            }
        }).build());
    }

    private void onDownloaded(File file) {
        if (action == 0) {
            // Registering the file lets gallery apps list it without waiting for a later scan.
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
            AppUtils.showToast(activity, "Video saved to " + file.getParent());
            return;
        }
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("video/*");
        // The authority must match the FileProvider the app declares, and the file must lie under
        // a path that provider exposes, or getUriForFile throws.
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file));
        // Lets the receiving app read the content URI without storage permission.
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
