/*
 * Loads an image URL as a Bitmap with Glide and hands it to a Call callback, which
 * LoadImageCallback stores in mCall before starting the load.
 */
package com.example.jingpinji.api.utils

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

object BitmapReturn {
    var mCall: Call? = null

    fun interface Call {
        fun getBitmap(bitmap: Bitmap)
    }

    fun LoadImageCallback(call: Call, context: Context, url: String) {
        mCall = call
        showImg(context, url)
    }

    fun showImg(context: Context, url: String) {
        // Capturing mCall here binds each request to the callback current at this moment, so a
        // later LoadImageCallback does not redirect it.
        val call = mCall
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) { //图片资源已就绪，交给回调处理
                    call!!.getBitmap(resource)
                }
            })
    }
}
