// Stand-in for the player library's listener default-method bridges: every method does nothing.
package e.g.a.a;

public final class q0 {
    private q0() {
    }

    public static void a(r0.a listener, boolean isLoading) {
    }

    public static void d(r0.a listener, int reason) {
    }

    public static void f(r0.a listener, int repeatMode) {
    }

    public static void h(r0.a listener) {
    }

    public static void i(r0.a listener, boolean isPlaying) {
    }

    public static void j(r0.a listener, b1 timeline, int reason) {
    }

    public static void k(r0.a listener, b1 timeline, Object manifest, int reason) {
    }
}
