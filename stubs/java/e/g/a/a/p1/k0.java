// Stand-in for the player library's util class: only U, which gives the user agent for the app's name.
package e.g.a.a.p1;

import android.content.Context;

public final class k0 {
    private k0() {
    }

    public static String U(Context context, String applicationName) {
        return applicationName;
    }
}
