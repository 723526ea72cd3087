/*
 * Finds which of the requested permissions this process lacks and, if any are missing, adds a
 * RequestFragment that asks the system for only those. The fragment takes the answer in
 * onRequestPermissionsResult, reports it through the caller's OnPermissionResult with the same
 * request code, and then removes itself. Its fields must be filled before the add is committed,
 * because its onCreate reads them to make the request.
 */
package com.common;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for the game. The base activities don't forward onRequestPermissionsResult,
 * so a request goes through a headless fragment that takes the system's answer itself.
 */
public class PermisstionUtil {
    public static final String[] MICROPHONE = {Manifest.permission.RECORD_AUDIO};
    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    /**
     * Receives the request code the caller passed, so one listener can tell several requests
     * apart.
     */
    public interface OnPermissionResult {
        void granted(int requestCode);

        void denied(int requestCode);
    }

    /**
     * Asks about this process's own pid and uid and keeps the input order; an empty input gives an
     * empty array.
     */
    public static String[] getDeniedPermissions(Activity activity, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied.toArray(new String[0]);
    }

    /** Calls granted at once when nothing is denied; else asks the system for what is denied. */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode, OnPermissionResult callback) {
        String[] denied = getDeniedPermissions(activity, permissions);
        if (denied.length == 0) {
            callback.granted(requestCode);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = denied;
        fragment.requestCode = requestCode;
        fragment.callback = callback;
        // The commit is scheduled on the main thread rather than run at once, so the fragment's
        // onCreate and the system request happen later.
        activity.getFragmentManager().beginTransaction().add(fragment, "PermisstionUtil").commit();
    }

    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private int requestCode;
        private OnPermissionResult callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Inside the fragment this name resolves to Fragment.requestPermissions(String[],
            // int), since an inherited method hides the enclosing class's static method of the
            // same name.
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] names, int[] grantResults) {
            // An empty result array, which Android gives when the request is interrupted, starts
            // as false and so counts as denied; {GRANTED, DENIED} also ends false.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                callback.granted(code);
            } else {
                callback.denied(code);
            }
            // The fragment removes itself once it has answered, so the next request adds a fresh
            // one under the same tag.
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
