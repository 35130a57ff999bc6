/*
 * Lets XBanner fill each slide by loading the model's xBannerUrl with Glide into the slide view;
 * the casts throw unless the model is a SimpleBannerInfo and the view an ImageView.
 */
package com.example.jingpinji.api.utils

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.SimpleBannerInfo

class GlideImageLoader : XBanner.XBannerAdapter {
    override fun loadBanner(
        banner: XBanner?,
        model: Any?,
        view: View?,
        position: Int
    ) { //加载广告图片
        Glide.with(banner!!.context)
            .load((model as SimpleBannerInfo).xBannerUrl)
            .into((view as ImageView))
    }
}
