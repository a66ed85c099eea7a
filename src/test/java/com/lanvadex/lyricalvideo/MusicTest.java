package com.lanvadex.lyricalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvadex.lyricalvideo.activity.MusicSelectionActivity;
import com.lanvadex.lyricalvideo.activity.VideoEditorActivity;
import com.lanvadex.lyricalvideo.adapter.SongsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicTest {

    /** The device's songs as MediaStore lists them: 30 s passes the 4 s template, 2 s does not. */
    public static class DeviceSongs extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_display_name", "_data", "duration"});
            cursor.addRow(new Object[]{1, "Long Song", "/sdcard/Music/long.mp3", "30000"});
            cursor.addRow(new Object[]{2, "Short Song", "/sdcard/Music/short.mp3", "2000"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        new EditorTest().setUp();
    }

    @Test
    public void e3_chosenSongIsAddedToTheNextBuild() throws Exception {
        Robolectric.setupContentProvider(DeviceSongs.class, "media");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        VideoEditorActivity editor = EditorTest.openEditor().get();
        editor.findViewById(R.id.select_music).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals("4", request.intent.getStringExtra("duration"));

        MusicSelectionActivity music = Robolectric.buildActivity(MusicSelectionActivity.class, request.intent).setup().get();
        RecyclerView device = music.findViewById(R.id.offline_songs).findViewById(R.id.rv_songlist);
        RecyclerView online = music.findViewById(R.id.online_songs).findViewById(R.id.rv_songlist);
        EditorTest.until(() -> device.getChildCount() == 1 && online.getChildCount() == 3);
        assertEquals("Long Song", ((TextView) device.getChildAt(0).findViewById(R.id.song_name)).getText().toString());
        online.getChildAt(1).performClick();
        SongsAdapter adapter = (SongsAdapter) online.getAdapter();
        EditorTest.until(() -> adapter.mediaPlayer.isPlaying());
        online.getChildAt(1).findViewById(R.id.song_use).performClick();
        assertFalse(adapter.mediaPlayer.isPlaying());
        assertTrue(music.isFinishing());
        assertTrue(VideoEditorActivity.extraAudioPath.endsWith("/media/song2.m4a"));

        shadowOf(editor).receiveResult(request.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        EditorTest.rebuildPreview(editor);
        List<String> args = EditorTest.args(editor);
        assertEquals("-i", args.get(args.indexOf(VideoEditorActivity.extraAudioPath) - 1));
        assertEquals("audio", EditorTest.run("ffprobe", "-v", "error", "-select_streams", "a",
                "-show_entries", "stream=codec_type", "-of", "csv=p=0", args.get(args.size() - 1)));
    }

    @Test
    public void buildCommandOrdersInputsMapsMusicAndReplacesTokens() throws Exception {
        VideoEditorActivity editor = EditorTest.openEditor().get();
        String dir = editor.getIntent().getStringExtra("filepath");
        editor.hasMusic = true;
        VideoEditorActivity.extraAudioPath = dir + "/missing.mp3";
        VideoEditorActivity.exportToTemp = true;
        editor.new CommandBuildTask().buildCommand();
        EditorTest.until(() -> ShadowToast.showedToast("Failed.."));

        List<String> args = EditorTest.args(editor);
        List<String> inputs = new ArrayList<>();
        for (int i = 0; i < args.size(); i++) {
            if (args.get(i).equals("-i")) {
                inputs.add(args.get(i + 1));
            }
        }
        assertEquals(5, inputs.size());
        assertTrue(inputs.get(0).startsWith(dir + "/img1.") && inputs.get(1).startsWith(dir + "/img2."));
        assertTrue(inputs.get(2).startsWith(dir + "/"));
        assertEquals(editor.getDataDir() + "/.tempUV/watermark2.png", inputs.get(3));
        assertEquals(VideoEditorActivity.extraAudioPath, inputs.get(4));
        assertEquals(Arrays.asList("-map", "4:a", "-preset", "ultrafast"), args.subList(args.size() - 5, args.size() - 1));
        assertTrue(args.contains("-filter_complex"));
        assertFalse(args.toString().contains("{python"));
        assertEquals("fade,fade;overlay zoom alphamerge -filter_complex",
                editor.replacePlaceholders("{pythonf},{pythonf};{pythono} {pythonz} {pythonmerge} -{pythoncomplex}"));
    }
}
