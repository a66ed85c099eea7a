/*
 * Lets the user swap the pictures and music of a template video and renders the result with
 * FFmpeg. onCreate reads the template's python.json into templateJson and imagePaths; picks and
 * crops replace entries of imagePaths and set needsRebuild, which makes the next play of the
 * ExoPlayer preview run CommandBuildTask into a hidden temp file. CommandBuildTask turns the JSON
 * blocks into an FFmpeg argument list, and runFFmpeg runs it. A temp build replaces the preview,
 * while a final export posts SaveVideoRunnable to scan the file and open SaveVideoActivity. The
 * watermark dialog sets showWatermark, directly or through a rewarded ad, and prepareExport then
 * either rebuilds or, when a preview build is ready, copies it. Several flags are static, so they
 * outlive one instance of the activity.
 */
package com.lanvadex.lyricalvideo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.Statistics;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ramijemli.percentagechartview.PercentageChartView;
import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.adapter.ImageListAdapter;
import com.lanvadex.lyricalvideo.holder.VideoHolder;
import com.lanvadex.lyricalvideo.model.AdsModel;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;
import com.lanvadex.lyricalvideo.utils.AppUtils;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import life.knowledge4.videotrimmer.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoEditorActivity extends AppCompatActivity {
    private Activity activity;
    /**
     * Number of entries in the template's images array; it sizes imagePaths and the image list
     * adapter.
     */
    private int imageCount;
    private String imageList;
    private LinearLayout tryAgainLayout;
    private CardView saveCard;
    private RelativeLayout videoListLayout;
    private CardView videoCard;
    private RecyclerView imageListView;
    private CardView imagesCard;
    private TextView tryAgainButton;
    private String videoResolution;
    /**
     * Crop aspect as "w,h" text: "9,16" for a portrait template and "16,9" otherwise. startCrop
     * splits it at the comma.
     */
    private String imageRatio;
    private String ffCommand;
    private String ffCmdVideo;
    private String ffCmdUser;
    private ProgressBar playerProgress;
    private String colorKeyRandom;
    /**
     * Template length as text from the video block. toPercent and runFFmpeg parse it as a whole
     * number, and it is passed on as text to the music picker and the trimmer.
     */
    private String duration;
    private PlayerView playerView;
    private ImageView thumbView;
    /**
     * Choice dialog built once in setupWatermarkDialog and opened by the save card.
     */
    private e.d.a.b watermarkDialog;
    private TextView videoCardText;
    private TextView imagesCardText;
    /**
     * Starts as a bare Dialog. showConfirmBackDialogPlaceholder replaces it with the full-screen
     * export dialog when a held video has a thumbnail. Whether it is showing gates image picks and
     * the video tab.
     */
    private Dialog progressDialog;
    private PercentageChartView progressChart;
    /**
     * Bar inside the export dialog. It stays null when that dialog is never built, and then
     * updateProgress changes nothing.
     */
    private ProgressBar exportProgress;
    /**
     * Only paused by the player listener and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    private String picturePath;
    private String optVideo;
    /**
     * Request code for the music picker, matched in onActivityResult.
     */
    public int musicRequestCode = 1234;
    /**
     * Set once a track is picked. It adds the extra audio input and its -map argument to every
     * later build.
     */
    public boolean hasMusic = false;
    /**
     * One file path per template image: first the template's own files in outputDir, later the
     * cropped picks. Entry i is the input placed right after image i's prefix in the command.
     */
    private String[] imagePaths;
    private String[] blankImagePaths;
    /**
     * Folder of the unpacked template, from the "filepath" extra. It holds python.json, the image
     * and static input files, and output.mp4.
     */
    private String outputDir;
    /**
     * Watermark input of every build. It holds watermark2.png except during a watermarked export,
     * which points it at watermark1.png; a failed build switches it back.
     */
    private String watermarkPath;
    /**
     * Created anew by initPlayer and released in onStop, onNewIntent and the Try again path.
     */
    private SimpleExoPlayer player;
    MediaSource mediaSource;
    String userAgent;
    /**
     * Set by initPlayer and reused by onResume and runFFmpeg to build sources for later files.
     */
    DefaultDataSourceFactory dataSourceFactory;
    private RewardedAd rewardedAd;
    /**
     * FFmpeg arguments of the latest build, recreated for each build.
     */
    private ArrayList<String> commandList;
    int loopIndex;
    private String[] commandArgs;
    /**
     * File the player was last prepared with: the template's output.mp4 at first, then each
     * finished temp build.
     */
    public String outputPath = null;
    /**
     * When non-null, onResume shows the video tab with a frame of this clip. deleteTempFiles
     * removes the file, and notifyGallery clears the field.
     */
    public static String savedVideoPath;
    private ImageListAdapter imageAdapter;
    /**
     * Chooses the hidden temp folder (preview builds) over the exports folder for the next
     * CommandBuildTask. runFFmpeg copies it at start, so a later change does not redirect a
     * running build.
     */
    public static boolean exportToTemp;

    /**
     * True exports with the watermark file; false is set only by the rewarded ad callback.
     */
    private boolean showWatermark = true;
    public static String extraAudioPath;
    /**
     * Output of the latest build, set just before FFmpeg starts. After a no-watermark copy it
     * names the copy. SaveVideoRunnable scans this path and hands it on.
     */
    private String exportPath = "";
    /**
     * Latest build task; the confirm-back dialog cancels it.
     */
    private CommandBuildTask exportTask;
    private AdsModel adsModel;
    private InterstitialAd interstitialAd;
    /**
     * Slot to replace when the crop comes back. It is set when the pick starts, because the result
     * arrives after two activity round trips.
     */
    private int selectedImageIndex = 0;
    public static boolean pickingImage;
    JSONObject templateJson;
    /**
     * Created on the main thread. It delays SaveVideoRunnable by 500 ms and removes it again.
     */
    private final Handler handler = new Handler();


    @Override
    @SuppressLint({"ClickableViewAccessibility", "IntentReset"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        activity = this;
        // Views must be bound first, because onCreate touches progressChart, the cards and
        // selectMusicLayout below.
        bindViews();
        // Starts the ads request at once. Retrofit delivers the reply later on the main thread, so
        // adsModel and interstitialAd stay null until then.
        loadAds();
        mediaPlayer = new MediaPlayer();
        // Bare dialog so progressDialog is never null; it may be replaced further down.
        progressDialog = new Dialog(this);
        progressChart.setVisibility(View.GONE);
        outputDir = getIntent().getStringExtra("filepath");
        // A preview build of an earlier editor is not this editor's: exportPath is still empty.
        videoReady = false;
        // Both watermark files are written on every launch, overwriting earlier copies. On API 24
        // and later they go under the app data dir, otherwise under the files dir. A copy failure
        // is only logged.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                copyWatermark1(R.raw.watermark1, getDataDir() + "/.tempUV");
                copyWatermark2(R.raw.watermark2, getDataDir() + "/.tempUV");
            } else {
                copyWatermark1(R.raw.watermark1, getFilesDir() + "/.tempUV");
                copyWatermark2(R.raw.watermark2, getFilesDir() + "/.tempUV");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The default watermark is watermark2. prepareExport switches to watermark1 only for a
        // watermarked export.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            watermarkPath = getDataDir() + "/.tempUV/watermark2.png";
        else
            watermarkPath = getFilesDir() + "/.tempUV/watermark2.png";

        commandList = new ArrayList<>();

        // The template description sits beside its media files in outputDir.
        File f = new File(outputDir + "/python.json");

        try {
            FileInputStream fin = new FileInputStream(f);
            try {

                FileChannel historyFile = fin.getChannel();
                // The whole file is mapped read-only and decoded with the platform default charset
                // into one string.
                MappedByteBuffer buffer = historyFile.map(FileChannel.MapMode.READ_ONLY, 0, historyFile.size());

                String jsonTxt = Charset.defaultCharset().decode(buffer).toString();
                templateJson = new JSONObject(jsonTxt);
                imageCount = templateJson.getJSONArray("images").length();
                imagePaths = new String[imageCount];
                //New image paths

                for (int loopIndex = 0; loopIndex < templateJson.getJSONArray("images").length(); loopIndex++) {
                    // Each slot starts at the template's own picture, outputDir + "/" + name.
                    imagePaths[loopIndex] = outputDir + "/" + templateJson.getJSONArray("images").getJSONObject(loopIndex).getString("name");
                }
                // h and w are stored as strings in the JSON, so they are parsed. A non-numeric
                // value throws and skips the rest of this block, which leaves imageRatio and the
                // music click unset.
                int videoHeight = Integer.parseInt(templateJson.getJSONObject("video").getString("h"));
                int videoWidth = Integer.parseInt(templateJson.getJSONObject("video").getString("w"));
                duration = templateJson.getJSONObject("video").getString("duration");
                // The music picker receives the duration string, and its result returns under
                // musicRequestCode.
                selectMusicLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(activity, MusicSelectionActivity.class);
                        intent.putExtra("duration", duration);
                        startActivityForResult(intent, musicRequestCode);


                    }
                });
                // Example: h 1920 and w 1080 give "9,16". Equal sides give "16,9".
                if (videoHeight > videoWidth)
                    imageRatio = "9,16";
                else
                    imageRatio = "16,9";
            } catch (
                    Exception e) {
                e.printStackTrace();
            } finally {
                    // The stream closes whether or not parsing succeeded.
                    fin.close();
                }
        }
        catch (
                Exception e) {
                e.printStackTrace();
            }

        // The screen opens on the images tab: highlighted images card, plain video card.
        imagesCard.setBackgroundResource(R.drawable.orangegradient);
        videoCard.setBackgroundResource(R.drawable.round_white);
        imagesCardText.setTextColor(getResources().getColor(R.color.white));
        videoCardText.setTextColor(getResources().getColor(R.color.colorPrimary));

        imagesCard.setOnClickListener(view -> showImagesTab(view));

        videoCard.setOnClickListener(view -> showVideoTab(view));

        // Get the blank image path
        if (blankImagePaths != null) {
            // Every slot gets the same cache file path. With a null or empty array nothing runs.
            if (blankImagePaths.length > 0) {
                for (loopIndex = 0; loopIndex < blankImagePaths.length; loopIndex++) {
                    blankImagePaths[loopIndex] = getCacheDir() + "/blankimage.jpg";
                }
            }
        }
        // Number of images list
        imageListView = findViewById(R.id.num_img_list);

        // Image list adapter
        if (imagePaths != null) {
            // The adapter is built only when the template gave images. A failed JSON read leaves
            // imagePaths null and the list empty.
            if (imagePaths.length > 0) {
                imageAdapter = new ImageListAdapter(this, imageCount, imagePaths, new ImagePickListener());
                // One span with horizontal orientation lays the pictures out in a single scrolling
                // row.
                imageListView.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false));
                imageListView.setItemAnimator(new DefaultItemAnimator());
                imageListView.setAdapter(imageAdapter);
            }
        }

        findViewById(R.id.back).setOnClickListener(view -> onBackClick(view));
        // The export dialog is built only when a held video has a thumbnail; otherwise
        // progressDialog stays the bare Dialog.
        if (VideoHolder.video != null && VideoHolder.video.getVideoThumb() != null) {
            if (!isFinishing()) {
                showConfirmBackDialogPlaceholder();
            }

        }

        // Built before the save card can be tapped, since onSaveClick calls watermarkDialog
        // directly.
        setupWatermarkDialog();

        // Final video export
        saveCard.setOnClickListener(view -> onSaveClick(view));

        tryAgainButton.setOnClickListener(v -> onTryAgainClick(v));

    }

    /**
     * Rebuilds the player from scratch after hiding the retry row and showing the spinner, instead
     * of retrying the old player.
     */
    private void onTryAgainClick(View v) {
        tryAgainLayout.setVisibility(View.GONE);
        playerProgress.setVisibility(View.VISIBLE);
        player.release();
        initPlayer();
    }

    /**
     * initPlayer starts playback, then showProgressDialog turns play-when-ready off, so the
     * preview opens paused until the user presses play.
     */
    @Override
    public void onStart() {
        super.onStart();
        initPlayer();
        showProgressDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Releases the player without creating a new one.
        player.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the preview while the activity is not in front.
        showProgressDialog();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the initPlayer call in onStart, so each visible period owns one player.
        player.release();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mediaPlayer.release();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // String.valueOf turns a null field into the text "null", so a restore can return that
        // literal instead of null.
        outState.putString("total_image", String.valueOf(imageCount));
        outState.putString("image_list", String.valueOf(imageList));
        outState.putString("video_resolution", String.valueOf(videoResolution));
        outState.putString("image_ratio", String.valueOf(imageRatio));
        outState.putString("colorkey_rand", String.valueOf(colorKeyRandom));
        outState.putString("duration", String.valueOf(duration));
        outState.putString("ff_cmd", String.valueOf(ffCommand));
        outState.putString("ff_cmd_video", String.valueOf(ffCmdVideo));
        outState.putString("ff_cmd_user", String.valueOf(ffCmdUser));
        outState.putString("picturePath", String.valueOf(picturePath));
        outState.putString("opt_video", String.valueOf(optVideo));
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Values read here overwrite what onCreate took from the template, including duration.
        // imageCount and imageRatio are not read back and keep the template values.
        imageList = savedInstanceState.getString("image_list");
        videoResolution = savedInstanceState.getString("video_resolution");
        colorKeyRandom = savedInstanceState.getString("colorkey_rand");
        duration = savedInstanceState.getString("duration");
        ffCommand = savedInstanceState.getString("ff_cmd");
        ffCmdVideo = savedInstanceState.getString("ff_cmd_video");
        ffCmdUser = savedInstanceState.getString("ff_cmd_user");
        picturePath = savedInstanceState.getString("picturePath");
        optVideo = savedInstanceState.getString("opt_video");
    }

    /**
     * videoReady means exportPath names a finished preview build. needsRebuild means an image or
     * track has changed since the last preview. Both are static; onCreate clears videoReady, while
     * needsRebuild carries over to the next instance.
     */
    public static boolean videoReady;
    public static boolean needsRebuild;

    @Override
    public void onResume() {
        super.onResume();

        try {
            // When the static savedVideoPath is set, the video tab replaces the image list and
            // shows a frame of that clip.
            if (savedVideoPath != null) {
                imageListView.setVisibility(View.GONE);
                videoListLayout.setVisibility(View.VISIBLE);

                // A frame of the clip; Picasso decodes images only, not video files.
                thumbView.setImageBitmap(android.media.ThumbnailUtils.createVideoThumbnail(savedVideoPath, MediaStore.Video.Thumbnails.MINI_KIND));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After a finished preview build, the player is pointed at it again and left paused.
        // onStart has already created a fresh player by this point, so the build survives a trip
        // to the background.
        if (videoReady) {
            if (exportPath != null) {
                outputPath = exportPath;
            }
            ProgressiveMediaSource mediaSource;
            ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
            mediaSourceFactory.setExtractorsFactory(new DefaultExtractorsFactory());
            mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(outputPath));
            progressChart.setVisibility(View.GONE);
            player.prepare(mediaSource);
            player.setPlayWhenReady(false);
        }
    }

    // Sets up the player, looping the template preview
    public void initPlayer() {
        // A new player is created on every onStart and on every Try again, after the old one is
        // released.
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultRenderersFactory(getApplicationContext()), new DefaultTrackSelector());
        playerView.setPlayer(player);

        // The user agent only labels requests made by the data source factory.
        userAgent = Util.getUserAgent(activity, "MyVideoMakerApplication");

        // Kept in a field because onResume and runFFmpeg build later sources from it.
        dataSourceFactory = new DefaultDataSourceFactory(activity, userAgent);

        ProgressiveMediaSource mediaSource = null;
        try {
            if (VideoHolder.video != null) {
                // Only a held video with a non-empty link gets a source, and it plays the local
                // outputDir/output.mp4, not the link itself. Otherwise the player stays empty.
                if (!TextUtils.isEmpty(VideoHolder.video.getVideo_link())) {
                    outputPath = outputDir + "/output.mp4";
                    ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                    mediaSourceFactory.setExtractorsFactory(new DefaultExtractorsFactory());

                    mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(outputPath));
                    this.mediaSource = mediaSource;
                    player.prepare(mediaSource);
                    player.setPlayWhenReady(true);
                    // REPEAT_MODE_ALL loops the preview until it is paused or stopped.
                    player.setRepeatMode(Player.REPEAT_MODE_ALL);
                    playerView.hideController();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.addListener(new Player.EventListener() {

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.EventListener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Player.EventListener.super.onPositionDiscontinuity(reason);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int reason) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            @SuppressLint("WrongConstant")
            public void onPlayerError(ExoPlaybackException error) {
                // Only errors whose message mentions a failed connection show the retry row; other
                // errors leave the view as it is.
                if (error != null) {
                    if (error.getMessage() != null)
                    if (error.getMessage().contains("Unable to connect")) {
                        playerView.hideController();
                        tryAgainLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Player.EventListener.super.onLoadingChanged(isLoading);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner shows only while buffering.
                if (playbackState == Player.STATE_BUFFERING) {
                    playerProgress.setVisibility(View.VISIBLE);
                } else {
                    playerProgress.setVisibility(View.INVISIBLE);
                }
                // Pressing play on a stale preview starts a temp rebuild instead. The player
                // stops, the progress chart shows, and runFFmpeg later prepares the new file and
                // clears needsRebuild.
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    // media actually playing
                    if (needsRebuild) {
                        exportToTemp = true;
                        playerView.hideController();
                        progressChart.setVisibility(View.VISIBLE);
                        player.stop();
                        exportTask = new CommandBuildTask();
                        exportTask.execute();
                    }
                } else if (extraAudioPath != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
    }

    /**
     * Bound in bindViews. onCreate sets its click listener only after the template JSON has been
     * read.
     */
    private LinearLayout selectMusicLayout;



    // Bind views
    private void bindViews() {
        // Looks up views by id; num_img_list is fetched later in onCreate.
        selectMusicLayout = findViewById(R.id.select_music);
        progressChart = findViewById(R.id.progress_creating);
        playerView = findViewById(R.id.exo_player_video_detail);
        tryAgainLayout = findViewById(R.id.layout_try_again);
        playerProgress = findViewById(R.id.progressBar_exoplayer);
        tryAgainButton = findViewById(R.id.btn_try_again);
        videoListLayout = findViewById(R.id.video_list);
        thumbView = findViewById(R.id.view_thumb);
        imagesCard = findViewById(R.id.card_images);
        videoCard = findViewById(R.id.card_video);
        imagesCardText = findViewById(R.id.card_text_img);
        videoCardText = findViewById(R.id.card_txet_video);
        saveCard = findViewById(R.id.save_video);
    }

    // Start Cropping
    private void startCrop(Uri uri) {
        // Example: imageRatio "16,9" splits into 16 and 9 for setAspectRatio. A null imageRatio or
        // a bad number throws and is logged, and then no crop starts.
        if (uri != null) {
            try {
                String[] ratio = imageRatio.split(",");
                CropImage.ActivityBuilder cropbuilder = CropImage.activity(uri);
                cropbuilder.setAspectRatio(Integer.parseInt(ratio[0]), Integer.parseInt(ratio[1]));
                cropbuilder.start(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Crop image if needed.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        //crop
        super.onActivityResult(requestCode, resultCode, result);
        // 9162 is the image pick started by ImagePickListener; the picked URI goes straight to the
        // cropper.
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            Uri imageUri = result.getData();
            startCrop(imageUri);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (result == null) {
                return;
            }
            // A successful crop replaces the picked slot, marks the preview stale and forgets any
            // ready build, then refreshes the list.
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = CropImage.getActivityResult(result).getUri();
                needsRebuild = true;
                videoReady = false;
                imagePaths[selectedImageIndex] = resultUri.getPath();
                imageAdapter.notifyDataSetChanged();
                imageListView.setAdapter(imageAdapter);
            }
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // Fetches the crop error without acting on it.
            CropImage.getActivityResult(result).getError();
        }

        // 1001 is the video pick from the video tab. The chosen file must exist on disk before the
        // trimmer opens; any exception on the way is logged.
        if (requestCode == 1001 && resultCode == RESULT_OK) {

            try {
                //the selected video can be retrieved here
                Uri selectedVideoUri = result.getData();

                if (selectedVideoUri != null && new File(FileUtils.getPath(activity, selectedVideoUri)).exists()) {
                    openTrimmer(selectedVideoUri);
                } else {
                    Toast.makeText(activity, R.string.toast_cannot_retrieve_selected_video, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A picked track mutes the preview player and marks it stale. The track is read from the
        // static extraAudioPath only when the next build runs.
        if (requestCode == musicRequestCode && resultCode == RESULT_OK) {
            player.setVolume(0f);
            needsRebuild = true;
            videoReady = false;
            hasMusic = true;

        }
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and later refuse back while the export dialog's bar is on screen. Without a
            // thumbnail there is no export dialog and no bar.
            if (exportProgress != null && exportProgress.isShown()) {
                Toast.makeText(activity, "You can't go Back, Please wait to get back.", Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Copies a raw resource into virtualTempDir/watermark1.png in 1 KB chunks, creating the folder
     * first and overwriting any old file. Both streams close even when a read or write fails.
     */
    private void copyWatermark1(int resId, String virtualTempDir) throws IOException {
        InputStream inputStream = getResources().openRawResource(resId);
        new File(virtualTempDir).mkdirs();
        FileOutputStream fileOutputStream = new FileOutputStream(virtualTempDir + "/watermark1.png");
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
        } finally {
            inputStream.close();
            fileOutputStream.close();
        }
    }

    /**
     * Same copy as copyWatermark1, but the file is written as watermark2.png.
     */
    private void copyWatermark2(int resId, String virtualTempDir) throws IOException {
        InputStream inputStream = getResources().openRawResource(resId);
        new File(virtualTempDir).mkdirs();
        FileOutputStream fileOutputStream = new FileOutputStream(virtualTempDir + "/watermark2.png");
        byte[] buffer = new byte[1024];
        int length;
        try {
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
        } finally {
            inputStream.close();
            fileOutputStream.close();
        }
    }


    /**
     * Fed by the FFmpeg statistics callback. Widget changes go through runOnUiThread, so this may
     * be called from any thread. Nothing changes when the export dialog was never built.
     */
    private void updateProgress(final Statistics statistics) {
        // get current time from stats
        int time = statistics.getTime();

        if (exportProgress != null) {
            runOnUiThread(() -> {
                exportProgress.setProgress(toPercent(time));
                progressChart.setProgress(toPercent(time), false);
            });
        }
    }


    /**
     * Treats time as milliseconds and duration as seconds. Example: duration "30" and time 15000
     * give 15000 / 30 * 100 / 1000 = 50. Results from 100 up are capped at 100, and a non-numeric
     * duration throws.
     */
    private int toPercent(int time) {
        int p = (int) (((float) time / Integer.parseInt(duration) * 100F) / 1000F);
        if (p >= 100) {
            p = 100;
        }
        return p;
    }



    /**
     * Final step of an export, posted 500 ms after success. It closes the dialog, clears temp
     * files, shows the interstitial, adds exportPath to the media store, opens SaveVideoActivity
     * with that path, then finishes this activity.
     */
    public class SaveVideoRunnable implements Runnable {
        @SuppressLint("WrongConstant")
        @Override
        public void run() {
            try {
                Toast.makeText(activity, "Video Saved in Gallery.", Toast.LENGTH_SHORT).show();
                // checkExportRunnable is this same single instance, so this drops any other
                // pending post of it and the save runs once.
                handler.removeCallbacks(checkExportRunnable);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                deleteTempFiles();
                progressDialog.dismiss();
                AppUtils.showInterstitialAd(activity, interstitialAd);
                // The scan makes the new file visible to gallery apps.
                MediaScannerConnection.scanFile(activity, new String[]{new File(exportPath).getAbsolutePath()}, new String[]{"mp4"}, null);
                Intent intent = new Intent(activity, SaveVideoActivity.class);
                //passing the video file to SaveVideoActivity in order to preview the generated video from gallery
                intent.putExtra("videourl", exportPath);
                // The new activity is started with FLAG_ACTIVITY_NEW_TASK just before this one
                // finishes.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Runs buildCommand on a background thread. Every UI change from it goes through runOnUiThread
     * or the main-looper posts in runFFmpeg.
     */
    public class CommandBuildTask extends AsyncTask<Void, Integer, Void> {

        @Override
        public void onPreExecute() {
        }

        // Builds and runs the FFmpeg command off the main thread.
        @Override
        public Void doInBackground(Void... params) {
            // Delegates all work to buildCommand; the task has no result or progress values.
            return buildCommand(params);
        }


        /**
         * Builds arguments in this order: each image's prefix and path, each static input's prefix
         * and path, the watermark, the optional track, the m, r and d blocks, an optional audio
         * map, the preset, and finally the output path.
         */
        @SuppressLint({"SdCardPath", "WrongConstant"})
        public Void buildCommand(Void... params) {
            int i, j, extraInputIndex = 0;
            String mBlockContent;
            String rBlockContent;
            String pythonComplexContent;
            String dBlockContent;
            try {
                // The output name is video_ plus the current time as
                // day_month_year_hour_minute_second, so builds a second apart get different files.
                SimpleDateFormat df = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");
                String formattedDate = df.format(Calendar.getInstance().getTime());
                StringBuilder commandBuilder = new StringBuilder();

                // Final exports go to the shared ExportedVideos folder; temp builds go to a hidden
                // folder under the files dir, created when missing.
                if (!exportToTemp) {

                    String dirPath = AppUtils.getDirectoryPath(activity, "ExportedVideos");
                    File directory = new File(dirPath);
                    commandBuilder.append(directory.getAbsolutePath());
                    commandBuilder.append("/video_");
                    commandBuilder.append(formattedDate);
                    commandBuilder.append(".mp4");
                } else {
                    commandBuilder.append(getFilesDir());
                    commandBuilder.append("/");
                    commandBuilder.append("." + getResources().getString(R.string.tempdir));
                    commandBuilder.append("/video_");
                    commandBuilder.append(formattedDate);
                    commandBuilder.append(".mp4");

                    File direct = new File(getFilesDir() + "/" + "." + getResources().getString(R.string.tempdir));
                    if (!direct.exists())
                        direct.mkdirs();
                }
                // A fresh list per build, so arguments from an earlier run never carry over.
                commandList = new ArrayList<>();
                File f = new File(outputDir + "/python.json");
                try {
                    // The stream is only opened and closed; the arguments come from templateJson
                    // parsed in onCreate. If the file is gone, the open throws, the list stays
                    // empty and the run ends with the Command Empty toast.
                    FileInputStream fin = new FileInputStream(f);
                    j = 0;
                    try {
                        for (i = 0; i < templateJson.getJSONArray("images").length(); i++) {
                            JSONArray prefix = templateJson.getJSONArray("images").getJSONObject(i).getJSONArray("prefix");
                            for (j = 0; j < prefix.length(); j++) {
                                commandList.add(prefix.getString(j));
                            }
                            // The image path follows its prefix, so the prefix decides how FFmpeg
                            // reads the picture. extraInputIndex counts one input per entry.
                            commandList.add(imagePaths[i]);
                            extraInputIndex++;
                        }
                        for (i = 0; i < templateJson.getJSONArray("static_inputs").length(); i++) {
                            JSONArray prefix = templateJson.getJSONArray("static_inputs").getJSONObject(i).getJSONArray("prefix");
                            for (j = 0; j < prefix.length(); j++) {
                                commandList.add(prefix.getString(j));
                            }
                            commandList.add(outputDir + "/" + templateJson.getJSONArray("static_inputs").getJSONObject(i).getString("name"));
                            extraInputIndex++;
                        }

                        // The watermark is an input of every build; which file it is depends on
                        // watermarkPath.
                        commandList.add("-i");
                        commandList.add(watermarkPath);
                        extraInputIndex++;
                        // The track is the last input, which the -map further down relies on.
                        if (hasMusic) {
                            commandList.add("-i");
                            commandList.add(extraAudioPath);
                            extraInputIndex++;
                        }

                        mBlockContent = String.valueOf(templateJson.getJSONArray("m"));
                        // An array prints as at least "[]", so this test passes for any array. A
                        // missing m, r or d key throws in getJSONArray instead and empties the
                        // list in the catch below.
                        if (!(mBlockContent.length()==0)) {
                            for (j = 0;j < templateJson.getJSONArray("m").length(); j++) {
                                // Template tokens are expanded into FFmpeg filter names before the
                                // argument is added.
                                String argument = replacePlaceholders(templateJson.getJSONArray("m").getString(j));
                                commandList.add(argument);
                            }
                        }
                        rBlockContent = String.valueOf(templateJson.getJSONArray("r"));
                        if (!(rBlockContent.length()==0)) {
                            for (j = 0; j< templateJson.getJSONArray("r").length();j++) {
                                String argument = replacePlaceholders(templateJson.getJSONArray("r").getString(j));
                                commandList.add(argument);
                            }
                        }
                        dBlockContent = String.valueOf(templateJson.getJSONArray("d"));
                        if (!(dBlockContent.length()==0)) {
                            for (j = 0;j < templateJson.getJSONArray("d").length(); j++) {
                                String argument = replacePlaceholders(templateJson.getJSONArray("d").getString(j));
                                commandList.add(argument);
                            }
                        }
                        // Example: 3 images, 1 static input, the watermark and a track give
                        // extraInputIndex 6. FFmpeg counts inputs from 0, so -map 5:a takes the
                        // audio of the sixth input, the track.
                        if (hasMusic) {
                            commandList.add("-map");
                            commandList.add(String.format("%s:a", extraInputIndex-1));
                        }

                        // ultrafast is FFmpeg's fastest encoder preset. The output path must come
                        // last, as FFmpeg's output file.
                        commandList.add("-preset");
                        commandList.add("ultrafast");

                        commandList.add(commandBuilder.toString());
                    pythonComplexContent=commandList+"";
                    }
                    catch (Exception e) {
                            // A bad template entry empties the list, which turns into the Command
                            // Empty toast below.
                            pythonComplexContent=e+"";
                            commandList.clear();
                    } finally {
                        fin.close();
                    }
                } catch (Exception e) {
                    pythonComplexContent=e+"";
                }
                // The list is copied into the array form FFmpeg.executeAsync takes.
                commandArgs = new String[commandList.size()];
                commandArgs = commandList.toArray(commandArgs);
                // exportPath is set even for an empty command; runFFmpeg copies it before
                // starting.
                exportPath = commandBuilder.toString();
                if (commandArgs.length != 0) {
                    // executeAsync returns at once, so this task ends while FFmpeg is still
                    // running.
                    runFFmpeg(commandArgs);
                } else {
                    runOnUiThread(() -> {
                        progressDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "Command Empty", Toast.LENGTH_SHORT).show();
                    });
                }
            } catch (Exception e) {
                // Any other failure, including a non-numeric duration thrown in runFFmpeg, closes
                // the dialog, resets the watermark to watermark2 and reports the failure.
                pythonComplexContent=e+"";
                e.printStackTrace();
                runOnUiThread(() -> {
                    progressDialog.dismiss();
                    watermarkPath = watermarkPath.replace("/watermark1.png", "/watermark2.png");
                    Toast.makeText(activity, "Failed..", Toast.LENGTH_SHORT).show();
                });
            }
            return null;
        }
    }

    /**
     * Clears a fixed external frame folder once per blank-image entry and deletes the
     * savedVideoPath clip. Every successful delete starts a gallery rescan, whose completion
     * clears savedVideoPath and pickingImage. Exceptions are only logged.
     */
    public void deleteTempFiles() {
        try {
            if (blankImagePaths != null)
                for (int i = 0; i < blankImagePaths.length; i++) {
                    File mediaFolder = new File("/storage/emulated/0/UV Video Status Maker/.Temp_Frame");
                    // isDirectory is false for a missing folder, so nothing is listed then.
                    if (mediaFolder.isDirectory()) {
                        String[] children = mediaFolder.list();
                        for (int loopCounter = 0; loopCounter < children.length; loopCounter++) {
                            File imageFile = new File(mediaFolder, children[loopCounter]);
                            if (imageFile.exists()) {
                                if (imageFile.delete()) {
                                    notifyGallery();
                                }
                            }
                        }
                    }
                }
            if (VideoEditorActivity.savedVideoPath != null) {
                File f = new File(VideoEditorActivity.savedVideoPath);
                if (f.exists()) {
                    if (f.delete()) {
                        notifyGallery();
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the external storage root. The completion callback resets the static savedVideoPath
     * and pickingImage, so onResume stops showing the clip afterwards.
     */
    public void notifyGallery() {
        MediaScannerConnection.scanFile(this,
                new String[]{Environment.getExternalStorageDirectory().toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        VideoEditorActivity.savedVideoPath = null;
                        VideoEditorActivity.pickingImage = false;
                    }
                });
    }

    // Runs FFmpeg with the given arguments and reports progress
    public void runFFmpeg(final String[] arguments) {

        // Throws early if the duration is not a number
        Long.parseLong(duration);
        // A NumberFormatException from the duration check above lands in the catch in
        // buildCommand, so FFmpeg is never started for a non-numeric duration.
        // A preview build may finish after an export has started, so each build keeps its own kind
        // and output path.
        final boolean toTemp = exportToTemp;
        final String buildPath = exportPath;
        // Both outcomes are posted to the main looper because they touch views, the dialog and the
        // player.
        FFmpeg.executeAsync(arguments, new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            MediaScannerConnection.scanFile(activity, new String[]{new File(buildPath).getAbsolutePath()}, new String[]{"mp4"}, null);
                            // A temp build replaces the preview: the player loops the new file,
                            // needsRebuild is cleared and videoReady is set, so a later
                            // no-watermark export can copy this file.
                            if (toTemp) {
                                outputPath = buildPath;
                                ProgressiveMediaSource.Factory mediaSourceFactory = new ProgressiveMediaSource.Factory(dataSourceFactory);
                                mediaSourceFactory.setExtractorsFactory(new DefaultExtractorsFactory());
                                mediaSource = mediaSourceFactory.createMediaSource(Uri.parse(outputPath));
                                progressChart.setVisibility(View.GONE);
                                player.prepare(mediaSource);
                                player.setPlayWhenReady(true);
                                player.setRepeatMode(Player.REPEAT_MODE_ALL);
                                playerView.hideController();
                                needsRebuild = false;
                                videoReady = true;
                            } else {
                                // A final export closes the dialog and runs SaveVideoRunnable
                                // after 500 ms.
                                progressDialog.dismiss();
                                handler.postDelayed(checkExportRunnable, 500);
                                exportToTemp = false;
                            }


                        }
                    });

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // A failed run resets the watermark to watermark2, the default set in
                            // onCreate.
                            watermarkPath = watermarkPath.replace("/watermark1.png", "/watermark2.png");
                            Toast.makeText(activity, "Failed..", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // Statistics from FFmpeg reach updateProgress, which fills the export bar and chart.
        Config.enableStatisticsCallback(newStatistics -> updateProgress(newStatistics));
    }

    /**
     * Fetches the ad settings for this package and uses only the first entry of the list. Ads load
     * only when is_ad_enabled is 0, and the model is then also saved through AppUtils.
     */
    public void loadAds() {

        ApiClient.createApiServices().getAdsData("com.lanvadex.lyricalvideo").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        adsModel = response.body().get(0);
                        if (adsModel.getIs_ad_enabled() == 0) {

                            AppUtils.saveAdsModel(activity, adsModel);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            // The interstitial is loaded with the id from the fetched settings; on
                            // a load failure the field stays null.
                            InterstitialAd.load(activity, adsModel.getAdmob_inter(), adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdLoaded(InterstitialAd ad) {
                                    interstitialAd = ad;
                                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdDismissedFullScreenContent() {
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        }

                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            // The reference is cleared once the ad has shown, so a
                                            // later call gets null.
                                            interstitialAd = null;
                                        }
                                    });
                                }
                            });
                        }
                    }
                }
            }

            // A failed request leaves adsModel null, which sends onWatchAdClick straight to a
            // watermarked export.
            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {
            }
        });


    }





    /**
     * Pauses the preview by turning play-when-ready off. It shows no dialog and keeps the player
     * and its source.
     */
    public void showProgressDialog() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Pauses the preview and opens the watermark choice; the export itself starts from that
     * dialog.
     */
    private void onSaveClick(View v) {
        showProgressDialog();
        if (!watermarkDialog.isShowing()) {
            watermarkDialog.show();
        }
    }

    /**
     * Restores the images-tab look and shows the image list in place of the video row.
     */
    private void showImagesTab(View v) {
        imagesCard.setBackgroundResource(R.drawable.orangegradient);
        videoCard.setBackgroundResource(R.drawable.round_white);
        imagesCardText.setTextColor(getResources().getColor(R.color.white));
        videoCardText.setTextColor(getResources().getColor(R.color.colorPrimary));
        imageListView.setVisibility(View.VISIBLE);
        videoListLayout.setVisibility(View.GONE);
    }

    /**
     * Highlights the video tab. Unless the export dialog is on screen, it then lets the user pick
     * a video.
     */
    private void showVideoTab(View v) {
        final String selectedFilePath = savedVideoPath;
        imagesCard.setBackgroundResource(R.drawable.round_white);
        videoCard.setBackgroundResource(R.drawable.orangegradient);
        videoCardText.setTextColor(getResources().getColor(R.color.white));
        imagesCardText.setTextColor(getResources().getColor(R.color.colorPrimary));
        Intent intent;
        if (progressDialog != null && progressDialog.isShowing()) {
            // Busy creating the video
        } else {
            // ACTION_PICK on the video store is used when some app handles it; otherwise a
            // GET_CONTENT chooser opens. Both return as request 1001.
            Intent bintent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            if (bintent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(bintent, 1001);
            } else {
                intent = new Intent();
                intent.setType("video/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(Intent.createChooser(intent,
                        getString(R.string.label_select_video)), 1001);
            }
        }
    }

    /**
     * Hands the trimmer the file path resolved from the URI, plus the template duration and
     * videoResolution.
     */
    private void openTrimmer(Uri vidPathUri) {
        Intent intent = new Intent(activity, VideoTrimActivity.class);
        intent.putExtra("EXTRA_VIDEO_PATH", FileUtils.getPath(activity, vidPathUri));
        intent.putExtra("duration", duration);
        intent.putExtra("video_resolution", videoResolution);
        startActivity(intent);
    }

    // Final video export
    private final Runnable checkExportRunnable = new SaveVideoRunnable();


    /**
     * Passed to ImageListAdapter. A tap on a slot picks a new picture unless the export dialog is
     * showing.
     */
    public class ImagePickListener {

        public void onItemClick(View view, int position) {
            // The check allows a pick only when the dialog exists and is hidden; otherwise the
            // user is asked to wait.
            if (progressDialog != null && !progressDialog.isShowing()) {
                pickingImage = false;
                Intent intent;
                intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                try {
                    // The slot is remembered before the picker starts, because the crop result
                    // carries only the file.
                    selectedImageIndex = position;
                    startActivityForResult(intent, 9162);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(activity, R.string.crop__pick_error, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, "Please Wait while Creating Video", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Expands the template's brace tokens into FFmpeg filter names; other text passes through
     * unchanged. Example: "{pythono}=10:20" becomes "overlay=10:20". Each token is replaced
     * wherever it appears in the argument.
     */
    public final String replacePlaceholders(String argument) {
        argument = argument.replace("{pythoncomplex}", "filter_complex");
        argument = argument.replace("{pythonmerge}", "alphamerge");
        argument = argument.replace("{pythono}", "overlay");
        argument = argument.replace("{pythonz}", "zoom");
        argument = argument.replace("{pythonf}", "fade");
        return argument;
    }

    /* PROGRESS AND CONFIRM BACK DIALOGS - START */

    public void showConfirmBackDialogPlaceholder() {
        // Builds the full-screen, non-cancelable export dialog into progressDialog and binds
        // exportProgress, starting at 0. The dialog is shown only later, by prepareExport.
        if (VideoHolder.video != null) {
            progressDialog = new Dialog(this);

            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog_download_file);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            exportProgress = progressDialog.findViewById(R.id.progress_download_video);

            progressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            FrameLayout flAdplaceholder = progressDialog.findViewById(R.id.fl_adplaceholder);
            // Fills the dialog's placeholder frame through AppUtils.loadAd while the export waits.
            AppUtils.loadAd(activity, flAdplaceholder);
            exportProgress.setProgress(0);
            CardView llCancelDownload = progressDialog.findViewById(R.id.ll_cancel_download);
            // The cancel card is hidden, so its confirm-back listener fires only if something
            // shows the card again.
            llCancelDownload.setVisibility(View.GONE);

            TextView tvTitle = progressDialog.findViewById(R.id.tv_title);
            tvTitle.setText("Crafting");
            TextView tvDownloading = progressDialog.findViewById(R.id.tvDownloading);
            tvDownloading.setText("Please Wait, While We are crafting your Video ");

            llCancelDownload.setOnClickListener(view -> showConfirmBackDialog(view));

        }
    }

    /**
     * Asks before leaving, and only while the bar is below 100. Yes cancels the build task and
     * finishes; cancel and no only close the question.
     */
    private void showConfirmBackDialog(View v) {
        try {
            if (exportProgress.getProgress() < 100.0) {
                Dialog dialog = new Dialog(activity);
                dialog.setContentView(R.layout.dialog_confirm_back);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(false);

                dialog.findViewById(R.id.cancel).setOnClickListener(view -> dialog.dismiss());

                dialog.findViewById(R.id.yes).setOnClickListener(view -> cancelExportAndFinish(dialog, view));

                dialog.findViewById(R.id.no).setOnClickListener(view -> dialog.dismiss());

                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Cancels the current build task, closes the question and ends the activity.
     */
    private void cancelExportAndFinish(Dialog dialog, View view) {
        exportTask.cancel(true);
        dialog.dismiss();
        VideoEditorActivity.this.finish();
    }

    /* PROGRESS AND CONFIRM BACK DIALOGS - END */

    /* Watermark Dialog - START */
    public void setupWatermarkDialog() {

        // Built once in onCreate and reused by every save.
        watermarkDialog = new e.d.a.b(activity);
        watermarkDialog.setContentView(R.layout.item_watermark);


        FrameLayout withWatermark = watermarkDialog.findViewById(R.id.withWatermark);
        FrameLayout watchAd = watermarkDialog.findViewById(R.id.watchAd);

        withWatermark.setOnClickListener(view -> onWithWatermarkClick(view));

        watchAd.setOnClickListener(view -> onWatchAdClick(view));
    }

    /**
     * Exports with the watermark right away, with no ad involved.
     */
    private void onWithWatermarkClick(View view) {
        showWatermark = true;
        prepareExport();
        watermarkDialog.dismiss();
    }

    /**
     * The local progressDialog hides the field of the same name, so this loading dialog is
     * separate from the export dialog that prepareExport shows.
     */
    private void onWatchAdClick(View view) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading Reward Video");
        progressDialog.setCancelable(false);
        progressDialog.show();

        // showWatermark becomes false only in the reward callback. A load failure, a show failure,
        // or ads being off all export with the watermark. Closing the ad without earning the
        // reward starts no export and only closes the loading dialog.
        if (adsModel != null && adsModel.getIs_ad_enabled() == 0) {

            AdRequest adRequest = new AdRequest.Builder().build();
            // The rewarded ad is loaded only on demand, with the id from the fetched settings.
            RewardedAd.load(activity, adsModel.getAdmob_reward(), adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    rewardedAd = null;
                    Toast.makeText(activity, "Ad Not Loaded", Toast.LENGTH_SHORT).show();
                    showWatermark = true;
                    prepareExport();
                    progressDialog.dismiss();
                }

                @Override
                public void onAdLoaded(RewardedAd ad) {
                    rewardedAd = ad;
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            rewardedAd = null;
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            rewardedAd = null;
                            Toast.makeText(activity, "Ad Not Loaded", Toast.LENGTH_SHORT).show();
                            showWatermark = true;
                            prepareExport();
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            rewardedAd = null;
                        }
                    });
                    // The ad is shown as soon as it loads; the reward listener starts the
                    // unwatermarked export.
                    rewardedAd.show(activity, new OnUserEarnedRewardListener() {

                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            rewardedAd = null;
                            Toast.makeText(activity, "Congratulations, You Removed the Watermark.", Toast.LENGTH_SHORT).show();
                            showWatermark = false;
                            prepareExport();
                            progressDialog.dismiss();
                        }
                    });

                }
            });
        } else {
            Toast.makeText(activity, "Ad Not Loaded", Toast.LENGTH_SHORT).show();
            showWatermark = true;
            prepareExport();
            progressDialog.dismiss();
        }
        // The choice dialog closes at once; the ad callbacks above run later.
        watermarkDialog.dismiss();

    }
    /* Watermark Dialog - END */

    private void prepareExport() {
        // Pauses the preview and shows the export dialog before choosing how to produce the file.
        showProgressDialog();
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // A watermarked export always rebuilds, because watermarkPath holds watermark2 until this
        // branch switches it to watermark1. Without the watermark, a ready preview build is copied
        // from the hidden temp folder into the exports folder and only the save step runs.
        if (showWatermark) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                watermarkPath = getDataDir() + "/.tempUV/watermark1.png";
            } else {
                watermarkPath = getFilesDir() + "/.tempUV/watermark1.png";
            }
            exportToTemp = false;
            exportTask = new CommandBuildTask();
            exportTask.execute();
        } else if (videoReady) {
            // The copy keeps the temp file's name inside the exports folder. transferTo moves the
            // bytes from channel to channel, and both channels close with the try.
            File saved = new File(AppUtils.getDirectoryPath(activity, "ExportedVideos"), new File(exportPath).getName());
            try (FileChannel in = new FileInputStream(exportPath).getChannel();
                 FileChannel out = new FileOutputStream(saved).getChannel()) {
                in.transferTo(0, in.size(), out);
                exportPath = saved.getPath();
                // Only the save step remains, posted the same way as after a finished export.
                handler.postDelayed(checkExportRunnable, 500);
            } catch (IOException e) {
                e.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(activity, "Failed..", Toast.LENGTH_SHORT).show();
            }
        } else {
            // With no ready build, a new final build runs with the current watermarkPath.
            exportToTemp = false;
            exportTask = new CommandBuildTask();
            exportTask.execute();
        }
    }

}
