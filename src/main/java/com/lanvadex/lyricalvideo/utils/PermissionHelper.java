/*
 * Asks the user for runtime permissions not yet granted, working entirely through static state.
 * The constructor stores the activity that every static method uses, so it must run before them.
 * refreshPermissionStatus builds the list of three permissions when it is empty and updates each
 * entry's granted flag. getDeniedPermissions collects the names still denied, and
 * requestPermissions combines both steps and issues a request with code 7889 when any remain.
 */
package com.lanvadex.lyricalvideo.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.lanvadex.lyricalvideo.R;

import java.util.ArrayList;

public class PermissionHelper {
    private static Activity activity;
    public static ArrayList<PermissionInfo> permissions;
    public PermissionHelper(Activity activity){
        PermissionHelper.activity=activity;
    }
    @TargetApi(23)
    public static void requestPermissions() {
        // Refreshing first makes the granted flags current before the denied set is taken.
        refreshPermissionStatus();
        String[] permissions = getDeniedPermissions(PermissionHelper.permissions);
        if (permissions != null && permissions.length > 0) {
            String msg = activity.getString(R.string.permission_guide);
            for (PermissionInfo info : PermissionHelper.permissions) {
                if (!info.granted) {
                    msg = msg + "\n    " + info.label;
                }
            }
            // The result goes to the activity's onRequestPermissionsResult with request code 7889,
            // which the handler must match.
            activity.requestPermissions(getDeniedPermissions(PermissionHelper.permissions), 7889);
        }
    }
    @TargetApi(23)
    public static void refreshPermissionStatus() {
        // The list is built only when null or empty, so later calls reuse the same PermissionInfo
        // objects and just update their flags.
        if (permissions == null || permissions.size() == 0) {
            permissions = new ArrayList<>();
            permissions.add(new PermissionInfo("android.permission.WRITE_EXTERNAL_STORAGE", activity.getString(R.string.permission_write_ex_storage)));
            permissions.add(new PermissionInfo("android.permission.CAMERA", activity.getString(R.string.permission_Camera)));
            permissions.add(new PermissionInfo("android.permission.READ_PHONE_STATE", activity.getString(R.string.permission_Camera)));
        }
        for (PermissionInfo p : permissions) {
            // checkSelfPermission exists from API 23, matching the TargetApi annotation.
            p.granted = activity.checkSelfPermission(p.permission) == PackageManager.PERMISSION_GRANTED;
        }
    }
    /**
     * Returns an empty array, not null, when every entry is granted; for example, if only CAMERA
     * is denied, the result is one element, and a null list throws NullPointerException.
     */
    public static String[] getDeniedPermissions(ArrayList<PermissionInfo> permissionList) {
        ArrayList<String> permissions = new ArrayList<>();
        for (PermissionInfo p : permissionList) {
            if (!p.granted) {
                permissions.add(p.permission);
            }
        }
        return permissions.toArray(new String[permissions.size()]);
    }
    /**
     * Pairs a permission name with its user-facing label; granted stays false until
     * refreshPermissionStatus sets it.
     */
    public static class PermissionInfo {
        public boolean granted;
        public String label;
        public String permission;
        public PermissionInfo(String permission, String label) {
            this.permission = permission;
            this.label = label;
        }
    }
}
