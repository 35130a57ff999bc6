// Stand-in for Aliyun VOD upload's VODUploadClient, which no registry serves: a file upload
// client.
package com.alibaba.sdk.android.vod.upload;

public interface VODUploadClient {
}
