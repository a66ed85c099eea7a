/*
 * Shows a vertically paged, full-screen list of video items passed in through the launching
 * intent, and plays only the page in view. A scroll listener derives the page index from the
 * scroll offset, releases the old player and calls playVideoAt, which builds a new player and
 * attaches a VideoTouchListener for taps. Like, share and download clicks arrive through the
 * adapter callback and start background HTTP calls; each call writes the returned count into
 * videoList and refreshes the adapter. An interstitial ad is loaded at startup from a remote ad
 * config and shown after a share or download.
 */
package com.lanvadex.lyricalvideo.videostatus;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.lanvadex.lyricalvideo.MyApplication;
import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.model.AdsModel;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;
import com.lanvadex.lyricalvideo.utils.AppUtils;
import com.lanvadex.lyricalvideo.utils.MediaDownloader;
import com.lanvadex.lyricalvideo.utils.StartupHelper;
import com.lanvadex.lyricalvideo.videostatus.adapter.VideoStatusAdapter;
import com.lanvadex.lyricalvideo.videostatus.model.VideoItem;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoStatusListActivity extends AppCompatActivity implements Player.EventListener {

    /**
     * Start page read from the intent, 0 when the extra is absent; methods with their own position
     * parameter shadow this field.
     */
    int position ;
    /**
     * playVideoAt uses this to find the laid-out view of a page.
     */
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    Activity activity;
    VideoStatusAdapter adapter;
    /**
     * Page last handed to playVideoAt; starting at -1 makes the first onScrolled with any index
     * start playback.
     */
    int currentIndex = -1;
    /**
     * Set when scrolling settles at the bottom and consumed once by onScrolled to show the
     * end-of-list toast.
     */
    boolean endReached = false;
    /**
     * Replaced on every page change by playVideoAt; each page's touch listener also keeps its own
     * reference to the player it was built with.
     */
    SimpleExoPlayer player;
    /**
     * Overlay that onPlayerStateChanged shows while buffering and hides when ready.
     */
    RelativeLayout progressLayout;
    /**
     * Replaced in onCreate by the intent's list; the adapter and all count updates work on this
     * same list object.
     */
    ArrayList<VideoItem> videoList=new ArrayList<VideoItem>();
    private SimpleCache cache;
    private CacheDataSourceFactory dataSourceFactory;
    /**
     * Set when an ad loads, and set back to null on load failure or as soon as the ad shows.
     */
    private InterstitialAd interstitialAd;
    private AdsModel adsModel;
    private ImageView closeButton;

    private void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        progressLayout = findViewById(R.id.progressbar_rl);
        closeButton=findViewById(R.id.im_close);
    }

    private void onCloseClick(View v){
        onBackPressed();
    }

    /**
     * Places a temporary image 100 px up and left of the touch point and removes it once its
     * fade-out ends. For example, a tap at (300, 500) gets top-left margins (200, 400). The
     * drawable is set only when item.liked is already true; otherwise an empty ImageView is added
     * and faded.
     */
    public void showLikeAnimation(VideoItem item,RelativeLayout rl,MotionEvent e){
        int x=(int)e.getX() -100;
        int y=(int)e.getY()-100;
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageView imageView = new ImageView(activity);
        params.setMargins(x,y,0,0);
        imageView.setLayoutParams(params);
        if (item.liked){
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
        }
        // The view must be in the layout before the animation starts. Removing it in
        // onAnimationEnd stops repeated double taps from piling up views.
        rl.addView(imageView);

        // Fade out animation
        Animation fadeOut = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Remove the ImageView from the parent layout
                rl.removeView(imageView);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        imageView.startAnimation(fadeOut);
    }
    /**
     * Asks the server to raise the download count for id on a background thread. Then, on the main
     * thread, it writes the returned count into the element at position, puts item into that slot
     * and redraws the whole list.
     */
    public void updateDownloadCount(int id,int position,VideoItem item){
        new AsyncTask<Integer, Void, Integer>() {
            @Override
            protected Integer doInBackground(Integer... ints) {
                // Each call builds its own OkHttpClient and runs the request synchronously, which
                // is allowed because doInBackground runs off the main thread.
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                List<Protocol> protocols = new ArrayList<>();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                builder.protocols(protocols);

                String url = ApiClient.BASE_URL + "status/addDownloads.php?id="+id;

                Request.Builder requestBuilder =
                        new Request.Builder();
                requestBuilder.url(url);
                Request request = requestBuilder.build();
                try {
                    okhttp3.Response response =client.newCall(request).execute();
                    // Only the first array element is read; an empty array throws JSONException,
                    // which is caught, and the task returns null.
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    return jsonArray.getJSONObject(0).getInt("downloads");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer downloads) {

                videoList.get(position).setDownloads(downloads);
                // Removing and re-adding at the same index replaces that slot with item, so
                // position must still point at this item's slot when the response arrives.
                videoList.remove(position);
                videoList.add(position,item);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Sends a like for id together with this device's id. On a non-null count, it stores the count
     * and the liked flag and redraws the list.
     */
    public void likeVideo(int position,int id,VideoItem item,boolean liked) {
        new AsyncTask<String, String, Integer>() {
            @Override
            protected Integer doInBackground(String... strings) {
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                List<Protocol> protocols = new ArrayList<>();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                builder.protocols(protocols);

                String url = ApiClient.BASE_URL + "status/addLike.php?id="+id+"&device-id="+AppUtils.getDeviceId(activity);

                Request.Builder requestBuilder =
                        new Request.Builder();
                requestBuilder.url(url);
                Request request = requestBuilder.build();
                try {
                    okhttp3.Response response =client.newCall(request).execute();
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    Integer likes = null;
                    // Keeps the "likes" value of the last array element. An empty array leaves null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        likes = jsonArray.getJSONObject(i).getInt("likes");
                    }
                    return likes;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Any error yields null, and onPostExecute then leaves the count and liked state.
                return null;
            }

            @Override
            protected void onPostExecute(Integer likes) {
                if (likes == null) {
                    return;
                }
                // The count is set on the element currently at position, and the liked flag on
                // item, which then takes that slot.
                videoList.get(position).setLikes(likes);
                videoList.remove(position);
                item.liked=liked;
                videoList.add(position,item);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }
/**
 * Follows the same request-and-replace flow as updateDownloadCount, using the shares endpoint;
 * setupAdapter calls it 3 seconds after starting a share.
 */
public void updateShareCount(int id,int position,VideoItem item){
    new AsyncTask<Integer, Void, Integer>() {
        @Override
        protected Integer doInBackground(Integer... ints) {
            OkHttpClient client = new OkHttpClient();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            List<Protocol> protocols = new ArrayList<>();
            protocols.add(Protocol.HTTP_1_1);
            protocols.add(Protocol.HTTP_2);
            builder.protocols(protocols);

            String url = ApiClient.BASE_URL + "status/addShares.php?id="+id;

            Request.Builder requestBuilder =
                    new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            try {
                okhttp3.Response response =client.newCall(request).execute();
                JSONArray jsonArray = new JSONArray(response.body().string());
                return jsonArray.getJSONObject(0).getInt("shares");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer shares) {
            videoList.get(position).setShares(shares);
            videoList.remove(position);
            videoList.add(position,item);
            adapter.notifyDataSetChanged();
        }
    }.execute();
}
/**
 * Fetches ad settings for this package through Retrofit and uses the first entry. When that
 * entry's is_ad_enabled value is 0, it saves the settings and starts loading an interstitial.
 */
public void loadAds() {
    final retrofit2.Call<List<AdsModel>> call = ApiClient.createApiServices().getAdsData("com.lanvadex.lyricalvideo");
    call.enqueue(new retrofit2.Callback<List<AdsModel>>() {
        @Override
        public void onResponse(Call<List<AdsModel>> call, final retrofit2.Response<List<AdsModel>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // Only the first element of the returned list is used.
                    adsModel = response.body().get(0);
                    if (adsModel.getIs_ad_enabled() == 0) {
                        AppUtils.saveAdsModel(activity, adsModel);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        InterstitialAd.load(activity, adsModel.getAdmob_inter(), adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                interstitialAd = null;
                            }

                            @Override
                            public void onAdLoaded(InterstitialAd loadedAd) {
                                interstitialAd=loadedAd;
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Cleared as soon as the ad shows, so the same ad object
                                        // is not passed to showInterstitialAd a second time.
                                        interstitialAd =null;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                                    }
                                });
                            }
                        });
                    }
                }
            }
        }
        @Override
        public void onFailure(Call<List<AdsModel>> call, Throwable t) {

        }
    });
}
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        AppUtils.setupActivity(this);
        // Keeps the screen on while this activity is visible, so playback is not cut off by the
        // display timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);
        activity = this;
        initViews();
        loadAds();
        Toast.makeText(activity, "Swipe Up for More Videos!", Toast.LENGTH_SHORT).show();

        StartupHelper.init(activity);

        Intent i =getIntent();
        if (i!=null){
            // The mdata extra must hold the serialized list of VideoItem, and position must hold
            // the tapped index; playVideoAt later indexes this list with page numbers.
            videoList=(ArrayList<VideoItem>)i.getSerializableExtra("mdata");
            position = i.getIntExtra("position",0);
        }
        closeButton.setOnClickListener(v->{onCloseClick(v);});
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // The pending scroll is stored and applied at the first layout after setupAdapter attaches
        // the adapter.
        recyclerView.scrollToPosition(position);
        // Add a snap helper to the RecyclerView
        PagerSnapHelper snapHelper = new PagerSnapHelper();

        // The snap helper settles each drag or fling on exactly one full page, and the
        // offset/height division in onScrolled depends on that.
        snapHelper.attachToRecyclerView(recyclerView);
        // Add a scroll listener to the RecyclerView to detect when the user has scrolled to a new page and start playing the video on the corresponding page
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returns false when no content remains below, and this is
                // checked only once scrolling has come to rest.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // end of the list has been reached
                    endReached = true;
                    onScrolled(recyclerView, 0, 0); // at rest at the end no onScrolled follows by itself
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Pages are taken to be as tall as the RecyclerView. An offset of 2400 with a
                // height of 1200 gives index 2, while 1800 still gives 1, because integer division
                // advances only on reaching the next multiple.
                int index = (recyclerView.computeVerticalScrollOffset() / recyclerView.getHeight());
                // Only a change of page rebuilds the player; scroll movement within a page is
                // ignored.
                if (index != currentIndex) {
                    currentIndex = index;

                    // The old player is released first, so the previous page stops before the new
                    // player starts.
                    releasePlayer();
                    playVideoAt(currentIndex);
                }
                layoutManager.getItemCount();
                layoutManager.findFirstVisibleItemPosition();
                if (endReached) {
                    endReached = false;
                    Toast.makeText(activity, "Videos Ended. Go Back And Scroll Down", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The adapter goes in last. After a layout changes the visible range, RecyclerView calls
        // onScrolled with 0, 0, so the first layout starts the start page through the -1
        // currentIndex.
        setupAdapter();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases whichever player is current when the activity is destroyed.
        releasePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlayWhenReady(false); // pause current player
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlayWhenReady(true); // resume current player
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setPlayWhenReady(false); // pause current player
        }
    }
    /**
     * Chooses the request from the item's current liked flag; the flag flips only once the server
     * answers with a count.
     */
    public void toggleLike(int position,int id,VideoItem item){
        if (item.liked){
            removeLike(position,id,item,false);
        }else {
            likeVideo(position,id,item,true);
        }
    }
    /**
     * Mirrors the player.addListener(this) call in playVideoAt by calling player.removeListener(this)
     * on the same instance before release. The field itself is not cleared here.
     */
    public void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    /**
     * Same flow as likeVideo against the remove endpoint. Errors leave the item as it is.
     */
    public void removeLike(int position,int id,VideoItem item,boolean liked) {
        new AsyncTask<String, String, Integer>() {
            @Override
            protected Integer doInBackground(String... strings) {
                OkHttpClient client = new OkHttpClient();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                List<Protocol> protocols = new ArrayList<>();
                protocols.add(Protocol.HTTP_1_1);
                protocols.add(Protocol.HTTP_2);
                builder.protocols(protocols);

                String url = ApiClient.BASE_URL + "status/removeLike.php?id="+id+"&device-id="+AppUtils.getDeviceId(activity);

                Request.Builder requestBuilder =
                        new Request.Builder();
                requestBuilder.url(url);
                Request request = requestBuilder.build();
                try {
                    okhttp3.Response response =client.newCall(request).execute();
                    JSONArray jsonArray = new JSONArray(response.body().string());
                    Integer likes = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        likes = jsonArray.getJSONObject(i).getInt("likes");
                    }
                    return likes;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Integer likes) {
                if (likes == null) {
                    return;
                }
                videoList.get(position).setLikes(likes);
                videoList.remove(position);
                item.liked=liked;
                videoList.add(position,item);
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    /**
     * Builds the adapter over the shared videoList and routes button clicks by view id.
     */
    public void setupAdapter() {
        adapter = new VideoStatusAdapter(activity, videoList, new VideoStatusAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position,VideoItem item, View view) {
                switch (view.getId()) {

                    case R.id.share:
                        // Starts a MediaDownloader for the item's file. The share, download and
                        // wpDownload cases differ only in the two int arguments, whose meaning is
                        // defined by MediaDownloader.
                        new MediaDownloader(activity, item.filePath, 1, 1, item.id);
                        Handler handler = new Handler(getMainLooper());
                        // Runs 3000 ms later on the main looper, with position and item captured
                        // now, so the count lands at this index even after the user has scrolled
                        // away.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateShareCount(item.id,position,item);
                            }
                        }, 3000);
                        AppUtils.showInterstitialAd(activity, interstitialAd);
                        break;
                    case R.id.download:
                        new MediaDownloader(activity, item.filePath, 0, 0, item.id);
                        // The download count is requested right away, unlike the delayed share
                        // update.
                        updateDownloadCount(item.id,position,item);
                        AppUtils.showInterstitialAd(activity, interstitialAd);

                        break;

                    case R.id.wpDownload:
                        new MediaDownloader(activity, item.filePath, 1, 2, item.id);

                        break;

                    // The like button and the like view both toggle the like in the same way.
                    case R.id.like_button:
                        toggleLike(position,item.id,item);
                        break;
                    case R.id.like:
                        toggleLike(position,item.id,item);
                        break;

                    default:
                        break;
                }
            }
        });

        // Must come before setAdapter, because a RecyclerView adapter cannot change its stable-id
        // setting once it has registered observers.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);

    }
    /**
     * Builds a fresh player for the page at position and binds it to that page's PlayerView. It
     * streams item.getVideoUrl through the app-wide cache, picks a resize mode by probing
     * item.filePath, and attaches the touch listener. The page's view must already be laid out,
     * because findViewByPosition returns null otherwise.
     */
    public void playVideoAt(int position) {
        VideoItem item=videoList.get(position);
        // Create a new player instance
        player = new SimpleExoPlayer.Builder(activity).build();
        View view = layoutManager.findViewByPosition(position);

        PlayerView playerView = view.findViewById(R.id.player_view);
        // Prepare the video source
        cache = MyApplication.videoCache;
        // Reads go through the app's shared video cache, with an HTTP source behind it; the
        // trailing 2 is the cache flags argument.
        dataSourceFactory = new CacheDataSourceFactory(cache, new DefaultHttpDataSourceFactory(Util
                .getUserAgent(activity, "BubbleTok")),2);

        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(item.getVideoUrl()));

        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        // Starts each page from the beginning of its video.
        player.seekTo(0, 0L);

        // Loops the single video until the page changes.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);

        // Registers this activity for player state callbacks; releasePlayer removes the same
        // listener.
        player.addListener(this);

        // A throwaway MediaPlayer reads only the dimensions of item.filePath and is released in
        // finally whatever the outcome.
        MediaPlayer probe = new MediaPlayer();
        try {
            probe.setDataSource(activity, Uri.parse(item.filePath));

// Get the video width and height
            int videoWidth= probe.getVideoWidth();
            int videoHeight= probe.getVideoHeight();

            // Pages whose probed height is at least 900 use zoom. Anything shorter, and any
            // exception while probing, falls back to fixed width.
            if (videoHeight>=900){
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
            }else {
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

            }
        }catch (Exception e){
            e.printStackTrace();
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);

        }finally {
            probe.release();
        }

        // Prepare the player with the video source
        player.prepare(mediaSource, true, false);
        RelativeLayout rl=view.findViewById(R.id.mainlayout);
        // Each page gets its own touch listener bound to this page's player, item, layout and
        // position.
        playerView.setOnTouchListener(new VideoTouchListener(this, player, item,rl,position));

    }

    /**
     * Only buffering and ready change the progress overlay. Other states leave it as it is.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState==Player.STATE_BUFFERING){
            progressLayout.setVisibility(View.VISIBLE);
        }else if (playbackState==Player.STATE_READY){
            progressLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Apart from onPlayerStateChanged, the listener methods below either forward to the interface
     * defaults or do nothing.
     */
    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
    }


    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Player.EventListener.super.onLoadingChanged(isLoading);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        Player.EventListener.super.onRepeatModeChanged(repeatMode);
    }

    @Override
    public void onSeekProcessed() {
        Player.EventListener.super.onSeekProcessed();
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.EventListener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        Player.EventListener.super.onIsPlayingChanged(isPlaying);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        Player.EventListener.super.onPositionDiscontinuity(reason);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onPlaybackSuppressionReasonChanged(int reason) {
    }
}
