// Stand-in for RxPermissions 0.9: runtime permission requests as an Observable of one Permission per name.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
        // Made here, on the main thread, as the library does: a request may then come from any thread.
        fragment();
    }

    /** Must be subscribed on the main thread; emits in the order of the names, then completes. */
    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                final Map<String, Permission> answers = new LinkedHashMap<>();
                List<String> missing = new ArrayList<>();
                for (String name : permissions) {
                    boolean granted = ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED;
                    answers.put(name, granted ? new Permission(name, true, false) : null);
                    if (!granted) {
                        missing.add(name);
                    }
                }
                // Below Android M, the library reports every name as granted. Here each name keeps
                // its checkSelfPermission answer, so a name the manifest does not declare comes
                // out denied.
                if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    emitAll(emitter, answers);
                    return;
                }
                fragment().request(missing.toArray(new String[0]), new RxPermissionsFragment.Callback() {
                    @Override
                    public void onResult(String[] names, boolean[] granted, boolean[] rationale) {
                        for (int i = 0; i < names.length; i++) {
                            answers.put(names[i], new Permission(names[i], granted[i], rationale[i]));
                        }
                        emitAll(emitter, answers);
                    }
                });
            }
        });
    }

    private void emitAll(ObservableEmitter<Permission> emitter, Map<String, Permission> answers) {
        for (Map.Entry<String, Permission> entry : answers.entrySet()) {
            Permission p = entry.getValue();
            emitter.onNext(p != null ? p : new Permission(entry.getKey(), false, false));
        }
        emitter.onComplete();
    }

    private RxPermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commit();
            manager.executePendingTransactions();
        }
        return fragment;
    }
}
