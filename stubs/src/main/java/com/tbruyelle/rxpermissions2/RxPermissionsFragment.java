// Stand-in part of RxPermissions: a headless fragment that asks Android for permissions and hands back the answers.
package com.tbruyelle.rxpermissions2;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class RxPermissionsFragment extends Fragment {
    interface Callback {
        void onResult(String[] permissions, boolean[] granted, boolean[] rationale);
    }

    private final Map<Integer, Callback> pending = new HashMap<>();
    private int nextRequestCode = 42;

    void request(String[] permissions, Callback callback) {
        // Each request takes a new code counting up from 42, unlike RxPermissions, whose fragment
        // always uses the single code 42.
        int code = nextRequestCode++;
        pending.put(code, callback);
        requestPermissions(permissions, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Callback callback = pending.remove(requestCode);
        if (callback == null) {
            return;
        }
        boolean[] granted = new boolean[permissions.length];
        boolean[] rationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            granted[i] = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            rationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }
        callback.onResult(permissions, granted, rationale);
    }
}
