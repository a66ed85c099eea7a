/*
 * Drives VideoEditorActivity and the screens it opens (image cropping, clip trimming, music
 * choice, saving) under Robolectric with native graphics, against TestServer. template() fetches
 * the newest video, stores it in VideoHolder.video and unzips its template, and openEditor() opens
 * the editor on that folder. The other helpers read private fields by reflection or wait on the
 * preview build. Real ffmpeg and ffprobe processes create the picked images and clips, then check
 * the width, height, duration and streams of what the editor writes.
 */
package com.lanvadex.lyricalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvadex.lyricalvideo.activity.MusicSelectionActivity;
import com.lanvadex.lyricalvideo.activity.SaveVideoActivity;
import com.lanvadex.lyricalvideo.activity.VideoEditorActivity;
import com.lanvadex.lyricalvideo.activity.VideoTrimActivity;
import com.lanvadex.lyricalvideo.adapter.SongsAdapter;
import com.lanvadex.lyricalvideo.fragment.OnlineSongsFragment;
import com.lanvadex.lyricalvideo.holder.VideoHolder;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;
import com.lanvadex.lyricalvideo.utils.AppUtils;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // VideoEditorActivity keeps these flags and paths in static fields, which outlive any
        // single activity, so each test resets them to a known starting state.
        VideoEditorActivity.extraAudioPath = null;
        VideoEditorActivity.savedVideoPath = null;
        VideoEditorActivity.videoReady = false;
        VideoEditorActivity.needsRebuild = false;
        VideoEditorActivity.exportToTemp = false;
        VideoEditorActivity.pickingImage = false;
    }

    /** The newest video's template, unzipped as VideoPreviewActivity.unzipVideo does. */
    static File template() throws Exception {
        JsonObject body = new JsonParser().parse("{app: 'com.lanvadex.lyricalvideo', cat: 'Latest', page: 1}").getAsJsonObject();
        // VideoHolder.video is the shared video that the editor and its dialogs read. Setting it
        // here makes the editor treat this as a held video; backDuringExportIsRefused clears it to
        // get the opposite case.
        VideoHolder.video = ApiClient.createApiServices().getCatVideo(body).execute().body().getMsg().get(0);
        File dir = new File(RuntimeEnvironment.getApplication().getDataDir(), VideoHolder.video.getTitle());
        try (ZipInputStream zis = new ZipInputStream(new URL(VideoHolder.video.getVideo_zip()).openStream())) {
            for (ZipEntry ze; (ze = zis.getNextEntry()) != null; ) {
                // Entries are resolved against the data directory itself, not dir, so the zip's
                // entry names must already begin with the title folder for dir to hold them.
                File file = new File(dir.getParentFile(), ze.getName());
                file.getParentFile().mkdirs();
                // Files.copy without options fails on an existing file, so each call needs a data
                // directory that doesn't already hold these entries.
                Files.copy(zis, file.toPath());
            }
        }
        return dir;
    }

    static ActivityController<VideoEditorActivity> openEditor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditorActivity.class)
                .putExtra("filepath", template().getAbsolutePath());
        // setup() takes the editor through create, start and resume, so its first loads begin
        // before the test touches it.
        return Robolectric.buildActivity(VideoEditorActivity.class, intent).setup();
    }

    static SimpleExoPlayer player(Activity activity) {
        // Works for any activity with a private "player" field; the tests use it on both the
        // editor and SaveVideoActivity.
        return ReflectionHelpers.getField(activity, "player");
    }

    static List<String> args(VideoEditorActivity editor) {
        // commandArgs holds the ffmpeg arguments of the editor's last built command, with the
        // output path last.
        return Arrays.asList((String[]) ReflectionHelpers.getField(editor, "commandArgs"));
    }

    /** Taps the player; waits for the preview build it starts to play. */
    static void rebuildPreview(VideoEditorActivity editor) throws Exception {
        // Waits for the current preview to be ready first, so the click reaches a prepared player.
        TestServer.waitFor(() -> player(editor).getPlaybackState() == Player.STATE_READY);
        editor.findViewById(R.id.exo_player_video_detail).performClick();
        // This wait proves a new build has started. Without it, a videoReady left over from the
        // earlier preview could satisfy the next wait before the new build runs.
        TestServer.waitFor(() -> editor.findViewById(R.id.progress_creating).getVisibility() == View.VISIBLE);
        TestServer.waitFor(() -> VideoEditorActivity.videoReady && player(editor).getPlaybackState() == Player.STATE_READY);
    }

    static String run(String... command) throws Exception {
        // Merging stderr into stdout lets one reader drain all output, so the process can't stall
        // on a full error pipe. Output is read to the end before waitFor, and any non-zero exit
        // fails the test.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new BufferedReader(new InputStreamReader(p.getInputStream())).lines().collect(Collectors.joining("\n"));
        assertEquals(0, p.waitFor());
        return out;
    }

    static String probe(String entries, String file) throws Exception {
        // With csv=p=0, ffprobe prints bare values, comma-separated within a stream and one line
        // per stream. Examples are "180,320" for width,height, or "video\naudio" for a file with
        // one video and one audio stream.
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file);
    }

    @Test
    public void opensTemplate() throws Exception {
        VideoEditorActivity.videoReady = true; // as an earlier editor's preview build left it
        VideoEditorActivity editor = openEditor().get();
        // Before any rebuild, the editor points outputPath at the template's own output.mp4 inside
        // the folder it was opened on.
        assertEquals(editor.getIntent().getStringExtra("filepath") + "/output.mp4", ReflectionHelpers.getField(editor, "outputPath"));
        RecyclerView images = editor.findViewById(R.id.num_img_list);
        // Two children means both template images are listed.
        TestServer.waitFor(() -> images.getChildCount() == 2);
        assertTrue(((ImageView) images.getChildAt(1).findViewById(R.id.template_image)).getDrawable() != null);
        TestServer.waitFor(() -> player(editor).getPlaybackState() == Player.STATE_READY
                && editor.findViewById(R.id.progressBar_exoplayer).getVisibility() == View.INVISIBLE);
        assertEquals("9,16", ReflectionHelpers.getField(editor, "imageRatio"));
    }

    @Test
    public void replacedImageIsCroppedListedAndRebuilt() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        ShadowActivity shadow = shadowOf(editor);
        RecyclerView images = editor.findViewById(R.id.num_img_list);
        TestServer.waitFor(() -> images.getChildCount() == 2);
        // Tapping the first image starts the image picker for a result, with the request code the
        // editor matches when the result comes back.
        images.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(9162, pick.requestCode);

        File red = new File(editor.getCacheDir(), "red.png");
        // A 400x400 solid red PNG from ffmpeg's lavfi color source is returned as the picked
        // image.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=400x400", "-frames:v", "1", red.getPath());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(red)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // Runs the real CropImageActivity on the editor's crop request and hands its result back,
        // so the cropped file comes from the library itself.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get());
        shadow.receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
        TestServer.waitFor(() -> images.getChildCount() == 2);
        ImageView first = images.getChildAt(0).findViewById(R.id.template_image);
        int pixel = ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(10, 10);
        // The loose bounds allow for scaling and compression; the pixel only has to be nearly pure
        // red.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) + Color.blue(pixel) < 30);

        rebuildPreview(editor);
        // After the rebuild, the editor no longer marks the preview as stale and the progress view
        // is gone. outputPath has also moved from the template's output.mp4 to a new file under
        // .tempVideos.
        assertFalse(VideoEditorActivity.needsRebuild);
        assertEquals(View.GONE, editor.findViewById(R.id.progress_creating).getVisibility());
        String preview = ReflectionHelpers.getField(editor, "outputPath");
        assertTrue(preview.startsWith(editor.getFilesDir() + "/.tempVideos/video_"));
        // Matches the size of the unchanged template's export in saveWithWatermarkExports, so a
        // square 400x400 image does not change the output frame.
        assertEquals("180,320", probe("stream=width,height", preview));
        assertTrue(player(editor).getPlayWhenReady());

        // Saved without the watermark, as an earned reward leaves it: the ready preview is kept.
        shadow.clearNextStartedActivities();
        ReflectionHelpers.setField(editor, "showWatermark", false);
        // prepareExport is called directly, skipping the dialog. The saved file must still land
        // under ExportedVideos at the preview's size.
        ReflectionHelpers.callInstanceMethod(editor, "prepareExport");
        TestServer.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        String video = shadowOf(editor).getNextStartedActivity().getStringExtra("videourl");
        assertTrue(video.startsWith(AppUtils.getDirectoryPath(editor, "ExportedVideos") + "/video_"));
        assertEquals("180,320", probe("stream=width,height", video));
    }

    @Test
    public void ownClipIsTrimmed() throws Exception {
        ActivityController<VideoEditorActivity> controller = openEditor();
        VideoEditorActivity editor = controller.get();
        editor.findViewById(R.id.card_video).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(1001, pick.requestCode);
        File clip = new File(editor.getCacheDir(), "clip.mp4");
        // A 7 s, 90x160 test-pattern clip from ffmpeg's testsrc source is handed to the editor as
        // the picked video.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=s=90x160:d=7", clip.getPath());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        // The pick leads straight to a started VideoTrimActivity, which then runs for real until
        // it finishes itself.
        Intent trim = shadowOf(editor).getNextStartedActivity();
        VideoTrimActivity trimmer = Robolectric.buildActivity(VideoTrimActivity.class, trim).setup().get();
        TestServer.waitFor(trimmer::isFinishing);

        String trimmed = VideoEditorActivity.savedVideoPath;
        assertTrue(trimmed.startsWith(AppUtils.getDirectoryPath(editor, "TrimmedVideos")));
        // The 7 s clip comes back as 4 s, the template duration the editor passes in
        // chosenSongIsAddedToTheNextBuild. The 0.1 s tolerance allows for container rounding.
        assertEquals(4.0, Double.parseDouble(probe("format=duration", trimmed)), 0.1);
        // Pausing and resuming the editor, as returning from the trimmer does, must leave the
        // video list shown.
        controller.pause().resume();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.video_list).getVisibility());
    }

    /** Saves through the watermark dialog's button; waits for the hand-over to SaveVideoActivity. */
    static Intent export(VideoEditorActivity editor, int button, Runnable whileExporting) throws Exception {
        editor.findViewById(R.id.save_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // whileExporting runs after the export has started but before the hand-over, so callers
        // can check how the editor behaves mid-export.
        whileExporting.run();
        TestServer.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // The export command uses watermark1.png, while the preview build in
        // buildCommandOrdersInputsMapsMusicAndReplacesTokens uses watermark2.png.
        assertTrue(args(editor).contains(editor.getDataDir() + "/.tempUV/watermark1.png"));
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void saveWithWatermarkExports() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        Intent saved = export(editor, R.id.withWatermark, () -> { });
        assertEquals(SaveVideoActivity.class.getName(), saved.getComponent().getClassName());
        String video = saved.getStringExtra("videourl");
        assertTrue(video.startsWith(AppUtils.getDirectoryPath(editor, "ExportedVideos") + "/video_"));
        assertEquals("180,320", probe("stream=width,height", video));
        // Handing over to SaveVideoActivity also finishes the editor.
        assertTrue(editor.isFinishing());
    }

    @Test
    public void previewFinishingDuringExportStaysAPreview() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        VideoEditorActivity.exportToTemp = true;
        // exportToTemp marks the next build as a preview and buildCommand starts it, so a preview
        // build is already running when the export begins.
        editor.new CommandBuildTask().buildCommand();
        Intent saved = export(editor, R.id.withWatermark, () -> { });
        // The export still lands in ExportedVideos, and the earlier build still finishes as a
        // preview by setting videoReady.
        assertTrue(saved.getStringExtra("videourl").startsWith(AppUtils.getDirectoryPath(editor, "ExportedVideos")));
        TestServer.waitFor(() -> VideoEditorActivity.videoReady);
    }

    @Test
    public void exportThatCannotStartClosesItsDialog() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        ReflectionHelpers.setField(editor, "duration", "4.5"); // a template whose duration is a decimal
        editor.findViewById(R.id.save_video).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.withWatermark).performClick();
        android.app.Dialog progress = ReflectionHelpers.getField(editor, "progressDialog");
        // The progress dialog opens before the build fails. The test passes only once the dialog
        // closes again.
        assertTrue(progress.isShowing());
        TestServer.waitFor(() -> !progress.isShowing());
    }

    @Test
    public void watchAdWithoutAdsExportsWithWatermark() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        // Waiting for the ad settings means the dialog is built with them. With no ad loaded,
        // choosing the ad still exports with watermark1.png, as export() asserts, and shows a
        // toast.
        TestServer.waitFor(() -> ReflectionHelpers.getField(editor, "adsModel") != null);
        export(editor, R.id.watchAd, () -> { });
        assertTrue(ShadowToast.showedToast("Ad Not Loaded"));
    }

    @Test
    public void backDuringExportIsRefused() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        export(editor, R.id.withWatermark, () -> {
            // A back press mid-export only shows the refusal toast and leaves the editor open.
            editor.findViewById(R.id.back).performClick();
            assertEquals("You can't go Back, Please wait to get back.", ShadowToast.getTextOfLatestToast());
            assertFalse(editor.isFinishing());
        });

        VideoHolder.video = null; // no held video, so no export dialog: back closes the editor
        VideoEditorActivity other = Robolectric.buildActivity(VideoEditorActivity.class, editor.getIntent()).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void savedVideoPlays() throws Exception {
        // Plays the template's own output.mp4 directly, with no export first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveVideoActivity.class)
                .putExtra("videourl", new File(template(), "output.mp4").getPath());
        SaveVideoActivity activity = Robolectric.buildActivity(SaveVideoActivity.class, intent).setup().get();
        TestServer.waitFor(() -> player(activity).getPlaybackState() == Player.STATE_READY);
        assertTrue(player(activity).getPlayWhenReady());
    }

    @Test
    public void chosenSongIsAddedToTheNextBuild() throws Exception {
        // The device's songs, as MediaStore lists them: 30 s and 1:01 pass the 4 s template, 2 s does not.
        for (String[] song : new String[][]{{"Long.mp3", "30000"}, {"Short.mp3", "2000"}, {"Minute.mp3", "61000"}}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, song[0]);
            values.put(MediaStore.Audio.Media.DURATION, song[1]);
            values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
        // Every MediaPlayer source reports a 30 s length, so previewing any song can prepare and
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        VideoEditorActivity editor = openEditor().get();
        editor.findViewById(R.id.select_music).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The editor passes the template length to the music screen as the string "4", which the
        // song filter compares against.
        assertEquals("4", request.intent.getStringExtra("duration"));

        MusicSelectionActivity music = Robolectric.buildActivity(MusicSelectionActivity.class, request.intent).setup().get();
        RecyclerView device = music.findViewById(R.id.offline_songs).findViewById(R.id.rv_songlist);
        RecyclerView online = music.findViewById(R.id.online_songs).findViewById(R.id.rv_songlist);
        // Only the two device songs of at least 4 s are listed, since the 2 s one is filtered out.
        // The server answers with three online songs.
        TestServer.waitFor(() -> device.getChildCount() == 2 && online.getChildCount() == 3);
        // Long.mp3 heads the device list, ahead of Minute.mp3.
        assertEquals("Long.mp3", ((TextView) device.getChildAt(0).findViewById(R.id.song_name)).getText().toString());
        online.getChildAt(0).performClick();
        SongsAdapter adapter = (SongsAdapter) online.getAdapter();
        TestServer.waitFor(() -> adapter.mediaPlayer.isPlaying());
        // Choosing a song stops its preview, returns RESULT_OK and finishes the music screen. The
        // chosen file's path is left in the static extraAudioPath.
        online.getChildAt(0).findViewById(R.id.song_use).performClick();
        assertFalse(adapter.mediaPlayer.isPlaying());
        assertEquals(Activity.RESULT_OK, shadowOf(music).getResultCode());
        assertTrue(music.isFinishing());
        assertTrue(VideoEditorActivity.extraAudioPath.endsWith("/media/song1.mp3"));

        // Hands the music screen's result to the editor as if returning from it.
        shadowOf(editor).receiveResult(request.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        // As on a device, pausing the editor's unprepared song player throws.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(editor, "mediaPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        rebuildPreview(editor);
        List<String> args = args(editor);
        // The chosen song is passed as an ffmpeg input, and the built output holds a video stream
        // followed by an audio stream.
        assertEquals("-i", args.get(args.indexOf(VideoEditorActivity.extraAudioPath) - 1));
        assertEquals("video\naudio", probe("stream=codec_type", args.get(args.size() - 1)));
    }

    @Test
    public void musicScreenLeftBeforeSongsArrive() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicSelectionActivity.class).putExtra("duration", "4");
        ActivityController<MusicSelectionActivity> controller = Robolectric.buildActivity(MusicSelectionActivity.class, intent).setup();
        OnlineSongsFragment online = (OnlineSongsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.online_songs);
        controller.pause().stop().destroy();
        // loadSongs is called on a fragment whose activity has already been destroyed.
        online.loadSongs(); // its answer arrives after the screen has gone
        // The test has no assertion: it passes if nothing throws during the three seconds of
        // waiting while the late answer arrives.
        long until = System.currentTimeMillis() + 3000;
        TestServer.waitFor(() -> System.currentTimeMillis() > until);
    }

    @Test
    public void buildCommandOrdersInputsMapsMusicAndReplacesTokens() throws Exception {
        VideoEditorActivity editor = openEditor().get();
        String dir = editor.getIntent().getStringExtra("filepath");
        // Music pointing at a file that doesn't exist makes the build fail with the "Failed.."
        // toast after the command is assembled, which leaves commandArgs to inspect.
        editor.hasMusic = true;
        VideoEditorActivity.extraAudioPath = dir + "/missing.mp3";
        VideoEditorActivity.exportToTemp = true;
        editor.new CommandBuildTask().buildCommand();
        TestServer.waitFor(() -> ShadowToast.showedToast("Failed.."));

        List<String> args = args(editor);
        // Inputs: the images, the static input, the watermark, the music; the map names the last.
        List<String> inputs = IntStream.range(1, args.size()).filter(i -> args.get(i - 1).equals("-i"))
                .mapToObj(args::get).collect(Collectors.toList());
        assertEquals(Arrays.asList(dir + "/img1.png", dir + "/img2.png", dir + "/frame.png",
                editor.getDataDir() + "/.tempUV/watermark2.png", VideoEditorActivity.extraAudioPath), inputs);
        // Counting inputs from 0 (img1 0, img2 1, frame.png 2, watermark 3, music 4), "4:a" takes
        // the audio of the music input. The slice leaves out the last argument, the output path.
        assertEquals(Arrays.asList("-map", "4:a", "-preset", "ultrafast"), args.subList(args.size() - 5, args.size() - 1));
        assertTrue(args.contains("-filter_complex"));
        // No placeholder survives in the built command.
        assertFalse(args.toString().contains("{python"));
        // Each token maps to a word: {pythonf} to fade, {pythono} to overlay, {pythonz} to zoom,
        // {pythonmerge} to alphamerge and {pythoncomplex} to filter_complex. The text around the
        // tokens stays as it is.
        assertEquals("fade,fade;overlay zoom alphamerge -filter_complex",
                editor.replacePlaceholders("{pythonf},{pythonf};{pythono} {pythonz} {pythonmerge} -{pythoncomplex}"));
    }
}
