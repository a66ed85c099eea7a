// Stand-in for the player library's player interface: only its listener type (r0.a) with no-op default methods.
package e.g.a.a;

import e.g.a.a.m1.c0;
import e.g.a.a.o1.h_2;

public interface r0 {
    interface a {
        /** Play-when-ready flag and playback state (1 idle, 2 buffering, 3 ready), on the main thread. */
        default void z(boolean playWhenReady, int playbackState) {
        }

        /** The source could not be opened, on the main thread. */
        default void q(a0 error) {
        }

        default void A0(int reason) {
        }

        default void C(b1 timeline, Object manifest, int reason) {
        }

        default void K(c0 trackGroups, h_2 trackSelections) {
        }

        default void Q(boolean isLoading) {
        }

        default void c(o0 playbackParameters) {
        }

        default void e(int reason) {
        }

        default void g(boolean shuffleModeEnabled) {
        }

        default void p(int repeatMode) {
        }

        default void s() {
        }

        default void u(b1 timeline, int reason) {
        }

        default void v(boolean isPlaying) {
        }
    }
}
