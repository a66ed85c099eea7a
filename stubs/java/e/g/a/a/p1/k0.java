// Stand-in for the player library's util class: only U, which builds a user agent string from the app's version.
package e.g.a.a.p1;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class k0 {
    private k0() {
    }

    public static String U(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }
}
