/*
 * Robolectric tests that run the real application against TestServer. One checks that starting an
 * activity brings the process lifecycle to STARTED, after which AppOpenManager takes the server's
 * ad unit and starts an ad request. The other calls each Retrofit service once and checks that the
 * answers fit together, such as search results being a smaller part of the full list.
 */
package com.lanvadex.lyricalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.JsonObject;
import com.lanvadex.lyricalvideo.model.VideoModel;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;
import com.lanvadex.lyricalvideo.retrofit.ApiServices;
import com.lanvadex.lyricalvideo.utils.AppOpenManager;
import com.lanvadex.lyricalvideo.videostatus.model.VideoItem;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String APP = "com.lanvadex.lyricalvideo";

    /** Up before the application starts, which fetches the ad unit at once. */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void appOpenManagerTakesTheServersUnitAndAsksForAnAdOnStart() throws Exception {
        AppOpenManager manager = ((MyApplication) RuntimeEnvironment.getApplication()).appOpenManager;
        // The server never sends this value, so the later wait can only pass once the server's
        // unit is assigned after this point, not left over from startup.
        ReflectionHelpers.setStaticField(AppOpenManager.class, "adUnitId", "none");
        assertNotNull(MyApplication.videoCache);
        Robolectric.buildActivity(ComponentActivity.class).setup();
        assertTrue(ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        // Asks the server directly for the unit the app should end up with.
        String unit = ApiClient.createApiServices().getAdsData(APP).execute().body().get(0).getAdmob_app();
        TestServer.waitFor(() -> unit.equals(ReflectionHelpers.getStaticField(AppOpenManager.class, "adUnitId")));
        // A non-null load callback shows that an ad request has been made. No ad is delivered, so
        // isAdAvailable stays false.
        assertNotNull(ReflectionHelpers.getField(manager, "loadCallback"));
        assertFalse(manager.isAdAvailable());
    }

    /**
     * Builds a request body with "app" always set, then adds the arguments as key/value pairs. For
     * example, body("cat", "Latest", "page", "1") gives {"app": ..., "cat": "Latest", "page":
     * "1"}, with every value a string. An odd number of arguments throws at pairs[i + 1].
     */
    private static JsonObject body(String... pairs) {
        JsonObject o = new JsonObject();
        o.addProperty("app", APP);
        for (int i = 0; i < pairs.length; i += 2) {
            o.addProperty(pairs[i], pairs[i + 1]);
        }
        return o;
    }

    @Test
    public void everyServiceCallIsAnsweredByTheServer() throws Exception {
        ApiServices api = ApiClient.createApiServices(), status = ApiClient.getStatusServices();
        assertFalse(api.getAllCategory(body("cat", "Latest")).execute().body().getMsg().isEmpty());
        // TestServer answers page 1 of the Latest category with six videos.
        assertEquals(6, api.getCatVideo(body("cat", "Latest", "page", "1")).execute().body().getMsg().size());
        List<VideoModel> found = api.getSearchedVideo(body("search", "rain", "page", "1")).execute().body().getMsg();
        assertTrue(found.stream().anyMatch(v -> v.getTitle().toLowerCase().contains("rain")));
        assertFalse(api.getAllSongs(body()).execute().body().isEmpty());
        assertFalse(api.getAdsData(APP).execute().body().isEmpty());

        List<VideoItem> videos = status.getVideosList(1, "a3", "videos", 0).execute().body();
        List<VideoItem> rain = status.getCategoriesVideos(1, "a3", "search", "rain").execute().body();
        // The search must narrow the list: it needs some matches, but fewer than the whole video
        // list.
        assertTrue(rain.size() > 0 && rain.size() < videos.size());
        assertTrue(rain.stream().allMatch(v -> v.title.toLowerCase().contains("rain") && v.getVideoUrl().startsWith(ApiClient.BASE_URL)));
        assertNotNull(status.getCategoriesList("categories").execute().body().get(0).getCategory());
    }
}
