/* Stand-in for the Meishu ad SDK's configuration (not served): the sensor types it must not use. */
package com.meishu.sdk.core;

import java.util.List;

public class AdConfig {
    private final List<Integer> disableSensorTypes;

    public AdConfig(List<Integer> disableSensorTypes) {
        this.disableSensorTypes = disableSensorTypes;
    }

    public List<Integer> getDisableSensorTypes() {
        return disableSensorTypes;
    }
}
