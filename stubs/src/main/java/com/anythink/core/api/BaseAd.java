// Stand-in for TopOn's BaseAd, which no registry serves: an ad an adapter hands to the host.
package com.anythink.core.api;

public abstract class BaseAd {
}
