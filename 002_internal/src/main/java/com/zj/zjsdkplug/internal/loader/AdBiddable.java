package com.zj.zjsdkplug.internal.loader;

/**
 * A wrapper whose platform must hear of a lost bid again when the ad is shown or clicked after
 * all; the controller calls these on show and click.
 */
public interface AdBiddable {

    default void reportShow() {
    }

    default void reportClick() {
    }
}
