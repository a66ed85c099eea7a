/*
 * Binds template image slots to a caller-owned array of file paths. The item count comes in
 * separately from the array. Each bind decodes the file from disk again, and a tap hands the
 * clicked view and its position to the editor's listener, which can write a new path into the
 * array.
 */
package com.lanvadex.lyricalvideo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.activity.VideoEditorActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The template's images, read from the paths array on every bind, so a path the editor replaces
 * shows after notifyDataSetChanged. A tap hands the position to the editor's listener.
 */
public class ImageListAdapter extends RecyclerView.Adapter<ImageListAdapter.ImageHolder> {
    private final Context context;
    /**
     * Must not exceed paths.length, or binding reads past the end of the array.
     */
    private final int count;
    private final String[] paths;
    private final VideoEditorActivity.ImagePickListener listener;

    public ImageListAdapter(Context context, int count, String[] paths, VideoEditorActivity.ImagePickListener listener) {
        this.context = context;
        this.count = count;
        this.paths = paths;
        this.listener = listener;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_template_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        // The file is decoded in full on the main thread on every bind; no bitmap is cached.
        holder.image.setImageBitmap(decode(paths[position]));
        // The position is read at tap time, so it stays correct after rows move.
        holder.itemView.setOnClickListener(view -> listener.onItemClick(view, holder.getAdapterPosition()));
    }

    /**
     * Returns null for a missing file or one BitmapFactory cannot decode, and setImageBitmap(null)
     * leaves the slot blank.
     */
    private static Bitmap decode(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.template_image);
        }
    }
}
