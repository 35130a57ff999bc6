// Stand-in for Aliyun VOD upload's VODSVideoUploadClient, which no registry serves: a short-video
// upload client.
package com.alibaba.sdk.android.vod.upload;

public interface VODSVideoUploadClient {

    void init();
}
