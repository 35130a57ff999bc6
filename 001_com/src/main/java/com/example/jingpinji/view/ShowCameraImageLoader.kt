package com.example.jingpinji.view

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.devil.library.media.listener.ImageLoader

/**
 * Loads pictures into the media selector's camera screens.
 */
object ShowCameraImageLoader : ImageLoader {
    override fun displayImage(context: Context, path: String, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
