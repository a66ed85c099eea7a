/*
 * Turns gestures on a video page into playback and like actions, reading the player, activity,
 * item, layout and position from the owning VideoTouchListener. A double tap resumes a paused
 * video and plays the like animation. Only for an unliked item does it also raise the local count
 * and send a like. A single tap toggles play and pause.
 */
package com.lanvadex.lyricalvideo.videostatus;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * A fling must travel more than this many horizontal pixels to count as a swipe.
     */
    private static final int SWIPE_THRESHOLD = 100;

    private final VideoTouchListener touchListener;

    GestureListener(VideoTouchListener touchListener){
        this.touchListener=touchListener;

    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (!touchListener.player.getPlayWhenReady()){
            touchListener.activity.player.setPlayWhenReady(true);
        }
        touchListener.activity.showLikeAnimation(touchListener.item,touchListener.layout,e);
        if (!touchListener.item.liked){
            touchListener.item.likeCount++;
            touchListener.activity.likeVideo(touchListener.position,touchListener.item.id,touchListener.item,true);
        }
        return super.onDoubleTap(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        super.onFling(e1, e2, velocityX, velocityY);
        // A missing start event counts as zero distance, so no swipe is detected.
        float distX = e1 == null ? 0 : Math.abs(e1.getX() - e2.getX());

        if (distX > SWIPE_THRESHOLD ) {
            int direction = distX < 1000.0f ? -1 : distX == 1000.0f ? 0 : 1;
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        super.onSingleTapUp(e);
        touchListener.activity.player.setPlayWhenReady(!touchListener.player.getPlayWhenReady());
        return true;
    }
}
