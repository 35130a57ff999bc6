package com.example.jingpinji.view

import android.text.InputType
import android.text.method.DigitsKeyListener

/**
 * Key listener that accepts only ASCII digits and letters, as plain text input.
 */
class ShopRzWriteInfoActivityInitView3: DigitsKeyListener() {
    override fun getInputType(): Int = InputType.TYPE_CLASS_TEXT

    override fun getAcceptedChars(): CharArray {
        return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray()
    }
}
