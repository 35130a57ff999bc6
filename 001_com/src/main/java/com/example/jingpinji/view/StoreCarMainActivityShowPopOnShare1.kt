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
 * Shares the store page to a WeChat chat once the store picture has loaded, with the picture as
 * the thumb, then closes the share window.
 */
class StoreCarMainActivityShowPopOnShare1(
    entity: ShereCEntity,
    private val context: Context,
    private val activity: StoreCarMainActivity,
    private val url: String,
    private val title: String,
    private val desc: String
) : BitmapReturn.Call {
    override fun getBitmap(bitmap: Bitmap) {
        if (!Tools.isWeChatAppInstalled(context)) {
            ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
            return
        }
        val shareWeb = UMWeb(url)
        shareWeb.title = title
        shareWeb.description = desc
        shareWeb.setThumb(UMImage(activity, bitmap))
        ShareAction(activity).withMedia(shareWeb)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(activity.mShareListener)
            .share()
        activity.sharePopWindow!!.dismiss()
    }
}
