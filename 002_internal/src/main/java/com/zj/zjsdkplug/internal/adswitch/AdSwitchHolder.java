package com.zj.zjsdkplug.internal.adswitch;

/**
 * The switch that picks the ZJ DSP loaders over the Octopus ones for platform 21; the host sets
 * it from its config ("adn21_switch").
 */
public class AdSwitchHolder {
    public static final Companion Companion = new Companion();
    private static final AdSwitchHolder INSTANCE = new AdSwitchHolder();

    public volatile boolean switchOn = true;

    public boolean isSwitchOn() {
        return switchOn;
    }

    public static final class Companion {
        public AdSwitchHolder getInstance() {
            return INSTANCE;
        }
    }
}
