/*
 * Previews the video held in VideoHolder.video with an ExoPlayer whose data passes through a
 * shared on-disk cache, and offers create, share and download actions for it. Create looks for an
 * already extracted title folder holding python.json and opens VideoEditorActivity on it;
 * otherwise it downloads the title's zip into that folder while a progress dialog shows, then
 * unzips it and opens the editor with the same folder path. The player is rebuilt in onStart and
 * released in onStop, paused in onPause and resumed in onResume. An interstitial ad is loaded from
 * an ads config fetched over Retrofit and shown before create, share and download run.
 */
package com.lanvadex.lyricalvideo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.coolerfall.download.OkHttpDownloader;
import com.coolerfall.download.Priority;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.holder.VideoHolder;
import com.lanvadex.lyricalvideo.model.AdsModel;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;
import com.lanvadex.lyricalvideo.utils.AppUtils;
import com.lanvadex.lyricalvideo.utils.MediaDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every action reads the static VideoHolder.video, so that value must be set before this activity
 * starts and must stay the same while it runs.
 */
public class VideoPreviewActivity extends AppCompatActivity {

    /**
     * Set to this in onCreate and passed as the Context for toasts, ads and the network check.
     */
    private Activity activity;
    PlayerView playerView;
    private SimpleExoPlayer player;
    private ProgressBar exoProgressBar;
    ImageView backButton;
    LinearLayout tryAgainLayout;
    TextView tryAgainButton;
    Button createVideoButton;
    private ImageView createVideoImage;
    private Button createVideoNowButton;
    private ImageView shareButton,downloadButton;
    private AdView ad;
    /**
     * Stays null until onResume builds it, and onResume does so only if the download dialog exists
     * and is not showing.
     */
    private DownloadManager downloadManager;
    /**
     * Built once in onCreate, and only when VideoHolder.video is non-null, then reused for every
     * download; startDownload shows it and cancelDownload or unzipVideo dismisses it.
     */
    Dialog downloadDialog;
    ProgressBar downloadProgressBar;
    /**
     * Id returned by the download manager for the latest request, used by both cancel paths; it is
     * 0 until a download is added.
     */
    private int downloadId = 0;
    /**
     * Null until the ad loads, and set back to null once the ad is shown, so each loaded ad is
     * shown at most once.
     */
    private InterstitialAd interstitialAd;
    private AdsModel adsModel;

    /**
     * Bound to the dialog's cancel row, and called with null from onSuccess when extraction
     * throws; it closes the dialog, cancels the current download id and removes the title folder.
     */
    private void cancelDownload(View view) {
        if (downloadDialog.isShowing()){
            downloadDialog.dismiss();
        }
        if (downloadManager != null){
            downloadManager.cancel(downloadId);
        }
        // same folder as the one created in createVideo
        String localFilePath = new File(Build.VERSION.SDK_INT >= 24 ? getDataDir() : getFilesDir(), VideoHolder.video.getTitle()).getAbsolutePath();
        File localFile = new File(localFilePath);
        // Removing the whole title folder matters because createVideo treats a folder holding
        // python.json as finished and opens the editor without downloading.
        deleteRecursively(localFile);
    }

    /**
     * Receives download manager events for the zip; only progress and success change anything,
     * while start, failure and retry do nothing.
     */
    class DownloadListener extends DownloadCallback {

        @Override
        public void onStart(int downloadId, long totalBytes) {

        }

        @Override
        public void onFailure(int downloadId, int status, String message) {

        }

        @Override
        public void onRetry(int downloadId) {

        }

        @Override
        public void onProgress(int downloadId, long downloaded, long total) {
            // Percent of the zip received, e.g. 512 of 2048 bytes gives 51200 / 2048 = 25.
            long progress = (downloaded * 100) / total;
            // 100 is skipped, so the bar keeps its last lower value until unzipVideo dismisses the
            // dialog.
            if (progress != 100){
                downloadProgressBar.setProgress((int) progress);
            }
        }
        @SuppressLint("WrongConstant")
        @Override
        public void onSuccess(int downloadId, String filePath) {
            try {
                // filePath is the <title>/<title>.zip path set in createVideo, so the parent is
                // the title folder.
                File localZipFile = new File(filePath);
                File localParentFile = localZipFile.getParentFile();
                unzipVideo(localZipFile, localParentFile);
            } catch (IOException ex) {
                // On failure the dialog closes and the partial title folder is removed.
                ex.printStackTrace();
                cancelDownload(null);
            }
        }
    }
    /**
     * create_video_now is looked up twice, so createVideoButton and createVideoNowButton refer to
     * the same view.
     */
    private void initViews(){
        createVideoButton = findViewById(R.id.create_video_now);
        backButton = findViewById(R.id.back);
        playerView = findViewById(R.id.exo_player_video_detail);
        tryAgainLayout = findViewById(R.id.layout_try_again);
        exoProgressBar = findViewById(R.id.progressBar_exoplayer);
        tryAgainButton = findViewById(R.id.btn_try_again);
        createVideoImage = findViewById(R.id.create_video);
        createVideoNowButton = findViewById(R.id.create_video_now);
        shareButton = findViewById(R.id.share);
        downloadButton = findViewById(R.id.download);
    }
    private void goBack(View view){
        onBackPressed();
    }
    /**
     * Hides the retry layout and shows the spinner before building a new player for the same link.
     */
    private void onTryAgain(View view){
        try {
            tryAgainLayout.setVisibility(View.GONE);
            exoProgressBar.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        initializePlayer();
    }
    /**
     * The image forwards its click to the button, so both views run createVideo.
     */
    private void triggerCreateVideo(View view){
        createVideoNowButton.performClick();
    }

    /**
     * Does nothing but show a toast when offline. When online it picks the title folder (data dir
     * on API 24+, files dir below) and either opens the editor at once or starts the zip download.
     */
    private void createVideo(View view) {
        if (AppUtils.isNetworkAvailable(activity)){
            File localFile;
            if (Build.VERSION.SDK_INT >= 24) {
                localFile = new File(getDataDir(), VideoHolder.video.getTitle());
            } else {
                localFile = new File(getFilesDir(), VideoHolder.video.getTitle());
            }
            String videoZipUrl = VideoHolder.video.getVideo_zip();
            // A title folder holding python.json is taken as already extracted, so no download
            // starts.
            if (new File(localFile, "python.json").exists()){
                Intent intent = new Intent(activity, VideoEditorActivity.class);
                intent.putExtra("filepath", localFile.getAbsolutePath());
                startActivity(intent);
            }else{
                // E.g. title "Song" under /data/x gives folder /data/x/Song and zip
                // /data/x/Song/Song.zip; mkdirs must run first so the download has a folder to
                // write into.
                localFile.mkdirs();
                String localFilePath = localFile.getAbsolutePath()+"/"+VideoHolder.video.getTitle()+".zip";
                startDownload(videoZipUrl, localFilePath);
            }
            // Runs after either branch, so the ad may appear over the editor or over the download
            // dialog.
            AppUtils.showInterstitialAd(activity,interstitialAd);
        } else {
            AppUtils.showToast(activity,"Please Connect to Internet.");
        }
    }

    private void shareVideo(View view) {
        AppUtils.showInterstitialAd(activity,interstitialAd);
        new MediaDownloader(activity, VideoHolder.video.getVideo_link(), 1, 1, 0);
    }

    private void downloadVideo(View view) {
        AppUtils.showInterstitialAd(activity,interstitialAd);
        new MediaDownloader(activity, VideoHolder.video.getVideo_link(), 0, 0, 0);
    }

    /**
     * Stops playback without releasing the player, so onResume can continue from the same
     * position.
     */
    public void pausePlayer() {
        this.player.setPlayWhenReady(false);
        this.player.getPlaybackState();
    }

    /**
     * Only builds and configures the dialog; startDownload is what shows it. Touching outside and
     * the dialog's own cancel are both turned off, so the cancel row is the dialog's way to stop a
     * download.
     */
    public void showDownloadDialog() {
        if (VideoHolder.video != null) {
            downloadDialog = new Dialog(this);
            downloadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            downloadDialog.setContentView(R.layout.dialog_download_file);
            downloadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            downloadDialog.setCanceledOnTouchOutside(false);
            downloadDialog.setCancelable(false);
            // Kept in a field so DownloadListener.onProgress can update it from the download
            // callbacks.
            downloadProgressBar = downloadDialog.findViewById(R.id.progress_download_video);
            downloadProgressBar.setProgress(0);
            downloadDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.downloadDialog.findViewById(R.id.ll_cancel_download).setOnClickListener(this::cancelDownload);
            FrameLayout native_ad_container = downloadDialog.findViewById(R.id.fl_adplaceholder);
            // Fills the dialog's placeholder with an ad while the zip downloads.
            AppUtils.loadAd(activity,native_ad_container);
        }
    }

    public void resumePlayer() {
        this.player.setPlayWhenReady(true);
        this.player.getPlaybackState();
    }

    /**
     * Extracts every entry of the zip into the parent of destFile, not into destFile itself, then
     * dismisses the dialog, deletes the zip and opens the editor on destFile. Any IOException
     * propagates to onSuccess, which cleans up.
     */
    public void unzipVideo(File videoZipFile, File destFile) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(videoZipFile)));
        try {
            // Canonical paths resolve ".." and symlinks, so the check below compares real
            // locations.
            String basePath = destFile.getParentFile().getCanonicalPath();
            // Adding the separator stops a sibling such as /data/app2 from passing as being under
            // /data/app.
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            byte[] buffer = new byte[8192];
            while (true) {
                ZipEntry ze = zis.getNextEntry();
                if (ze == null) {
                    break;
                }
                // entries are extracted next to the destination folder
                File file = new File(destFile.getParentFile(), ze.getName());
                String entryPath = file.getCanonicalPath();
                // An entry named "../x" resolves to a path outside basePath and aborts the whole
                // extraction; the base folder itself is allowed as a directory entry.
                if (!entryPath.equals(basePath) && !entryPath.startsWith(basePrefix)) {
                    throw new IOException("Zip entry is outside of the target directory: " + ze.getName());
                }
                // Directory entries create themselves; file entries need their parent folder, e.g.
                // "Song/img/a.png" needs Song/img.
                File localDir = ze.isDirectory() ? file : file.getParentFile();
                if (localDir.isDirectory() || localDir.mkdirs()) {
                    if (!ze.isDirectory()) {
                        // zis.read returns -1 at the end of the current entry, not the end of the
                        // archive, so each file gets only its own bytes.
                        FileOutputStream outputStream = new FileOutputStream(file);
                        try {
                            while (true) {
                                int count = zis.read(buffer);
                                if (count == -1) {
                                    break;
                                }
                                outputStream.write(buffer, 0, count);
                            }
                        } finally {
                            outputStream.close();
                        }
                    }
                } else {
                    throw new FileNotFoundException("Failed to ensure directory: " + localDir.getAbsolutePath());
                }
            }

            // handle visibility of donwload dialog
            if (downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }

            // delete video zip
            videoZipFile.delete();

            // start editor activity
            Intent intent = new Intent(this, VideoEditorActivity.class);
            // Same folder path that createVideo passes when python.json already exists, so the
            // editor gets one layout on both routes.
            intent.putExtra("filepath", destFile.getAbsolutePath());
            startActivity(intent);

        } finally {
            zis.close();
        }
    }

    /**
     * Children are removed first because File.delete does not remove a directory that still has
     * contents.
     */
    public void deleteRecursively(File f) {
        if (f.isDirectory()) {
            for (File child : f.listFiles())
                deleteRecursively(child);
        }
        f.delete();
    }

    /**
     * Shows the dialog and queues the zip with up to 5 retries 2 seconds apart and progress
     * callbacks once a second. Any exception while building or adding the request is caught with
     * no action.
     */
    public void startDownload(String url, String filePath) {
        try{
            if (!downloadDialog.isShowing()) {
                downloadDialog.show();
            }
            DownloadListener listener = new DownloadListener();
            DownloadRequest.Builder request = new DownloadRequest.Builder();
            request.url(url);
            request.retryTime(5);

            request.retryInterval(2L, TimeUnit.SECONDS);
            request.progressInterval(1L, TimeUnit.SECONDS);
            request.priority(Priority.HIGH);
            request.allowedNetworkTypes(1);
            request.destinationFilePath(filePath);
            request.downloadCallback(listener);
            // The returned id replaces the previous one, so cancel paths act only on the latest
            // request.
            downloadId = downloadManager.add(request.build());

        }catch (Exception exp){

        }

    }

    /**
     * Called with true from onResume; exceptions from the view call are printed, not thrown.
     */
    public void setButtonClickable(boolean isClickable) {
        try {
            createVideoButton.setClickable(isClickable);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Fetches the ads config for this package and uses only the first element of the list. An
     * interstitial is loaded only when is_ad_enabled equals 0, and the config is saved through
     * AppUtils in that same case.
     */
    public void loadAds() {
        ApiClient.createApiServices().getAdsData("com.lanvadex.lyricalvideo").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // Only the first element of the list is read.
                    adsModel = response.body().get(0);
                    if (adsModel.getIs_ad_enabled() == 0)
                    {
                        AppUtils.saveAdsModel(activity,adsModel);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(activity, adsModel.getAdmob_inter(), adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError adError) {
                                // A failed load leaves no ad, and AppUtils.showInterstitialAd is
                                // then passed null.
                                VideoPreviewActivity.this.interstitialAd = null;
                            }
                            @Override
                            public void onAdLoaded(InterstitialAd loadedAd) {
                                VideoPreviewActivity.this.interstitialAd = loadedAd;
                                VideoPreviewActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared as soon as it appears, so later taps get no ad
                                        // unless loadAds runs again.
                                        VideoPreviewActivity.this.interstitialAd = null;
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {
            }

        });
    }

    /**
     * Called from onStart, onTryAgain and onNewIntent; each call releases the old player and builds
     * a new one.
     */
    public void initializePlayer() {
        if (this.player != null) {
            this.player.release();
        }
        this.player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(getApplicationContext()), new DefaultTrackSelector());
        this.playerView.setPlayer(this.player);
        // Reads go through the shared cache first, so replaying or rebuilding the player can use
        // bytes already on disk.
        CacheDataSourceFactory dataSourceFactory = new CacheDataSourceFactory(CacheHolder.getCache(this), new DefaultDataSourceFactory(this, "MyVideoMakerApplication"));
        try {
            // With no video or an empty link, the player is attached but never prepared, so
            // nothing plays.
            if (!(VideoHolder.video == null || TextUtils.isEmpty(VideoHolder.video.getVideo_link()))) {
                this.player.prepare(new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(VideoHolder.video.getVideo_link())));
                this.player.setPlayWhenReady(true);
                // Loops the preview without end.
                this.player.setRepeatMode(Player.REPEAT_MODE_ALL);
                this.playerView.hideController();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        this.player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner shows only while buffering.
                exoProgressBar.setVisibility(playbackState == Player.STATE_BUFFERING ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Only errors whose message contains "Unable to connect" show the retry layout;
                // other errors leave the view as it is.
                if (error != null && error.getMessage() != null && error.getMessage().contains("Unable to connect")) {
                    playerView.hideController();
                    try {
                        tryAgainLayout.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int reason) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Forwards to the interface's default method; the same holds for the other two
                // super calls below.
                Player.EventListener.super.onLoadingChanged(isLoading);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Player.EventListener.super.onPositionDiscontinuity(reason);
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }
        });
    }

    // shared 1 GB player cache
    static class CacheHolder {
        static SimpleCache cache;

        /**
         * Creates the cache on first use and returns that one instance afterwards, so repeated
         * initializePlayer calls share one SimpleCache on the exoCache folder. ExoPlayer allows
         * only one SimpleCache per folder.
         */
        static SimpleCache getCache(Context context) {
            if (cache == null) {
                // 1073741824 bytes is 1024 × 1024 × 1024; least recently used content is evicted
                // once that size is passed.
                cache = new SimpleCache(new File(context.getCacheDir(), "exoCache"), new LeastRecentlyUsedCacheEvictor(1073741824L));
            }
            return cache;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if (downloadDialog != null && downloadDialog.isShowing() && downloadManager != null) {
                downloadManager.cancel(downloadId);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        activity = this;
        initViews();
        loadAds();
        backButton.setOnClickListener(this::goBack);
        showDownloadDialog();
        tryAgainButton.setOnClickListener(this::onTryAgain);
        createVideoImage.setOnClickListener(this::triggerCreateVideo);
        createVideoNowButton.setOnClickListener(this::createVideo);
        shareButton.setOnClickListener(this::shareVideo);
        downloadButton.setOnClickListener(this::downloadVideo);
    }

    @Override
    public void onDestroy() {
        // Releases the banner only when one was assigned.
        if (this.ad != null) {
            this.ad.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.player.release();
        initializePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses without releasing; release happens in onStop.
        pausePlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            setButtonClickable(true);
            if (downloadDialog != null && !downloadDialog.isShowing()) {
                if (this.downloadManager == null) {
                    DownloadManager.Builder builder = new DownloadManager.Builder();
                    builder.context(this);
                    builder.downloader(OkHttpDownloader.create(new okhttp3.OkHttpClient.Builder().build()));
                    builder.threadPoolSize(3);
                    this.downloadManager = builder.build();
                }
                resumePlayer();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        initializePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.player != null) {
            this.player.release();
        }
    }
}
