// Stand-in for the download manager library's OkHttp downloader: makes the HTTP
// GET calls of a download with the OkHttpClient it was given.
package com.coolerfall.download;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpDownloader {

    private final OkHttpClient client;

    private OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpDownloader create(OkHttpClient client) {
        return new OkHttpDownloader(client);
    }

    Call call(String url) {
        return client.newCall(new Request.Builder().url(url).build());
    }
}
