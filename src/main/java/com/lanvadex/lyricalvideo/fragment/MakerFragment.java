/*
 * Shows a horizontal category strip and a two-column staggered grid of videos fetched page by page
 * from the API, with a search button and pull-to-refresh. onViewCreated requests ad settings,
 * binds views and calls setupList, which adds an endless-scroll listener and, when online,
 * requests the categories and the first page. loadVideos appends its page to the shared videos
 * list and builds a new VideoAdapter over it. loadMoreVideos appends later pages to that list and
 * refreshes the existing adapter, while page and loading keep scroll triggers and responses in
 * step. Null entries in the list are native ad slots.
 */
package com.lanvadex.lyricalvideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.adapter.CategoryAdapter;
import com.lanvadex.lyricalvideo.adapter.VideoAdapter;
import com.lanvadex.lyricalvideo.activity.SearchActivity;
import com.lanvadex.lyricalvideo.activity.SearchViewActivity;
import com.lanvadex.lyricalvideo.model.AdsModel;
import com.lanvadex.lyricalvideo.model.CategoryImg;
import com.lanvadex.lyricalvideo.model.CategoryResponse;
import com.lanvadex.lyricalvideo.model.VideoModel;
import com.lanvadex.lyricalvideo.model.VideoResponce;
import com.lanvadex.lyricalvideo.retrofit.ApiClient;
import com.lanvadex.lyricalvideo.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MakerFragment extends Fragment {

    private Activity activity;
    private RecyclerView videoList = null, allVideosList = null;
    private LottieAnimationView animationView;
    private LinearLayout progressLayout;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout noDataLayout = null;
    private LottieAnimationView noDataAnimation;
    private FloatingActionButton searchFab;
    /**
     * Sent as cat in every video request. It starts as Latest and is replaced by the category
     * tapped in the strip, so later load-more and refresh calls use that category.
     */
    private String category = "Latest";
    /**
     * Pages start at 1. The scroll listener raises it before a load-more, a failed load-more lowers
     * it again, and refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Blocks further load-more calls while a page is pending. Cleared after a successful load-more
     * response, a failed load-more request, or on refresh.
     */
    private boolean loading = false;
    /**
     * Shared by both loaders and handed to the adapter. Each page is appended, with null entries
     * as ad slots, and only refreshVideos clears it.
     */
    private ArrayList<VideoModel> videos = new ArrayList<>();
    private VideoAdapter videoAdapter;
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Recomputed on each scroll event from the layout manager, to decide whether the end of the
     * grid is in view.
     */
    private int firstVisible;
    private int visibleCount;
    private int totalCount;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        activity = getActivity();
        // The ads request and the video requests run in parallel, so pages that arrive before the
        // ad settings use the AppUtils positions held at that moment.
        loadAds();

        bindViews(view);

        videos = new ArrayList<>();
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        allVideosList.setLayoutManager(layoutManager);

        noDataAnimation.playAnimation();

        searchFab.setOnClickListener(this::openSearch);
        refreshLayout.setOnRefreshListener(this::refreshVideos);

        setupList();

    }

    private void bindViews(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        animationView = view.findViewById(R.id.animationView);
        progressLayout = view.findViewById(R.id.progreee);
        noDataLayout = view.findViewById(R.id.no_data);
        allVideosList = view.findViewById(R.id.all_videos);
        videoList = view.findViewById(R.id.all_category);
        searchFab = view.findViewById(R.id.searchBar);
        noDataAnimation = view.findViewById(R.id.lottiAnimationNodata);
    }

    private void setupList() {
        // Replaces the layout manager set in onViewCreated. The scroll listener reads this field,
        // so it works on this instance.
        layoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        allVideosList.setLayoutManager(layoutManager);
        allVideosList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleCount = layoutManager.getChildCount();
                totalCount = layoutManager.getItemCount();
                // Returns one position per span, and only the first span's value is used.
                int[] firstVisibleItems = layoutManager.findFirstVisibleItemPositions(null);

                if(firstVisibleItems != null && firstVisibleItems.length > 0) {
                    firstVisible = firstVisibleItems[0];
                }

                // A scroll event that comes while a page is pending is ignored, so reaching the
                // end once requests one page.
                if(!loading) {
                    // Example: 6 children visible, first visible position 14 and 20 items gives 6
                    // + 14 >= 20, so the next page is requested.
                    if(visibleCount + firstVisible >= totalCount) {
                        // load more data
                        loading = true;
                        // Raised before the request so loadMoreVideos sends the new page number.
                        // Its onFailure lowers it again.
                        page++;
                        progressLayout.setVisibility(View.VISIBLE);

                        // Handler() binds to the calling thread's looper, which is the main thread
                        // for scroll callbacks. The progress bar is hidden right after the request
                        // is queued, not when it returns.
                        new Handler().postDelayed(() -> {
                            loadMoreVideos(category);
                            progressLayout.setVisibility(View.GONE);
                        }, 100);

                    }
                }


            }
        });


        // When offline, only animationView is shown and played and no request is made.
        // Pull-to-refresh later calls loadVideos without checking the network.
        if(AppUtils.isNetworkAvailable(activity)) {
            animationView.setVisibility(View.GONE);
            animationView.cancelAnimation();
            loadCategories();
            loadVideos(category);
        } else {
            animationView.setVisibility(View.VISIBLE);
            animationView.playAnimation();
        }

    }

    /**
     * Requests the current page for the given category, appends its videos to the shared list and
     * then tells the existing adapter, so it needs the adapter created by a successful loadVideos.
     * The try only catches errors thrown while building or queuing the call, not those inside the
     * callbacks.
     */
    private void loadMoreVideos(String category) {
        final JsonObject obj = new JsonObject();
        obj.addProperty("app", "com.lanvadex.lyricalvideo");
        obj.addProperty("cat", category);
        obj.addProperty("page", page);

        try {
            ApiClient.createApiServices().getCatVideo(obj).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                    if(response.isSuccessful() && response.body() != null) {
                        VideoResponce responce = response.body();

                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                        allVideosList.setVisibility(View.VISIBLE);

                        // A null goes before each item whose index i within this page gives i %
                        // nativeAfterItem == nativeInitialItem. Example: with 5 and 2, a page of
                        // 10 gets nulls before items 2 and 7, giving 12 entries. i restarts at 0
                        // on each page, and a nativeAfterItem of 0 throws ArithmeticException.
                        for(int i = 0; i < responce.getMsg().size(); i++) {
                            // null marks a native ad slot
                            if(i % AppUtils.nativeAfterItem == AppUtils.nativeInitialItem) {
                                videos.add(null);
                            }

                            videos.add(responce.getMsg().get(i));

                        }
                        videoAdapter.updateList(videos);
                        videoAdapter.notifyDataSetChanged();
                        // Cleared here on success, which lets the next end-of-list scroll request
                        // the following page.
                        loading = false;

                    } else {
                        Toast.makeText(activity, "No video found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<VideoResponce> call, Throwable t) {
                    // The next scroll to the end asks for the same page again.
                    page--;
                    loading = false;
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Empties the grid at once, restarts paging at page 1 and lets scrolling load again, then
     * reloads page 1 after 10 ms on the main thread. The swipe spinner is turned off immediately,
     * and loadVideos turns it off again when its answer comes.
     */
    private void refreshVideos() {
        videos.clear();
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        page = 1;
        loading = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideos(category);
            }
        }, 10l);
        refreshLayout.setRefreshing(false);
    }

    private void openSearch(View view) {
        startActivity(new Intent(activity, SearchViewActivity.class));
    }

    /**
     * Always asks with cat Latest, whatever category is selected. A non-empty answer fills the
     * strip as a one-row horizontal grid; an empty, null or failed answer shows the no-data
     * layout.
     */
    private void loadCategories() {

        final JsonObject obj = new JsonObject();
        obj.addProperty("app", "com.lanvadex.lyricalvideo");
        obj.addProperty("cat", "Latest");

        ApiClient.createApiServices().getAllCategory(obj).enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                CategoryResponse data = response.body();
                if (data != null && data.getMsg() != null && !data.getMsg().isEmpty()) {
                    noDataLayout.setVisibility(View.GONE);
                    CategoryAdapter categoryAdapter = new CategoryAdapter(activity, data.getMsg());
                    videoList.setLayoutManager(new GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false));
                    videoList.setAdapter(categoryAdapter);
                    categoryAdapter.setOnItemClickListener(this::openCategory);
                } else {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                noDataLayout.setVisibility(View.VISIBLE);
            }

            // id is the tapped position in msg. The chosen category is stored in the field before
            // SearchActivity opens with it as tag_search.
            private void openCategory(int id, ArrayList msg) {
                category = ((CategoryImg) msg.get(id)).getCategory();
                startActivity(new Intent(activity, SearchActivity.class).putExtra("tag_search", category));
            }
        });
    }

    /**
     * Shows the progress bar and requests the current page for the given category. On success it
     * appends to videos without clearing it, since refreshVideos does that beforehand, and
     * installs a new VideoAdapter over the list. On failure it hides the progress bar, the no-data
     * layout and the refresh spinner.
     */
    public void loadVideos(String category) {
        progressLayout.setVisibility(View.VISIBLE);
        final JsonObject obj = new JsonObject();
        obj.addProperty("app", "com.lanvadex.lyricalvideo");
        obj.addProperty("cat", category);
        obj.addProperty("page", page);

        try {
            ApiClient.createApiServices().getCatVideo(obj).enqueue(new Callback<VideoResponce>() {
                @Override
                public void onResponse(Call<VideoResponce> call, Response<VideoResponce> response) {
                    if (response.isSuccessful() && response.body() != null) {

                        VideoResponce responce = response.body();
                        noDataLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);

                        for (int i = 0; i < responce.getMsg().size(); i++) {
                            // null marks a native ad slot
                            if (i % AppUtils.nativeAfterItem == AppUtils.nativeInitialItem) {
                                videos.add(null);
                            }
                            videos.add(responce.getMsg().get(i));
                        }


                        refreshLayout.setRefreshing(false);
                        videoAdapter = new VideoAdapter(activity, videos);
                        allVideosList.setAdapter(videoAdapter);
                        videoAdapter.notifyDataSetChanged();
                        videoAdapter.setItemListener(new VideoAdapter.ItemListener() {
                        });
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(activity, "No Data found", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<VideoResponce> call, Throwable t) {
                    refreshLayout.setRefreshing(false);
                    noDataLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Reads only the first record of the answer. When that record's is_ad_enabled is 0, it copies
     * the two native ad positions into AppUtils, which the video loaders read for each page, and
     * passes the record to AppUtils.setupAds. Failures are ignored, leaving AppUtils as it was.
     */
    public void loadAds() {
        ApiClient.createApiServices().getAdsData("com.lanvadex.lyricalvideo").enqueue(new Callback<List<AdsModel>>() {
            @Override
            public void onResponse(Call<List<AdsModel>> call, Response<List<AdsModel>> response) {
                if (response.isSuccessful() && response.body() != null) {
                    AdsModel bottomAds = response.body().get(0);
                    if (bottomAds.getIs_ad_enabled() == 0) {
                        AppUtils.nativeInitialItem = bottomAds.getNative_initial_item();
                        AppUtils.nativeAfterItem = bottomAds.getNative_after_item();
                        AppUtils.setupAds(activity, bottomAds);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<AdsModel>> call, Throwable t) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, since the fragment manager adds the view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_maker, container, false);
    }
}
