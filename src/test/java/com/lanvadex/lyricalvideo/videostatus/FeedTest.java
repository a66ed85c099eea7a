/*
 * Robolectric tests of VideoStatusListActivity, a vertically scrolled list that plays one video
 * page at a time, run against the stub server. They cover paging and the player hand-over, liking
 * by button, by count and by double tap, likes the server refuses, share and download counts, and
 * the startup permission request. open fetches the list straight from the status API, passes it
 * and a start position as extras, and waits until the activity's player is ready. Results are then
 * checked against the server by fetching the list again.
 */
package com.lanvadex.lyricalvideo.videostatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.TestServer;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;
import com.lanvadex.lyricalvideo.utils.AppUtils;
import com.lanvadex.lyricalvideo.videostatus.model.VideoItem;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    /**
     * Set by open and read by the lambdas that the waits poll.
     */
    VideoStatusListActivity activity;

    private ArrayList<VideoItem> fetch() throws Exception {
        // Uses the same AppUtils.getDeviceId call as the app, so this request carries the same
        // device id.
        String device = AppUtils.getDeviceId(RuntimeEnvironment.getApplication());
        // body() is null on an error response, and copying it would then throw
        // NullPointerException.
        return new ArrayList<>(ApiClient.getStatusServices().getVideosList(1, device, "videos", 0).execute().body());
    }

    private VideoItem onServer(int id) throws Exception {
        // get() throws NoSuchElementException when the server has no video with this id.
        return fetch().stream().filter(v -> v.id == id).findFirst().get();
    }

    private void open(int position) throws Exception {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoStatusListActivity.class)
                .putExtra("mdata", fetch()).putExtra("position", position);
        activity = Robolectric.buildActivity(VideoStatusListActivity.class, intent).setup().get();
        // Waiting for STATE_READY means the start page's media has loaded before any assertion
        // runs.
        TestServer.waitFor(() -> activity.player != null && activity.player.getPlaybackState() == Player.STATE_READY);
    }

    private View page(int position) {
        // A rebind posts its layout. Without idling, findViewByPosition may give the old view or
        // null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets a rebind lay out
        return activity.layoutManager.findViewByPosition(position);
    }

    @Test
    public void pagesPlayOneAtATimeUntilTheEnd() throws Exception {
        open(1);
        SimpleExoPlayer first = activity.player;
        assertEquals(1, activity.currentIndex);
        assertTrue(first.getPlayWhenReady());
        assertEquals(View.GONE, activity.progressLayout.getVisibility());

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // Scrolling one list height moves to the next page, which must build a new player and
        // release the one before it.
        list.scrollBy(0, list.getHeight());
        TestServer.waitFor(() -> activity.player != first && activity.player.getPlaybackState() == Player.STATE_READY);
        assertEquals(2, activity.currentIndex);
        assertTrue(ReflectionHelpers.<Boolean>getField(first, "released"));

        list.smoothScrollToPosition(activity.videoList.size() - 1);
        // Five seconds of looper clock let the smooth scroll finish on the last page, where the
        // end toast is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.videoList.size() - 1, activity.currentIndex);
        assertEquals("Videos Ended. Go Back And Scroll Down", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeTogglesAndDoubleTapLikesWithTheServersCounts() throws Exception {
        open(0);
        VideoItem item = activity.videoList.get(0);
        int likes = item.likeCount;
        // The test relies on the first video not being liked on the server when it starts.
        assertFalse(item.liked);
        page(0).findViewById(R.id.like_button).performClick();
        TestServer.waitFor(() -> item.liked);
        assertEquals(likes + 1, item.likeCount);
        // The count view must show the server's count, not only the local increment.
        assertEquals(String.valueOf(onServer(item.id).likeCount), ((TextView) page(0).findViewById(R.id.like)).getText());

        // Clicking the count text toggles the like as well, here back to unliked.
        page(0).findViewById(R.id.like).performClick();
        TestServer.waitFor(() -> !item.liked);
        assertEquals(likes, item.likeCount);
        assertFalse(onServer(item.id).liked);

        View player = page(0).findViewById(R.id.player_view);
        long t = SystemClock.uptimeMillis();
        // Each pair is an action and its offset in ms from t: down at 0, up at 50, down at 150, up
        // at 200. That is two taps at (100, 100) with the second down 150 ms after the first, well
        // inside Android's default 300 ms double-tap timeout.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_UP, 50}, {MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_UP, 200}}) {
            player.dispatchTouchEvent(MotionEvent.obtain(t, t + e[1], e[0], 100, 100, 0));
        }
        TestServer.waitFor(() -> item.liked);
        assertEquals(onServer(item.id).likeCount, item.likeCount);
        // The double tap only likes, bringing the count from likes back to likes plus one.
        assertEquals(likes + 1, item.likeCount);
    }

    @Test
    public void aLikeOrUnlikeTheServerRefusesKeepsTheCountAndState() throws Exception {
        open(0);
        VideoItem item = activity.videoList.get(0), other = activity.videoList.get(1);
        int likes = item.likeCount;
        item.id = -1; // a video the server no longer has: it answers 404
        for (int round = 0; round < 2; round++) {
            boolean liked = item.liked, was = other.liked;
            page(0).findViewById(R.id.like_button).performClick();
            // Because this call runs after the refused request, waiting for other's change shows
            // that the refused answer has already been handled.
            activity.toggleLike(1, other.id, other); // runs after the first request
            TestServer.waitFor(() -> other.liked != was);
            assertEquals(liked, item.liked);
            assertEquals(String.valueOf(likes), ((TextView) page(0).findViewById(R.id.like)).getText());
            // Flipping liked makes round two try the opposite action. Round 0 tries a like and
            // round 1 an unlike, and both must leave the state and the shown count unchanged.
            item.liked = !liked;
        }
    }

    @Test
    public void shareAndDownloadFetchTheFileAndTakeTheServersCounts() throws Exception {
        open(2);
        VideoItem item = activity.videoList.get(2);
        int shares = item.shares, downloads = item.downloads;
        // The saved name is the id, an underscore and the URL's last segment. For example, id 7
        // with a link ending in a.mp4 gives 7_a.mp4.
        File file = new File(AppUtils.getDirectoryPath(activity, "Gallery"), item.id + "_" + Uri.parse(item.filePath).getLastPathSegment());
        long size = new OkHttpClient().newCall(new Request.Builder().url(item.filePath).build()).execute().body().bytes().length;

        page(2).findViewById(R.id.download).performClick();
        // Both the new count and the saved toast are awaited, so the file is complete before its
        // length is checked.
        TestServer.waitFor(() -> item.downloads == downloads + 1 && ShadowToast.getTextOfLatestToast().startsWith("Video saved"));
        assertEquals(onServer(item.id).downloads, item.downloads);
        assertEquals(String.valueOf(item.downloads), ((TextView) page(2).findViewById(R.id.tv_download_count)).getText());
        assertEquals(size, file.length());

        page(2).findViewById(R.id.share).performClick();
        // The clock is moved 3 s first so delayed posts in the share flow run before the count is
        // awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServer.waitFor(() -> item.shares == shares + 1);
        assertEquals(onServer(item.id).shares, item.shares);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(size, activity.getContentResolver().openFileDescriptor(shared, "r").getStatSize());
    }

    @Test
    public void startUpAsksForTheDeniedPermissions() throws Exception {
        // Camera is granted beforehand, so the request must list only the two permissions still
        // denied, in this order.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        open(0);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(7889, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
    }
}
