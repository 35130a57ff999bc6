/*
 * Stacks a VideoView, a thumbnail over it and a title on top in one frame. setUp binds a url, and
 * a different url stops playback and shows the thumbnail again, which suits a reused list cell. A
 * tap pauses while playing, loads and starts the url while the thumbnail shows, and otherwise
 * resumes. At completion the thumbnail returns, so the next tap loads the video again.
 */
package com.sylaren.baseui.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView

/**
 * List video cell: shows thumbImageView until tapped, then plays the url given to setUp in place.
 * A second tap pauses or resumes.
 */
class ZQVideoPlayerStandard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val videoView = VideoView(context)
    val thumbImageView = ImageView(context)
    private val titleView = TextView(context)
    private var url: String? = null

    init {
        // Views added later draw above earlier ones, so the thumbnail covers the video until it is
        // hidden.
        addView(videoView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(thumbImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        titleView.setTextColor(0xFFFFFFFF.toInt())
        addView(titleView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP))
        videoView.setOnCompletionListener { thumbImageView.visibility = View.VISIBLE }
        setOnClickListener { toggle() }
    }

    fun setUp(url: String?, screen: Int, title: String?) {
        // Binding the same url again leaves a running video as it is.
        if (this.url != url) {
            videoView.stopPlayback()
            thumbImageView.visibility = View.VISIBLE
        }
        this.url = url
        titleView.text = title
    }

    private fun toggle() {
        val source = url
        if (source.isNullOrEmpty()) return
        when {
            videoView.isPlaying -> videoView.pause()
            thumbImageView.visibility == View.VISIBLE -> {
                thumbImageView.visibility = View.GONE
                videoView.setVideoURI(Uri.parse(source))
                videoView.start()
            }
            else -> videoView.start()
        }
    }
}
