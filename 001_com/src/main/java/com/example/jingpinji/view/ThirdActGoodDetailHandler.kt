package com.example.jingpinji.view

import android.os.Handler
import android.os.Message

/**
 * A Handler whose handleMessage only defers to the base class.
 */
class ThirdActGoodDetailHandler : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
    }

}
