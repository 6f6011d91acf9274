package com.pince.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's permission library (com.pince.permission): asks for the permissions not
 * yet granted through a headless fragment, which receives the answer. All granted calls onGranted,
 * else onDenied with the first permission refused and its description.
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    private final FragmentActivity activity;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void requestPermissions(Map<String, String> permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions.keySet()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.pending = permissions;
        fragment.callback = callback;
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    public void requestPermissons(Map<String, String> permissions, PermissionCallback callback) {
        requestPermissions(permissions, callback);
    }

    public static class RequestFragment extends Fragment {
        Map<String, String> pending;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            PermissionCallback current = callback;
            callback = null;
            if (current == null) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    current.onDenied(permissions[i], pending.get(permissions[i]));
                    return;
                }
            }
            current.onGranted();
        }
    }
}
