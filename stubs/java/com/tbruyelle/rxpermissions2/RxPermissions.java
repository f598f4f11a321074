package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Stand-in for the RxPermissions library, which no registry serves: asks Android for runtime
 * permissions through a headless fragment added to the activity, and emits whether all of them
 * were granted.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /** Emits true at once when every permission is already granted; else asks, then emits whether all were granted. */
    public Observable<Boolean> request(final String... permissions) {
        // With no permissions this stub emits true, unlike RxPermissions, which throws an
        // IllegalArgumentException when asked for none.
        return Observable.create(emitter -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            permissionsFragment().request(permissions, allGranted -> {
                emitter.onNext(allGranted);
                emitter.onComplete();
            });
        });
    }

    private PermissionsFragment permissionsFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    interface Result {
        void granted(boolean allGranted);
    }

    /** The fragment without a view that makes the requests and receives their results. */
    public static class PermissionsFragment extends Fragment {
        private final Map<Integer, Result> pending = new HashMap<>();
        private int nextRequestCode = 42;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        void request(String[] permissions, Result result) {
            int requestCode = nextRequestCode++;
            pending.put(requestCode, result);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Result result = pending.remove(requestCode);
            if (result == null) {
                return;
            }
            boolean allGranted = grantResults.length > 0;
            for (int grant : grantResults) {
                allGranted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            result.granted(allGranted);
        }
    }
}
