/*
 * Feeds every touch on a page's player view into a GestureDetector whose GestureListener reads
 * this object's package-visible fields. playVideoAt creates one instance per page, fixing that
 * page's player, item, layout and position.
 */
package com.lanvadex.lyricalvideo.videostatus;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lanvadex.lyricalvideo.videostatus.model.VideoItem;


class VideoTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;
    final SimpleExoPlayer player;
    final VideoItem item;
    final RelativeLayout layout;
    final VideoStatusListActivity activity;
    final int position;

    VideoTouchListener(VideoStatusListActivity activity,SimpleExoPlayer player,VideoItem item,RelativeLayout rl,int position) {
        this.activity=activity;
        this.player = player;
        this.item = item;
        this.layout=rl;
        this.position=position;
        gestureDetector = new GestureDetector(activity.activity, new GestureListener(this));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        gestureDetector.onTouchEvent(event);
        // Returning true claims the initial down event, so the detector receives the rest of each
        // gesture; taps and double taps depend on that.
        return true;
    }


}
