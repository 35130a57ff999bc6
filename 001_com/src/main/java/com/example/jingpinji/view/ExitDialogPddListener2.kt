/*
 * On OK it runs the presenter's reqPddUrl with goods_sign on the UI thread, then dismisses
 * dialogExit; cancel only dismisses.
 */
package com.example.jingpinji.view

import com.example.jingpinji.api.widget.CustomDialog

class ExitDialogPddListener2(private val activity: ThirdActGoodDetailActivity)  : CustomDialog.OnBtnClickListener{
    override fun onCancelClick() {
        activity.dialogExit.dismiss()
    }

    override fun onOkClick() {
        activity.runOnUiThread {
            activity.presenter!!.reqPddUrl(activity.goods_sign!!)
            activity.dialogExit.dismiss()
        }
    }
}
