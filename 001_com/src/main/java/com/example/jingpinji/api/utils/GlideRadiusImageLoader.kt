/*
 * Banner adapter that loads each slide's xBannerUrl into the slide's ImageView with Glide,
 * center-cropped first and then rounded, so the corners land on the visible edges; subclasses only
 * pick the radius.
 */
package com.example.jingpinji.api.utils

import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.SimpleBannerInfo

/**
 * 圆角轮播图加载（美团/外卖页）：按 SimpleBannerInfo.xBannerUrl 加载，圆角 radiusDp。
 */
open class GlideRadiusImageLoader(private val radiusDp: Int = 10) : XBanner.XBannerAdapter {
    override fun loadBanner(
        banner: XBanner?,
        model: Any?,
        view: View?,
        position: Int
    ) {
        // Converts dp to pixels, e.g. 10 dp at density 3.0 gives 30 px; a null banner throws here.
        val radius = (radiusDp * banner!!.resources.displayMetrics.density).toInt()
        Glide.with(banner.context)
            .load((model as SimpleBannerInfo).xBannerUrl)
            .transform(CenterCrop(), RoundedCorners(radius))
            .into((view as ImageView))
    }
}
