package com.example.jingpinji.view

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.api.utils.BitmapReturn
import com.example.jingpinji.api.utils.Tools
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * WeChat Moments share from the H5 share popup, with the loaded goods image as thumb.
 */
class ShowPopOnShare2(
    private val type: Int,
    private val share: UMWeb,
    private val activity: X5WebViewActivity,
    private val context: Context
) : BitmapReturn.Call {
    override fun getBitmap(bitmap: Bitmap) {
        share.setThumb(UMImage(activity, bitmap))
        if (!Tools.isWeChatAppInstalled(context)) {
            ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
        } else {
            ShareAction(activity).withMedia(share)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(activity.mShareListener)
                .share()
            activity.sharePopWindow!!.dismiss()
        }
    }
}
