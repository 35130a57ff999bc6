/*
 * Builds the 300 ms slide animations for bottom panels, which move by the view's own height along
 * Y.
 */
package com.example.jingpinji.api.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 底部面板的滑入/滑出动画。
 */
public class AnimationUtil {

    private static final long DURATION = 300;

    /** 从当前位置移到自身底部之下（滑出） */
    public static Animation moveToViewBottom() {
        // Y goes from 0 to 1 times the view's height, ending fully below its own position.
        // fillAfter is not set, so the view jumps back when the animation ends unless the caller
        // hides it.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        anim.setDuration(DURATION);
        return anim;
    }

    /** 从自身底部之下移回原位（滑入） */
    public static Animation moveBottomToViewLocation() {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(DURATION);
        return anim;
    }
}
