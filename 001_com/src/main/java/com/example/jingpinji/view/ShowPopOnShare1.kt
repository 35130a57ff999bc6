package com.example.jingpinji.view

import android.content.Context
import android.graphics.Bitmap
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.api.utils.BitmapReturn
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.model.bean.ShereCEntity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb

/**
 * WeChat chat share from the H5 share popup: the loaded goods image becomes the link card's thumb.
 */
class ShowPopOnShare1(
    private val type: Int,
    private val entity: ShereCEntity,
    private val share: UMWeb,
    private val activity: X5WebViewActivity,
    private val context: Context,
    private val url: String,
    private val title: String,
    private val desc: String
) : BitmapReturn.Call {
    override fun getBitmap(bitmap: Bitmap) {
        share.setThumb(UMImage(activity, bitmap))
        if (!Tools.isWeChatAppInstalled(context)) {
            ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
        } else {
            ShareAction(activity).withMedia(share)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(activity.mShareListener)
                .share()
            activity.sharePopWindow!!.dismiss()
        }
    }
}
