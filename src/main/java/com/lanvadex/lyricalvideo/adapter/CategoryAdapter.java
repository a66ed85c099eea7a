/*
 * Binds the category list to rows that show an image and a name. The click listener is optional
 * and is set after construction. Each tap passes the row's current position together with the
 * adapter's own list, so the receiver can read the tapped entry itself.
 */
package com.lanvadex.lyricalvideo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvadex.lyricalvideo.R;
import com.lanvadex.lyricalvideo.model.CategoryImg;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The category strip: each entry shows its image and name; a tap reports its position and the
 * whole list to the listener.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    private final Activity activity;
    private final ArrayList<CategoryImg> categories;
    /**
     * Null until set; taps before that are ignored.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * list is the adapter's categories list itself, so list.get(position) is the tapped
         * CategoryImg.
         */
        void onItemClick(int position, ArrayList list);
    }

    public CategoryAdapter(Activity activity, ArrayList<CategoryImg> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        CategoryImg category = categories.get(position);
        holder.name.setText(category.getCategory());
        // The placeholder shows until the image arrives; loading into the same ImageView again
        // replaces the request a recycled row still had pending.
        Picasso.get().load(category.getImage()).placeholder(R.drawable.home_thumb).into(holder.image);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at tap time, not at bind time, because rows can move;
                // during a layout change it can be NO_POSITION (-1).
                listener.onItemClick(holder.getAdapterPosition(), categories);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView name;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.category_image);
            name = view.findViewById(R.id.category_name);
        }
    }
}
