/*
 * Checks runtime permissions and, when some are missing, asks for them through a headless fragment
 * added to the activity, then answers through OnPermissionGrantCallback. permission() expands the
 * location group name, checks each permission, and either answers at once or hands the callback,
 * the names as given and the missing ones to a RequestFragment. The fragment asks in onCreate,
 * answers in onRequestPermissionsResult, then removes itself. Its fields must be set before it is
 * added, since a fragment created without them only removes itself.
 */
package com.sylaren.baseui.widget.permissionutil;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions and reports the outcome to a callback. A name ending in
 * "permission-group.LOCATION" stands for the location permissions.
 */
public class PermissionManager {

    /**
     * Each request adds its own fragment under this tag, so a second request made before the first
     * is answered puts a second fragment under the same tag.
     */
    private static final String FRAGMENT_TAG = "com.sylaren.baseui.permission";

    /**
     * Either pair of methods may be implemented: onPermissionSuccess/onPermissionFailed are called,
     * and by default forward to onGranted/onDenied.
     */
    public interface OnPermissionGrantCallback {
        default void onGranted() {
        }

        default void onDenied() {
        }

        /**
         * Receives the caller's names joined with commas, as given, not the expanded list.
         */
        default void onPermissionSuccess(String permission) {
            onGranted();
        }

        /**
         * Receives only permissions still missing or denied, named after the location group has
         * been expanded.
         */
        default void onPermissionFailed(String[] permissions) {
            onDenied();
        }
    }

    public static void permission(Activity activity, OnPermissionGrantCallback callback, String... permissions) {
        // Duplicates are dropped, so asking for the location group together with
        // ACCESS_FINE_LOCATION checks fine and coarse once each.
        String[] wanted = expand(permissions);
        List<String> missing = new ArrayList<>();
        for (String p : wanted) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // Below API 23 there is no runtime request, so success is reported whatever the check
        // found; an empty permission list also ends here as success.
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onPermissionSuccess(TextUtils.join(",", permissions));
            return;
        }
        // The request needs a support fragment manager; a plain Activity gets a failure listing
        // the missing permissions, and no dialog is shown.
        if (!(activity instanceof FragmentActivity)) {
            callback.onPermissionFailed(missing.toArray(new String[0]));
            return;
        }
        // The fields go straight onto this instance, not into fragment arguments, so only this
        // fragment object carries them.
        RequestFragment fragment = new RequestFragment();
        fragment.callback = callback;
        fragment.requested = permissions;
        fragment.missing = missing.toArray(new String[0]);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private static String[] expand(String[] permissions) {
        Set<String> out = new LinkedHashSet<>();
        for (String p : permissions) {
            // Matched by suffix, so any prefix before permission-group.LOCATION is accepted.
            if (p.endsWith("permission-group.LOCATION")) {
                out.add(Manifest.permission.ACCESS_FINE_LOCATION);
                out.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                out.add(p);
            }
        }
        return out.toArray(new String[0]);
    }

    /**
     * Headless fragment that makes the request and removes itself when the answer arrives.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5e1;
        /**
         * Set by permission() before the commit; null when the system recreated the fragment,
         * which onCreate checks through missing.
         */
        OnPermissionGrantCallback callback;
        String[] requested;
        String[] missing;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // Recreated by the system without its request: nothing to report to.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Asks only for the missing permissions; those already granted are not put to the user
            // again.
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            // Results for another request code are ignored and leave the fragment in place.
            if (requestCode != REQUEST_CODE) return;
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(permissions[i]);
            }
            // An empty result array counts as failure; nobody was denied then, so the failure
            // carries the whole missing list. E.g. missing {CAMERA} with empty results gives
            // onPermissionFailed([CAMERA]).
            if (permissions.length > 0 && denied.isEmpty()) {
                callback.onPermissionSuccess(TextUtils.join(",", requested));
            } else {
                callback.onPermissionFailed(denied.isEmpty() ? missing : denied.toArray(new String[0]));
            }
            // Removed on both outcomes, so a later request starts from a fresh fragment.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
