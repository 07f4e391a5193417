/*
 * Asks for runtime permissions through a headless fragment, so the caller needs no result callback
 * of its own. request() calls accept() at once when the platform predates runtime permissions or
 * every permission is already held. Otherwise it gives the listener and permission list to a new
 * RequestFragment and adds it. The fragment asks in onCreate; on the result it removes itself,
 * then calls accept() or reject().
 */
package com.telnoro.children.utils;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Runtime permissions without touching the caller's onRequestPermissionsResult: a headless fragment
 * asks for them and reports accept() when all were granted, else reject().
 */
public class Permission {

    public interface PermissionListener {
        void accept();

        void reject();
    }

    private static final String TAG = "children.permission";

    public static void request(Activity activity, PermissionListener listener, String... permissions) {
        // Below API 23 permissions are granted at install. In that case accept() runs
        // synchronously, before request() returns.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || allGranted(activity, permissions)) {
            listener.accept();
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        // commitAllowingStateLoss lets the request go ahead even after the activity has saved its
        // state.
        fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static class RequestFragment extends Fragment {
        PermissionListener listener;
        String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment that the FragmentManager restores is rebuilt without listener or
            // permissions, so it removes itself instead of asking.
            if (listener == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            // An empty result, as when the request is interrupted, counts as refused. Otherwise a
            // single denial, e.g. {GRANTED, DENIED}, leads to reject().
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) listener.accept();
            else listener.reject();
        }
    }
}
