package com.example.jingpinji.view

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import io.microshow.rxffmpeg.RxFFmpegInvoke

/**
 * Listens to the FFmpeg video compression; once it ends the video upload starts (reqSec, then the
 * VOD upload in getSec).
 */
class VideoYsListener(private val activity: X5WebViewActivity) : RxFFmpegInvoke.IFFmpegListener {
    override fun onFinish() {
        activity.runOnUiThread { activity.presenter!!.reqSec() }
    }

    override fun onProgress(progress: Int, progressTime: Long) {
        LogUtils.e("VideoYs", "$progress%")
    }

    override fun onCancel() {
    }

    override fun onError(message: String) {
        LogUtils.e("VideoYs", message)
        activity.runOnUiThread { ToastUtils.showShort("上传失败") }
    }
}
