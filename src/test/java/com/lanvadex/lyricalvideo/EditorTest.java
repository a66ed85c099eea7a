package com.lanvadex.lyricalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvadex.lyricalvideo.activity.SaveVideoActivity;
import com.lanvadex.lyricalvideo.activity.VideoEditorActivity;
import com.lanvadex.lyricalvideo.activity.VideoTrimActivity;
import com.lanvadex.lyricalvideo.holder.VideoHolder;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;
import com.lanvadex.lyricalvideo.utils.AppUtils;
import com.squareup.picasso.PicassoProvider;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import e.g.a.a.a1;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Android creates the manifest's providers at start; Robolectric only on first use.
        Robolectric.setupContentProvider(PicassoProvider.class);
        VideoEditorActivity.extraAudioPath = null;
        VideoEditorActivity.savedVideoPath = null;
        VideoEditorActivity.videoReady = false;
        VideoEditorActivity.needsRebuild = false;
        VideoEditorActivity.exportToTemp = false;
        VideoEditorActivity.pickingImage = false;
    }

    /** The first "Latest" video's template, downloaded and unzipped as VideoPreviewActivity.unzipVideo does. */
    static File template() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("app", "com.lanvadex.lyricalvideo");
        body.addProperty("cat", "Latest");
        body.addProperty("page", 1);
        VideoHolder.video = ApiClient.createApiServices().getCatVideo(body).execute().body().getMsg().get(0);
        File dir = new File(RuntimeEnvironment.getApplication().getDataDir(), VideoHolder.video.getTitle());
        try (ZipInputStream zis = new ZipInputStream(new URL(VideoHolder.video.getVideo_zip()).openStream())) {
            for (ZipEntry ze; (ze = zis.getNextEntry()) != null; ) {
                File file = new File(dir.getParentFile(), ze.getName());
                file.getParentFile().mkdirs();
                Files.copy(zis, file.toPath());
            }
        }
        return dir;
    }

    static ActivityController<VideoEditorActivity> openEditor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class)
                .putExtra("filepath", template().getAbsolutePath());
        return Robolectric.buildActivity(VideoEditorActivity.class, intent).setup();
    }

    /** Waits while letting the paused clock run, so frames and delayed posts happen. */
    static void until(BooleanSupplier condition) throws Exception {
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    static a1 player(Activity activity) {
        return ReflectionHelpers.getField(activity, "player");
    }

    static List<String> args(VideoEditorActivity editor) {
        return Arrays.asList((String[]) ReflectionHelpers.getField(editor, "commandArgs"));
    }

    /** Taps the player, then waits for the preview build it starts to be loaded and ready. */
    static void rebuildPreview(VideoEditorActivity editor) throws Exception {
        until(() -> player(editor).B() == 3);
        editor.findViewById(R.id.exo_player_video_detail).performClick();
        until(() -> editor.findViewById(R.id.progress_creating).getVisibility() == View.VISIBLE);
        until(() -> VideoEditorActivity.videoReady && player(editor).B() == 3);
    }

    static String run(String... command) throws Exception {
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        assertEquals(0, p.waitFor());
        return out;
    }

    @Test
    public void e1_opensTemplate() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        RecyclerView images = editor.findViewById(R.id.num_img_list);
        assertEquals(2, images.getAdapter().getItemCount());
        until(() -> images.getChildCount() == 2
                && ((ImageView) images.getChildAt(1).findViewById(R.id.template_image)).getDrawable() != null);
        until(() -> player(editor).B() == 3
                && editor.findViewById(R.id.progressBar_exoplayer).getVisibility() == View.INVISIBLE);
        assertEquals("9,16", ReflectionHelpers.getField(editor, "imageRatio"));
    }

    @Test
    public void e2_replacedImageIsCroppedListedAndRebuilt() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        ShadowActivity shadow = shadowOf(editor);
        RecyclerView images = editor.findViewById(R.id.num_img_list);
        until(() -> images.getChildCount() == 2);
        images.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(9162, pick.requestCode);

        File red = new File(editor.getCacheDir(), "red.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(red)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get());
        shadow.receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
        until(() -> {
            ImageView first = images.getChildCount() > 0 ? images.getChildAt(0).findViewById(R.id.template_image) : null;
            int pixel = first != null && first.getDrawable() instanceof BitmapDrawable
                    ? ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(10, 10) : 0;
            return Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16;
        });

        rebuildPreview(editor);
        assertFalse(VideoEditorActivity.needsRebuild);
        assertEquals(View.GONE, editor.findViewById(R.id.progress_creating).getVisibility());
        String preview = ReflectionHelpers.getField(editor, "outputPath");
        assertTrue(preview.startsWith(editor.getFilesDir() + "/.tempVideos/video_"));
        assertTrue(new File(preview).length() > 0);
        assertTrue(player(editor).h());
        assertEquals("180,320", run("ffprobe", "-v", "error", "-show_entries", "stream=width,height", "-of", "csv=p=0", preview));
    }

    @Test
    public void e4_ownClipIsTrimmed() throws Exception {
        ActivityController<VideoEditorActivity> controller = openEditor();
        VideoEditorActivity editor = controller.get();
        editor.findViewById(R.id.card_video).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1001, pick.requestCode);
        File clip = new File(editor.getCacheDir(), "clip.mp4");
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=s=90x160:d=7", clip.getPath());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        Intent trim = shadowOf(editor).getNextStartedActivity();
        VideoTrimActivity trimmer = Robolectric.buildActivity(VideoTrimActivity.class, trim).setup().get();
        until(trimmer::isFinishing);

        String trimmed = VideoEditorActivity.savedVideoPath;
        assertTrue(trimmed.startsWith(AppUtils.getDirectoryPath(editor, "TrimmedVideos")));
        assertEquals(4.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", trimmed)), 0.1);
        controller.pause().resume();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.video_list).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.num_img_list).getVisibility());
    }

    /** Chooses the watermark dialog's button, then waits for the export to hand over to SaveVideoActivity. */
    static Intent export(VideoEditorActivity editor, int button, Runnable whileExporting) throws Exception {
        editor.findViewById(R.id.save_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        whileExporting.run();
        until(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertTrue(args(editor).contains(editor.getDataDir() + "/.tempUV/watermark1.png"));
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void e5_saveWithWatermarkExports() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        Intent saved = export(editor, R.id.withWatermark, () -> { });
        assertEquals(SaveVideoActivity.class.getName(), saved.getComponent().getClassName());
        String video = saved.getStringExtra("videourl");
        assertTrue(video.startsWith(AppUtils.getDirectoryPath(editor, "ExportedVideos") + "/video_"));
        assertEquals("180,320", run("ffprobe", "-v", "error", "-show_entries", "stream=width,height", "-of", "csv=p=0", video));
        assertTrue(editor.isFinishing());
    }

    @Test
    public void e6_watchAdWithoutAdsExportsWithWatermark() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        until(() -> ReflectionHelpers.getField(editor, "adsModel") != null);
        export(editor, R.id.watchAd, () -> { });
        assertTrue(ShadowToast.showedToast("Ad Not Loaded"));
    }

    @Test
    public void e7_backDuringExportIsRefused() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        export(editor, R.id.withWatermark, () -> {
            editor.findViewById(R.id.back).performClick();
            assertEquals("You can't go Back, Please wait to get back.", ShadowToast.getTextOfLatestToast());
            assertFalse(editor.isFinishing());
        });
    }

    @Test
    public void e8_savedVideoPlays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SaveVideoActivity.class).putExtra("videourl", new File(template(), "output.mp4").getPath());
        SaveVideoActivity activity = Robolectric.buildActivity(SaveVideoActivity.class, intent).setup().get();
        until(() -> player(activity).B() == 3);
        assertTrue(player(activity).h());
    }
}
