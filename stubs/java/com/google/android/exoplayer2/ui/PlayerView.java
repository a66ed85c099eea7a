// Stand-in for the player library's player view: a dark clickable area showing no video; a tap toggles the attached player's play/pause.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private SimpleExoPlayer player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }

    /** Resize mode: no video is drawn, so there is nothing to resize. */
    public void setResizeMode(int resizeMode) {
    }

    /** Hides the playback controls; the stand-in shows none. */
    public void hideController() {
    }

    /** Reached on a tap that no touch listener consumed. */
    @Override
    public boolean performClick() {
        if (player != null) {
            // In ExoPlayer's PlayerView a tap shows or hides the controls; here a tap toggles
            // playback instead.
            player.setPlayWhenReady(!player.getPlayWhenReady());
        }
        return super.performClick();
    }
}
