/*
 * Draws a row of mCount bitmaps: the first mCurrentNumber use the changed picture and the rest use
 * the unchanged one. A tap sets that number. Both pictures and the starting counts come from the
 * RatingBar styleable attributes. onMeasure, onDraw and onTouchEvent share one slot width, which
 * is the unchanged bitmap's width plus paddingRight. Each tap reports the new number together with
 * mPos to the listener. setListenerNum has to be called before the first tap, and the unchanged
 * picture must decode, because measuring and drawing read its size.
 */
package com.example.jingpinji.api.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.example.jingpinji.R

class RatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0)
    : View(context, attrs, defStyleAttr, defStyleRes) {
    private var mOrignPic: Bitmap? = null // 不变化的背景的图片

    private var mChangePic: Bitmap? = null // 变化的图片

    private var mCount = 5  // 下面图片的个数

    private lateinit var mListener: OnListenerNum // 交互

    private lateinit var mOriginPaint: Paint  // 画不变化图片的画笔

    private lateinit var mChangePaint: Paint // 画变化图片的画笔

    private var mCurrentNumber: Int = 0 // 当前显示的个数

    private var mCurrtentCode: Int = 0 // 上次刷新时的个数

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?){
        val array = context.obtainStyledAttributes(attrs, R.styleable.RatingBar)
        val mOrignPicId = array.getResourceId(R.styleable.RatingBar_ratingbarorignpic, 0)
        val mChangePicId = array.getResourceId(R.styleable.RatingBar_ratingbarchangepic, 0)
        mOrignPic = BitmapFactory.decodeResource(resources, mOrignPicId)
        mChangePic = BitmapFactory.decodeResource(resources, mChangePicId)
        // 图片的数量
        mCount = array.getInt(R.styleable.RatingBar_ratingbarcounts, 5)
        // 默认的个数
        mCurrentNumber = array.getInt(R.styleable.RatingBar_ratingbarcurrentNumber, 0)
        mOriginPaint = Paint()
        mOriginPaint.isAntiAlias = true
        mChangePaint = Paint()
        mChangePaint.isAntiAlias = true
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: a 40 px bitmap with paddingRight 10 and five slots measures 250 px wide. The
        // height is the bitmap height alone, with no vertical padding.
        val width = (mOrignPic!!.width + paddingRight) * mCount
        val height = mOrignPic!!.height
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = mOrignPic!!.width + paddingRight
        // 画多少个图片的外部图片
        for (i in 0 until mCount) {
            // With mCurrentNumber 3, slots 0 to 2 get the changed picture and slots 3 and 4 the
            // unchanged one.
            if (mCurrentNumber > i) {
                canvas.drawBitmap(mChangePic!!, i.toFloat() * width, 0f, mChangePaint)
            } else {
                canvas.drawBitmap(mOrignPic!!, i.toFloat() * width, 0f, mOriginPaint)
            }
        }

    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Maps the tap x to a slot of bitmap width plus paddingRight, counting from 1: width
            // 40, padding 10, x = 120 gives 3. The result is kept within 0 to mCount.
            mCurrentNumber = (event.x / (mOrignPic!!.width + paddingRight)).toInt() + 1
            if (mCurrentNumber < 0) mCurrentNumber = 0
            if (mCurrentNumber > mCount) mCurrentNumber = mCount
            mListener.getNum(mCurrentNumber,mPos)
        }
        // Redraws only when the number differs from the one last drawn. Move and up events leave
        // it unchanged and just return true.
        if (mCurrtentCode == mCurrentNumber) return true
        mCurrtentCode = mCurrentNumber
        invalidate()
        return true
    }

    interface OnListenerNum {
        fun getNum(number: Int, pos : Int)
    }

    var mPos : Int = 0
    fun setListenerNum(listener: OnListenerNum, pos : Int) {
        mListener = listener
        mPos = pos
    }

    /**
     * Sets both numbers so the next tap compares against this value. The value is not clamped to
     * 0..mCount.
     */
    fun setCurStartNum(curNum : Int) {
        mCurrentNumber = curNum
        mCurrtentCode = curNum
        invalidate()
    }
}
