/*
 * Builds a measure spec from one value, choosing AT_MOST when it equals WRAP_CONTENT and EXACTLY
 * otherwise.
 */
package com.sylaren.baseui.utils

import android.view.View
import android.view.ViewGroup

fun makeMeasureSpec(measureSpec: Int) : Int {
    return when(measureSpec) {
        // The size is read from the input value itself.
        ViewGroup.LayoutParams.WRAP_CONTENT -> View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), View.MeasureSpec.AT_MOST)
         else -> View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), View.MeasureSpec.EXACTLY)
    }
}
