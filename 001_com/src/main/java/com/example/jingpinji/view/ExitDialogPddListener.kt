/*
 * An exit-dialog listener whose OK button asks the presenter for a URL by goods_sign; cancel only
 * dismisses dialogExit.
 */
package com.example.jingpinji.view

import com.example.jingpinji.api.widget.CustomDialog

class ExitDialogPddListener(private val activity: ThirdActGoodDetailActivity)   : CustomDialog.OnBtnClickListener{
    override fun onCancelClick() {
        activity.dialogExit.dismiss()
    }

    override fun onOkClick() {
        activity.runOnUiThread {
            // This throws if presenter or goods_sign is null when OK is pressed.
            activity.presenter!!.reqPddUrl(activity.goods_sign!!)
            activity.dialogExit.dismiss()
        }
    }
}
