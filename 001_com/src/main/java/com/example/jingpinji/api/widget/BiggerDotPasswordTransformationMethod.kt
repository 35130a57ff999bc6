/*
 * Replaces the small bullet that the stock password masking uses with a larger filled circle. The
 * masked text from the parent class is wrapped, and characters are swapped one by one as they are
 * read.
 */
package com.example.jingpinji.api.widget

import android.text.method.PasswordTransformationMethod
import android.view.View

class BiggerDotPasswordTransformationMethod : PasswordTransformationMethod() {

    private class PasswordCharSequence constructor(private val sequence: CharSequence) :
        CharSequence {

        val dot = '\u2022'
        val bigDot = '\u25CF'

        override val length: Int
            get() = sequence.length

        override operator fun get(index: Int): Char {
            // Only the masking bullet is swapped. Any other character passes through unchanged.
            return if (sequence[index] == dot) {
                bigDot
            } else sequence[index]
        }

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            // Returns a slice of the parent's masked text without wrapping it, so dots in the
            // slice stay small.
            return sequence.subSequence(startIndex, endIndex)
        }
    }

    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        val transformation = super.getTransformation(source, view)
        return PasswordCharSequence(transformation)
    }
}
