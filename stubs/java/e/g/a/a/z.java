// Stand-in for the player library's renderers factory: renders nothing, only passed to b0.a.
package e.g.a.a;

import android.content.Context;

public class z {
    public z(Context context) {
    }
}
