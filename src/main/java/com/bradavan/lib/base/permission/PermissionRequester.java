/*
 * request filters out the permissions already granted, answers at once when none remain, and
 * otherwise adds a headless RequestFragment carrying the callback and the missing names. The
 * fragment asks once in onStart. When the answer arrives, it removes itself and then reports one
 * combined result.
 */
package com.bradavan.lib.base.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted, through a fragment without a view that receives the
 * answer, and reports SUCCESS only when all are granted.
 */
public class PermissionRequester {

    private final FragmentActivity activity;

    public PermissionRequester(Activity activity) {
        // The activity must be a FragmentActivity, because the support fragment manager is needed;
        // any other activity fails this cast.
        this.activity = (FragmentActivity) activity;
    }

    public void request(PermissionCallback callback, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When everything is already granted, the callback runs synchronously, inside request.
            callback.onResult(PermissionResult.SUCCESS);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.permissions = missing.toArray(new String[0]);
        // Allowing state loss lets the request start even after the activity has saved its state.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {

        PermissionCallback callback;

        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 1);
                // Cleared so that a later onStart, such as when the user comes back from the
                // system dialog, does not ask again.
                permissions = null;
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            boolean granted = true;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // Removed before reporting, so each request leaves no fragment behind once it is
            // answered.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            callback.onResult(granted ? PermissionResult.SUCCESS : PermissionResult.DENIED);
        }
    }
}
