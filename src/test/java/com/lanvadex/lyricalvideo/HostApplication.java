/*
 * Gets the test process ready before the app's own startup. It zeroes ProcessLifecycleOwner's
 * counters and sets its sent flags, empties FileProvider's cached path roots, and installs every
 * provider the package declares. Only after that does it hand over to MyApplication.onCreate.
 */
package com.lanvadex.lyricalvideo;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's MyApplication as a device starts it: Robolectric installs none of the manifest's content providers
 * (Picasso's, ProcessLifecycleOwner's), which a device installs before Application.onCreate. A device also starts
 * each run in a fresh process, while here ProcessLifecycleOwner's singleton keeps the previous test's counts and
 * FileProvider's cache the previous test's folders.
 */
public class HostApplication extends MyApplication {
    @Override
    public void onCreate() {
        Object owner = ProcessLifecycleOwner.get();
        ReflectionHelpers.setField(owner, "mStartedCounter", 0);
        ReflectionHelpers.setField(owner, "mResumedCounter", 0);
        // With both counters at zero and both flags true, the first activity started in this test
        // counts as the first in the process, so ON_START and ON_RESUME are dispatched again.
        ReflectionHelpers.setField(owner, "mPauseSent", true);
        ReflectionHelpers.setField(owner, "mStopSent", true);
        // Clearing sCache makes the next FileProvider lookup build its path roots afresh from this
        // run's directories.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        try {
            // GET_META_DATA is needed so each ProviderInfo carries its meta-data, where
            // FileProvider finds its paths resource when it is attached.
            int flags = PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA;
            for (ProviderInfo info : getPackageManager().getPackageInfo(getPackageName(), flags).providers) {
                // create(info) attaches the provider with its manifest info. A class that is not a
                // ContentProvider makes asSubclass throw ClassCastException, which is not caught
                // here.
                Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            // A provider class missing from the classpath stops the test startup instead of
            // leaving that provider absent.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
