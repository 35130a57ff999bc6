package com.bririvan.sdk.common.interfaces;

/**
 * The SDK's run settings as DMAdSdk.config() shows them.
 */
public interface ConfigInterface {
    String getSdkVersion();

    boolean isDebug();

    boolean isShowLog();

    int getModeCode();
}
