/*
 * Masks typed input as a row of filled dark circles, one per character, on a transparent field
 * with no cursor. onSizeChanged splits the width into twelve equal slots. onTextChanged stores the
 * length, notifies the OnBackData listener once the length reaches eight, and invalidates. onDraw
 * then puts one circle at the center of each filled slot. The listener is expected to be set
 * through setBackData before input reaches eight characters.
 */
package com.example.jingpinji.api.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class MyEditViewLogin @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatEditText(context, attrs) {
    private val maxCount = 12
    private lateinit var pCircle : Paint
    private var height = 0.0
    private var width = 0.0
    private var divideLineWStartX = 0
    private var firstCircleW = 0
    private var inputLength = 0
    private var backData : OnBackData? = null

    init {
        setBackgroundColor(Color.TRANSPARENT)
        isCursorVisible = false
        initPaint()
    }

    private fun initPaint() {
        pCircle = Paint()
        pCircle.color = Color.parseColor("#333333")
        pCircle.isAntiAlias = true
        pCircle.style = Paint.Style.FILL
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        height = h.toDouble()
        width = w.toDouble()
        // Slot width example: a 360 px view gives 30 px slots, so circle i is centered at 15 + 30i
        // px.
        divideLineWStartX = w / maxCount
        firstCircleW = divideLineWStartX / 2
    }

    /**
     * Skips super.onDraw, so the entered text is never painted and only the circles show.
     */
    override fun onDraw(canvas: Canvas) {
        drawCircle(canvas)
    }

    private fun drawCircle(canvas: Canvas) {
        if (inputLength > 0){
            for (i in 0 until inputLength) {
                canvas.drawCircle(firstCircleW + 2f * i * firstCircleW, height.div(2).toFloat() , dp2px(context,5f).toFloat(), pCircle)
            }
        }
    }

    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        inputLength = text.length
        // Fires on every change that leaves eight or more characters, including deletions.
        if (inputLength >= 8) {
            backData!!.onDataBack(text.toString())
        }
        invalidate()
    }

    fun setBackData(data: OnBackData?) {
        backData = data
    }

    interface OnBackData {
        fun onDataBack(pwd : String)
    }

    companion object{
        private const val TAG = "MyEdit"

        fun dp2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dpValue * scale + 0.5f).toInt()
        }
    }
}
