/*
 * Robolectric tests of the video preview screen, run against the stub server. They cover a link
 * that cannot be reached, the create-video flow that downloads and unpacks a folder and then opens
 * the editor, and sharing and saving the video file. Each test sets the static VideoHolder.video
 * before building the activity. It then clicks views and waits through TestServer.waitFor, because
 * with the paused looper nothing posted to the main thread runs until the test idles it.
 */
package com.lanvadex.lyricalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.lanvadex.lyricalvideo.activity.VideoEditorActivity;
import com.lanvadex.lyricalvideo.activity.VideoPreviewActivity;
import com.lanvadex.lyricalvideo.holder.VideoHolder;
import com.lanvadex.lyricalvideo.utils.AppUtils;
import com.lanvadex.lyricalvideo.model.VideoModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * PAUSED mode runs main-looper tasks only when the test idles the looper, which is why every wait
 * goes through waitFor or idle.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PreviewTest {

    /**
     * TestServer.start returns at once when the port already answers, so a server started by
     * another test class is reused.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** Opens the preview of the newest video on the server. */
    static VideoPreviewActivity preview() throws Exception {
        // Takes the first video of the list HomeTest.videos returns; get(0) throws when the server
        // returns none.
        VideoHolder.video = HomeTest.videos("cat", "Latest", 1).get(0);
        return Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
    }

    @Test
    public void unreachableLinkShowsTryAgainWhichBuildsANewPlayer() throws Exception {
        // Nothing normally listens on port 1 of loopback, so the player's load fails quickly and
        // the try-again layout appears.
        VideoHolder.video = new Gson().fromJson("{\"video_link\":\"http://127.0.0.1:1/gone.mp4\"}", VideoModel.class);
        VideoPreviewActivity preview = Robolectric.buildActivity(VideoPreviewActivity.class).setup().get();
        View tryAgain = preview.findViewById(R.id.layout_try_again);
        TestServer.waitFor(() -> tryAgain.getVisibility() == View.VISIBLE);
        // The current player is kept so the test can check that try-again releases it rather than
        // reusing it.
        Object old = ReflectionHelpers.getField(preview, "player");
        preview.findViewById(R.id.btn_try_again).performClick();
        assertEquals(View.GONE, tryAgain.getVisibility());
        // released is a private field read by reflection, so renaming it breaks this test at run
        // time, not at compile time.
        assertEquals(true, ReflectionHelpers.getField(old, "released"));
        // only a newly built player fails again
        TestServer.waitFor(() -> tryAgain.getVisibility() == View.VISIBLE);
    }

    @Test
    public void createVideoDownloadsUnzipsAndOpensEditor() throws Exception {
        VideoPreviewActivity preview = preview();
        ShadowActivity shadow = shadowOf(preview);
        // The download folder is named after the video's title under the data directory, and the
        // editor must get exactly this path as filepath.
        File folder = new File(preview.getDataDir(), VideoHolder.video.getTitle());
        View create = preview.findViewById(R.id.create_video_now);
        create.performClick();
        // peek leaves the intent in place for getNextStartedActivity to take on the next line.
        TestServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(VideoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(folder.getAbsolutePath(), editor.getStringExtra("filepath"));
        assertTrue(new File(folder, "python.json").isFile());
        // The zip named after the folder must be gone, so the archive is removed once it has been
        // unpacked.
        assertFalse(new File(folder, folder.getName() + ".zip").exists());

        // With the folder already present, a click opens the editor with no download, so the
        // intent is there without any wait.
        create.performClick();
        assertEquals(folder.getAbsolutePath(), shadow.getNextStartedActivity().getStringExtra("filepath"));

        preview.deleteRecursively(folder);
        // With the folder gone, the click has to download again, which shows the progress dialog.
        create.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ll_cancel_download).performClick();
        // The real-time sleep gives the background download time to stop before the looper is
        // idled to deliver the dismissal. After a cancel there must be no folder and no editor
        // start.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(folder.exists());
        assertNull(shadow.getNextStartedActivity());

        // an empty title folder, as an interrupted download leaves it, is downloaded again
        assertTrue(folder.mkdirs());
        // An empty folder must not count as a finished download; the unpacked file has to appear
        // again.
        create.performClick();
        TestServer.waitFor(() -> shadow.getNextStartedActivity() != null);
        assertTrue(new File(folder, "python.json").isFile());

        HomeTest.offline();
        create.performClick();
        // The toast text is compared exactly, so any change to the wording breaks this assertion.
        assertEquals("Please Connect to Internet.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndDownloadFetchTheVideo() throws Exception {
        VideoPreviewActivity preview = preview();
        ShadowActivity shadow = shadowOf(preview);
        // The file is fetched directly with OkHttp to get the reference length for both the shared
        // and the saved file.
        long size = new OkHttpClient().newCall(new Request.Builder().url(VideoHolder.video.getVideo_link()).build())
                .execute().body().bytes().length;
        preview.findViewById(R.id.share).performClick();
        TestServer.waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A stat size equal to the fetched length shows the whole file was written before the
        // chooser started.
        assertEquals(size, preview.getContentResolver().openFileDescriptor(shared, "r").getStatSize());
        // The shared file sits in the Gallery directory under the URI's last segment, which is
        // also where download is expected to save it.
        File file = new File(AppUtils.getDirectoryPath(preview, "Gallery"), shared.getLastPathSegment());

        // Deleting the file forces download to write it anew. A file that was never written would
        // show length 0 below.
        assertTrue(file.delete());
        preview.findViewById(R.id.download).performClick();
        TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Video saved"));
        assertEquals(size, file.length());
        // Unlike share, download starts no activity.
        assertNull(shadow.getNextStartedActivity());
    }
}
