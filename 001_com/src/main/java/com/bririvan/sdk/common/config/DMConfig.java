package com.bririvan.sdk.common.config;

/**
 * What the app passes to DMAdSdk.init.
 */
public class DMConfig {
    private PermissionConfig permissionConfig = new PermissionConfig();

    public PermissionConfig getPermissionConfig() {
        return permissionConfig;
    }

    public DMConfig setPermissionConfig(PermissionConfig permissionConfig) {
        this.permissionConfig = permissionConfig;
        return this;
    }
}
