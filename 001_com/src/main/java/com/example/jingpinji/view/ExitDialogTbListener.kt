/*
 * An exit-dialog listener whose OK button passes the entity's coupon_click_url and param.user_id
 * to the activity's tbDetail before dismissing dialogExit.
 */
package com.example.jingpinji.view

import com.example.jingpinji.api.widget.CustomDialog

class ExitDialogTbListener(private val activity: ThirdActGoodDetailActivity)   : CustomDialog.OnBtnClickListener{
    override fun onCancelClick() {
        activity.dialogExit.dismiss()
    }

    override fun onOkClick() {
        activity.tbDetail(activity.entity!!.coupon_click_url,activity.entity!!.param.user_id)
        activity.dialogExit.dismiss()
    }
}
