/*
 * Checks runtime permissions against a Context. lacksPermissions returns true at the first denied
 * permission, so it reports whether at least one is missing, and it returns false for an empty
 * argument list. PERMISSIONS groups six permissions so they can be checked in one call.
 */
package com.app.sas.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionsChecker {

    public static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * The constants are listed in the same order as the PERMISSIONS entries, so an ordinal lines
     * up with an array index.
     */
    public enum permissionFeatures {
        CAMERA,
        PHONE,
        STORAGE,
        STORAGE_READ,
        LOCATION,
        LOCATION2
    }

    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context;
    }

    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(permission)) {
                return true;
            }
        }
        return false;
    }

    public boolean lacksPermission(String permission) {
        // checkSelfPermission yields either granted or denied, so any permission not denied counts
        // as present.
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }
}
