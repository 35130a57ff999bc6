// Stand-in for the ZJ ad SDK's ZJNovelAd, which no registry serves: a loaded novel (reader) ad.
package com.zj.zjsdk.api.v2.novel;

public abstract class ZJNovelAd {
}
