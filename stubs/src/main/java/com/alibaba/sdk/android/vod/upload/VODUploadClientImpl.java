// Stand-in for Aliyun VOD upload's VODUploadClientImpl, which no registry serves: no VOD service
// is reachable here; the client is created but uploads nothing.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

public class VODUploadClientImpl implements VODUploadClient {

    public VODUploadClientImpl(Context context) {
    }
}
