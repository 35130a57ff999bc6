// Stand-in for Aliyun VOD upload's VODSVideoUploadClientImpl, which no registry serves: no VOD
// service is reachable here; the client is created and initialised but uploads nothing.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
    }
}
