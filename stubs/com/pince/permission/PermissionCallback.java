package com.pince.permission;

/**
 * Stand-in for the maker's permission library (com.pince.permission).
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied(String permission, String permissionDesc);
}
