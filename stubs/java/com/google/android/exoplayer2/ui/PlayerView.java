// Stand-in for the player library's player view: a dark clickable area showing no video; a tap toggles the attached player's play/pause.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import e.g.a.a.a1;

public class PlayerView extends FrameLayout {
    private a1 player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setClickable(true);
    }

    public void setPlayer(a1 player) {
        this.player = player;
    }

    /** Resize mode: no video is drawn, so there is nothing to resize. */
    public void setResizeMode(int resizeMode) {
    }

    /** Hides the playback controls; the stand-in shows none. */
    public void v() {
    }

    /** Reached on a tap that no touch listener consumed. */
    @Override
    public boolean performClick() {
        if (player != null) {
            player.x(!player.h());
        }
        return super.performClick();
    }
}
