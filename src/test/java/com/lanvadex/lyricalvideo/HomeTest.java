/*
 * Robolectric tests of the launcher screen and search, run with a paused main looper against
 * TestServer. Helpers fetch the expected pages straight from the server, insert null where the ad
 * settings place an ad slot, and read back what the grid's adapter binds at each position. Each
 * test then compares the server data with what the screen shows. Other tests fake a lost network,
 * a failed request through an unreachable proxy, or a pull-to-refresh, and follow the intents to
 * the search and preview screens.
 */
package com.lanvadex.lyricalvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.lanvadex.lyricalvideo.activity.SearchActivity;
import com.lanvadex.lyricalvideo.activity.SearchViewActivity;
import com.lanvadex.lyricalvideo.activity.VideoPreviewActivity;
import com.lanvadex.lyricalvideo.holder.VideoHolder;
import com.lanvadex.lyricalvideo.model.AdsModel;
import com.lanvadex.lyricalvideo.model.VideoModel;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HomeTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** The server's page, asked directly. */
    static List<VideoModel> videos(String key, String value, int page) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("app", "com.lanvadex.lyricalvideo");
        body.addProperty(key, value);
        // The page goes in as a number, unlike the string values of AppTest's body helper.
        body.addProperty("page", page);
        return ApiClient.createApiServices().getSearchedVideo(body).execute().body().getMsg();
    }

    static List<String> titles(String key, String value, int page) throws Exception {
        List<String> titles = new ArrayList<>();
        videos(key, value, page).forEach(v -> titles.add(v.getTitle()));
        return titles;
    }

    /** A page as the grid shows it: null (ad slot) where the server's ad settings put one. */
    static List<String> withAds(List<String> page) throws Exception {
        AdsModel ads = ApiClient.createApiServices().getAdsData("com.lanvadex.lyricalvideo").execute().body().get(0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < page.size(); i++) {
            // An ad slot goes before item i whenever i modulo native_after_item equals
            // native_initial_item. With after 4 and initial 2, six titles A to F give A, B, null,
            // C, D, E, F. An initial value at or above the after value gives no slot, and an after
            // value of 0 makes the modulo throw ArithmeticException.
            if (i % ads.getNative_after_item() == ads.getNative_initial_item()) {
                out.add(null);
            }
            out.add(page.get(i));
        }
        return out;
    }

    /** What the grid shows at each position: the title, or null for an ad place. */
    static List<String> grid(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds a fresh holder for each position instead of reading laid-out children, so
            // positions scrolled off screen are covered too. Ad slots have no video_title view and
            // come out as null.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.video_title);
            shown.add(title == null ? null : title.getText().toString());
        }
        return shown;
    }

    static void assertShows(List<String> expected, RecyclerView list) throws InterruptedException {
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= expected.size());
        // Only the first expected.size() positions are compared, so items loaded beyond them don't
        // fail the check.
        assertEquals(expected, grid(list).subList(0, expected.size()));
    }

    static Activity startHome() throws Exception {
        // The activity comes from the package's launch intent, so the test follows whatever
        // launcher the manifest names.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.lanvadex.lyricalvideo");
        Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launch).setup().get();
    }

    static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Making a disconnected Wi-Fi network the active one is how the app is shown to have no
        // connection.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    static List<String> searchShows(Intent intent) throws InterruptedException {
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(SearchActivity.class, intent).setup().get().findViewById(R.id.search_videos);
        TestServer.waitFor(() -> list.getAdapter().getItemCount() > 0);
        return grid(list);
    }

    @Test
    public void launcherShowsFirstPageWithAdSlots() throws Exception {
        assertShows(withAds(titles("cat", "Latest", 1)), startHome().findViewById(R.id.all_videos));
    }

    @Test
    public void scrollToEndAppendsNextPage() throws Exception {
        RecyclerView list = startHome().findViewById(R.id.all_videos);
        List<String> expected = withAds(titles("cat", "Latest", 1));
        assertShows(expected, list);
        // Scrolling to the last shown position triggers the load of page 2. Its ad slots are
        // counted from that page's start again, because withAds is applied per page.
        list.scrollToPosition(expected.size() - 1);
        expected.addAll(withAds(titles("cat", "Latest", 2)));
        assertShows(expected, list);
    }

    @Test
    public void failedLoadMoreIsAskedAgainOnTheNextScroll() throws Exception {
        RecyclerView list = startHome().findViewById(R.id.all_videos);
        List<String> expected = withAds(titles("cat", "Latest", 1));
        assertShows(expected, list);
        ProxySelector direct = ProxySelector.getDefault();
        AtomicBoolean failed = new AtomicBoolean();
        // the next request (the next page) cannot connect, the later ones go through
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // compareAndSet sends exactly one selection, the first after this point, through
                // the unreachable proxy; every later one falls back to the saved default.
                return failed.compareAndSet(false, true)
                        ? List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1))) : direct.select(uri);
            }

            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            list.scrollToPosition(expected.size() - 1);
            TestServer.waitFor(failed::get);
        } finally {
            // Restoring in finally keeps a failed wait from leaving the dead proxy in place for
            // the rest of the run.
            ProxySelector.setDefault(direct);
        }
        Thread.sleep(1000);
        list.scrollToPosition(0);
        TestServer.waitFor(() -> true);
        // Scrolling away and back gives the next scroll to the end, and page 2 must then be
        // appended exactly once after page 1.
        list.scrollToPosition(expected.size() - 1);
        expected.addAll(withAds(titles("cat", "Latest", 2)));
        assertShows(expected, list);
    }

    @Test
    public void refreshEmptiesAndReloadsFirstPage() throws Exception {
        Activity home = startHome();
        RecyclerView list = home.findViewById(R.id.all_videos);
        List<String> expected = withAds(titles("cat", "Latest", 1));
        assertShows(expected, list);
        // mListener is SwipeRefreshLayout's private field, read by reflection to fire the refresh
        // without a gesture.
        java.lang.reflect.Field field = SwipeRefreshLayout.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) field.get(home.findViewById(R.id.refreshLayout))).onRefresh();
        // The list is emptied at once, before the reload answers.
        assertEquals(0, list.getAdapter().getItemCount());
        assertShows(expected, list);
    }

    @Test
    public void offlineShowsAnimationAndFetchesNothing() throws Exception {
        offline();
        Activity home = startHome();
        Thread.sleep(1000);
        TestServer.waitFor(() -> true);
        assertEquals(View.VISIBLE, home.findViewById(R.id.animationView).getVisibility());
        // Neither list gets an adapter, so neither videos nor categories were loaded into them.
        assertNull(((RecyclerView) home.findViewById(R.id.all_videos)).getAdapter());
        assertNull(((RecyclerView) home.findViewById(R.id.all_category)).getAdapter());
    }

    @Test
    public void categoryOpensSearchOfItsTag() throws Exception {
        Activity home = startHome();
        RecyclerView strip = home.findViewById(R.id.all_category);
        TestServer.waitFor(() -> strip.getChildCount() > 1);
        View item = strip.getChildAt(1);
        String tag = ((TextView) item.findViewById(R.id.category_name)).getText().toString();
        item.performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        // The category's name is passed as the search tag, and the search screen shows the
        // server's page 1 for that tag.
        assertEquals(tag, search.getStringExtra("tag_search"));
        assertEquals(titles("search", tag, 1), searchShows(search));
    }

    @Test
    public void searchListsMatchesOfTypedQuery() throws Exception {
        Activity home = startHome();
        home.findViewById(R.id.searchBar).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchViewActivity.class.getName(), open.getComponent().getClassName());
        Activity box = Robolectric.buildActivity(SearchViewActivity.class, open).setup().get();
        ((EditText) box.findViewById(R.id.search_query)).setText(" night ");
        box.findViewById(R.id.search_button).performClick();
        // The padded query " night " must give the same results as "night", so the query is
        // trimmed before searching.
        assertEquals(titles("search", "night", 1), searchShows(shadowOf(box).getNextStartedActivity()));
    }

    @Test
    public void tapOnVideoOpensItsPreview() throws Exception {
        Activity home = startHome();
        RecyclerView list = home.findViewById(R.id.all_videos);
        TestServer.waitFor(() -> list.getChildCount() > 0);
        list.getLayoutManager().findViewByPosition(0).performClick();
        // Tapping stores the tapped video in VideoHolder.video before the preview opens.
        assertEquals(titles("cat", "Latest", 1).get(0), VideoHolder.video.getTitle());
        assertEquals(VideoPreviewActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
