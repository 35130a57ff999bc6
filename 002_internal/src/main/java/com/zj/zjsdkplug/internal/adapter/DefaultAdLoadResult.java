package com.zj.zjsdkplug.internal.adapter;

import com.zj.zjsdkplug.internal.request.AdLoadResult;

/** The controller of an ad that no loader delivered: it has no ad, so it is never available. */
public class DefaultAdLoadResult extends AdLoadResult {
}
