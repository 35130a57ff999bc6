/*
 * Centers the line box on the text's middle and enlarges it only for images taller than the font.
 */
package com.example.jingpinji.api.utils;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * 竖直居中的图片 Span；图片比文字高时把行高撑开到图片高度。
 */
public class VerticalImageSpan extends CenterAlignImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int center = pfm.ascent + fontHeight / 2;
            // E.g. ascent -30 and descent 8 give font height 38 and center -11. A 60 px image
            // gives half 30, so the ascent becomes -41 and the descent 19. A 20 px image keeps -30
            // and 8.
            int half = Math.max(fontHeight, rect.height()) / 2;
            fm.ascent = center - half;
            fm.top = fm.ascent;
            fm.descent = center + half;
            fm.bottom = fm.descent;
        }
        // The width is the bounds' right edge, which equals the image width when the bounds start
        // at 0.
        return rect.right;
    }
}
