/*
 * Times the gap between successive calls, once with a timer shared by the companion and once with
 * a timer per instance.
 */
package com.sylaren.baseui.utils

class ToolsUtil {

    companion object {

        private var lastClickTime = 0L
        fun isFastDoubleClick() : Boolean {
            val time = System.currentTimeMillis()
            val timeD = time - lastClickTime
            lastClickTime = time
            // True when over 2000 ms have passed; each call resets the timestamp, and the first
            // call returns true because lastClickTime starts at 0.
            return timeD > 2000
        }

    }

    private var lastClickTime = 0L

    fun isFastDoubleClick(): Boolean {
        val time = System.currentTimeMillis()
        val timeD = time - lastClickTime
        lastClickTime = time
        return timeD > 3000
    }
}
