/*
 * Holds an ad type and, two levels down, the Android ad code strings; CodeItem and CodeAndr are
 * inner classes, so each needs an enclosing instance.
 */
package com.example.jingpinji.model.bean

class AdStateEmtity(val ad_type: Int, val ad_code: CodeItem) {

    inner class CodeItem(
        val android: CodeAndr
    ) {
        inner class CodeAndr(val motivation_video: String, val insert_screen: String,val banner:String)
        {
            override fun toString(): String {
                return "CodeAndr(motivation_video='$motivation_video', insert_screen='$insert_screen', banner='$banner')"
            }
        }
    }

}
