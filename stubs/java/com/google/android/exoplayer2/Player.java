// Stand-in for the player library's player interface: its state and repeat mode constants, and its listener type
// (Player.EventListener) with no-op default methods.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

public interface Player {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int REPEAT_MODE_ALL = 2;

    interface EventListener {
        /** Play-when-ready flag and playback state (idle, buffering or ready), on the main thread. */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        /** The source could not be opened, on the main thread. */
        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onPlaybackSuppressionReasonChanged(int reason) {
        }

        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }

        default void onPositionDiscontinuity(int reason) {
        }

        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        }

        default void onRepeatModeChanged(int repeatMode) {
        }

        default void onSeekProcessed() {
        }

        default void onTimelineChanged(Timeline timeline, int reason) {
        }

        default void onIsPlayingChanged(boolean isPlaying) {
        }
    }
}
