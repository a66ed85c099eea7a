/*
 * Binds one status page per VideoItem: the title, the like, share and download counts, and a like
 * icon chosen from item.liked. Every control shares a single click listener that passes the
 * position, the item and the clicked view on to the activity, which tells the controls apart by
 * that view.
 */
package com.lanvadex.lyricalvideo.videostatus.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.videostatus.model.VideoItem;

import java.util.ArrayList;

/**
 * One full-screen page per video. The player itself is attached by the activity to the page in
 * view; each control hands its click to the listener.
 */
public class VideoStatusAdapter extends RecyclerView.Adapter<VideoStatusAdapter.ViewHolder> {

    public interface ItemClickListener {
        /**
         * position may be NO_POSITION (-1) if the tap lands during a layout change.
         */
        void onItemClick(int position, VideoItem item, View view);
    }

    Activity activity;
    ArrayList<VideoItem> videoList;
    ItemClickListener listener;

    public VideoStatusAdapter(Activity activity, ArrayList<VideoItem> videoList, ItemClickListener listener) {
        this.activity = activity;
        this.videoList = videoList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_video_status, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VideoItem item = videoList.get(position);
        holder.title.setText(item.title);
        holder.like.setText(String.valueOf(item.likeCount));
        holder.shareCount.setText(String.valueOf(item.shares));
        holder.downloadCount.setText(String.valueOf(item.downloads));
        // The icon only changes when the row is bound again after item.liked changes.
        holder.likeButton.setImageResource(item.liked ? R.drawable.ic_like_fill : R.drawable.feed_like_outline);

        // The item is captured at bind time, while the position is read at tap time.
        View.OnClickListener click = v -> listener.onItemClick(holder.getAdapterPosition(), item, v);
        holder.share.setOnClickListener(click);
        holder.download.setOnClickListener(click);
        holder.wpDownload.setOnClickListener(click);
        holder.likeButton.setOnClickListener(click);
        // Tapping the count and tapping the icon both reach the listener, each with its own view.
        holder.like.setOnClickListener(click);
    }

    /**
     * RecyclerView uses this id only when stable ids are turned on for the adapter.
     */
    @Override
    public long getItemId(int position) {
        return videoList.get(position).id;
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, like, shareCount, downloadCount;
        ImageView share, download, wpDownload, likeButton;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            like = itemView.findViewById(R.id.like);
            shareCount = itemView.findViewById(R.id.tv_share_count);
            downloadCount = itemView.findViewById(R.id.tv_download_count);
            share = itemView.findViewById(R.id.share);
            download = itemView.findViewById(R.id.download);
            wpDownload = itemView.findViewById(R.id.wpDownload);
            likeButton = itemView.findViewById(R.id.like_button);
        }
    }
}
