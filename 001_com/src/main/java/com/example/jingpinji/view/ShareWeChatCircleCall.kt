/*
 * Follows the same flow as ShareWeChatCall but targets the WeChat Moments platform. The returned
 * bitmap becomes the web page thumbnail, the page is shared, and results go to the activity's
 * mShareListener.
 */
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

class ShareWeChatCircleCall(private val shareParams: UMWeb, private val activity: ThirdActGoodDetailActivity, private val context: Context)     : BitmapReturn.Call {
    override fun getBitmap(bitmap: Bitmap) {
        shareParams.setThumb(UMImage(activity, bitmap))
        if (!Tools.isWeChatAppInstalled(context)) {
            ToastUtils.showShort("当前手机没有安装微信应用，请安装后再使用此功能。")
        } else {
            ShareAction(activity).withMedia(shareParams)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                    .setCallback(activity!!.mShareListener)//回调监听器
                    .share()
            // The share popup is dismissed only on this branch, so it stays visible after the
            // not-installed toast.
            activity.sharePopWindow!!.dismiss()
        }
    }
}
