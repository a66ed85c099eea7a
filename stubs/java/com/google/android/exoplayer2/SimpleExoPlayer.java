// Stand-in for the player library's simple player: decodes nothing; opens the prepared source off the main thread and reports states/errors to listeners on the main looper.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean released;
    private boolean playWhenReady;
    private int state = Player.STATE_IDLE;
    private int generation;

    SimpleExoPlayer() {
    }

    public static class Builder {
        /**
         * The context is ignored here, whereas ExoPlayer's builder uses it to create the player's
         * renderers.
         */
        public Builder(Context context) {
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer();
        }
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(Player.EventListener listener) {
        listeners.remove(listener);
    }

    public void prepare(MediaSource source) {
        prepare(source, true, true);
    }

    /** Prepares source: reports buffering now, then ready once it opens, or onPlayerError if it does not. */
    public void prepare(MediaSource source, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        int prepared = ++generation;
        setState(Player.STATE_BUFFERING);
        new Thread(() -> {
            ExoPlaybackException error = null;
            try {
                // The source is only opened and closed; unlike ExoPlayer, nothing is read or
                // decoded, so the player never reaches an ended state.
                source.open();
            } catch (Exception e) {
                error = new ExoPlaybackException("Unable to connect to " + source, e);
            }
            ExoPlaybackException failure = error;
            main.post(() -> {
                if (released || prepared != generation) {
                    return;
                }
                if (failure == null) {
                    setState(Player.STATE_READY);
                } else {
                    state = Player.STATE_IDLE;
                    for (Player.EventListener listener : listeners) {
                        if (listeners.contains(listener)) {
                            listener.onPlayerError(failure);
                        }
                    }
                }
            });
        }, "player-open").start();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        report(playWhenReady, state);
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    public int getPlaybackState() {
        return state;
    }

    /** Repeat mode: nothing plays, so nothing repeats. */
    public void setRepeatMode(int repeatMode) {
    }

    /** Seeking has nothing to move in a stand-in that decodes nothing. */
    public void seekTo(int windowIndex, long positionMs) {
    }

    /** Volume: a stand-in that decodes nothing has no sound to set. */
    public void setVolume(float volume) {
    }

    /** Stops: drops any preparation in progress and goes idle. */
    public void stop() {
        generation++;
        setState(Player.STATE_IDLE);
    }

    /** Releases: no callback is delivered after this. */
    public void release() {
        released = true;
        generation++;
        listeners.clear();
        main.removeCallbacksAndMessages(null);
    }

    private void setState(int newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        report(playWhenReady, newState);
    }

    private void report(boolean playWhenReady, int playbackState) {
        if (released) {
            return;
        }
        main.post(() -> {
            if (released) {
                return;
            }
            for (Player.EventListener listener : listeners) {
                if (!released && listeners.contains(listener)) {
                    listener.onPlayerStateChanged(playWhenReady, playbackState);
                }
            }
        });
    }
}
