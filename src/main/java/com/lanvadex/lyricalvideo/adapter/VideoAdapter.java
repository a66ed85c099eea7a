/*
 * Binds a list with two view types, chosen by whether the entry is null. Ad slots get a freshly
 * loaded banner on every bind. A video row shows its title and thumbnail, and a tap stores the
 * video in a static holder and then starts the preview screen.
 */
package com.lanvadex.lyricalvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.activity.VideoPreviewActivity;
import com.lanvadex.lyricalvideo.holder.VideoHolder;
import com.lanvadex.lyricalvideo.model.VideoModel;
import com.lanvadex.lyricalvideo.utils.AppUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The video grid. A null entry is an ad slot and gets its own view type; tapping a video makes
 * it the current VideoHolder.video and opens its preview.
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_AD = 1;

    private final Activity activity;
    /**
     * Not final: updateList swaps in a new list.
     */
    private ArrayList<VideoModel> videos;
    private ItemListener itemListener;

    public interface ItemListener {
    }

    public VideoAdapter(Activity activity, ArrayList<VideoModel> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    /**
     * Only the reference changes; the rows redraw on the caller's next notify call.
     */
    public void updateList(ArrayList<VideoModel> videos) {
        this.videos = videos;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getItemViewType(int position) {
        // For a list [v0, v1, null, v2], position 2 becomes an ad slot and the rest become videos.
        return videos.get(position) == null ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_AD) {
            return new AdHolder(inflater.inflate(R.layout.item_video_ad, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class follows from the view type, so an ad slot never reaches the casts
        // below.
        if (holder instanceof AdHolder) {
            // A new banner is requested each time the slot is bound, including when it scrolls
            // back into view.
            AppUtils.loadAd(activity, ((AdHolder) holder).adFrame);
            return;
        }
        ItemHolder itemHolder = (ItemHolder) holder;
        VideoModel video = videos.get(position);
        itemHolder.title.setText(video.getTitle());
        Picasso.get().load(video.getVideoThumb()).placeholder(R.drawable.home_thumb).into(itemHolder.thumb);
        // The video is captured at bind time; rebinding after a change captures the new entry.
        itemHolder.itemView.setOnClickListener(view -> openPreview(video));
    }

    private void openPreview(VideoModel video) {
        // The video is handed over through the static field instead of intent extras, so it must
        // be set before the activity starts.
        VideoHolder.video = video;
        activity.startActivity(new Intent(activity, VideoPreviewActivity.class));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;

        ItemHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.video_thumb);
            title = view.findViewById(R.id.video_title);
        }
    }

    static class AdHolder extends RecyclerView.ViewHolder {
        final FrameLayout adFrame;

        AdHolder(View view) {
            super(view);
            adFrame = view.findViewById(R.id.ad_frame);
        }
    }
}
