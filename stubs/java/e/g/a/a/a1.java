// Stand-in for the player library's simple player: decodes nothing; opens the prepared source off the main thread and reports states/errors to listeners on the main looper.
package e.g.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import e.g.a.a.m1.s;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a1 {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<r0.a> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean released;
    private boolean playWhenReady;
    private int state = 1;
    private int generation;

    a1() {
    }

    public static class b {
        public b(Context context) {
        }

        public a1 a() {
            return new a1();
        }
    }

    public void p(r0.a listener) {
        listeners.add(listener);
    }

    public void u(r0.a listener) {
        listeners.remove(listener);
    }

    public void y0(s source) {
        z0(source, true, true);
    }

    /** Prepares source: reports buffering (2) now, then ready (3) once it opens, or q(a0) if it does not. */
    public void z0(s source, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        int prepared = ++generation;
        setState(2);
        new Thread(() -> {
            a0 error = null;
            try {
                source.open();
            } catch (Exception e) {
                error = new a0("Unable to connect to " + source, e);
            }
            a0 failure = error;
            main.post(() -> {
                if (released || prepared != generation) {
                    return;
                }
                if (failure == null) {
                    setState(3);
                } else {
                    state = 1;
                    for (r0.a listener : listeners) {
                        if (listeners.contains(listener)) {
                            listener.q(failure);
                        }
                    }
                }
            });
        }, "player-open").start();
    }

    public void x(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        report(playWhenReady, state);
    }

    public boolean h() {
        return playWhenReady;
    }

    public int B() {
        return state;
    }

    /** Repeat mode: nothing plays, so nothing repeats. */
    public void E(int repeatMode) {
    }

    /** Seeking has nothing to move in a stand-in that decodes nothing. */
    public void g(int windowIndex, long positionMs) {
    }

    /** Volume: a stand-in that decodes nothing has no sound to set. */
    public void G0(float volume) {
    }

    /** Stops: drops any preparation in progress and goes idle (1). */
    public void W() {
        generation++;
        setState(1);
    }

    /** Releases: no callback is delivered after this. */
    public void A0() {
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
            for (r0.a listener : listeners) {
                if (!released && listeners.contains(listener)) {
                    listener.z(playWhenReady, playbackState);
                }
            }
        });
    }
}
