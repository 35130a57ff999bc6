/*
 * Cancel dismisses dialogExit, and OK calls tbDetail with coupon_click_url and user_id, then
 * dismisses; entity must be non-null.
 */
package com.example.jingpinji.view

import com.example.jingpinji.api.widget.CustomDialog

class ExitDialogTbListener2(private val activity: ThirdActGoodDetailActivity)  : CustomDialog.OnBtnClickListener{
    override fun onCancelClick() {
        activity.dialogExit.dismiss()
    }

    override fun onOkClick() {
        activity.tbDetail(activity.entity!!.coupon_click_url,activity.entity!!.param.user_id)
        activity.dialogExit.dismiss()
    }
}
