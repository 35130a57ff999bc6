package com.bririvan.sdk.feed;

import com.bririvan.sdk.platform.interfaces.nativead.DMNativeAd;

/**
 * Base of the SDK's own native ads; each ad type fills in its members.
 */
public abstract class NativeAdAdapter implements DMNativeAd {
}
