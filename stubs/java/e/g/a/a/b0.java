// Stand-in for the player library's player factory: builds a stand-in player (a1); renderers and track selector are unused.
package e.g.a.a;

import android.content.Context;

public final class b0 {
    private b0() {
    }

    public static a1 a(Context context, z renderersFactory, e.g.a.a.o1.c_2 trackSelector) {
        return new a1();
    }
}
