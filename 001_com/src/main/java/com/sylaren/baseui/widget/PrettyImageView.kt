/*
 * Clips each draw to a circle centred in the view, with a radius of half the shorter side, so the
 * image outside it is not drawn.
 */
package com.sylaren.baseui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * ImageView that shows its picture cut to a circle (avatars, shop logos).
 */
class PrettyImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath = Path()

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        clipPath.reset()
        // For a 200×120 view: centre (100, 60), radius 60.
        clipPath.addCircle(w / 2, h / 2, minOf(w, h) / 2, Path.Direction.CW)
        // Restored afterwards so the clip does not reach later drawing.
        val save = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
