package com.bririvan.sdk.common.config;

/**
 * What the app passes to DMAdSdk.init.
 */
public class DMConfig {
    private final PermissionConfig permissionConfig = new PermissionConfig();

    public PermissionConfig getPermissionConfig() {
        return permissionConfig;
    }
}
