/*
 * Handles the two buttons of the activity's exit dialog. Both buttons dismiss dialogExit, and OK
 * then opens the entity's coupon_url through the Kepler web view service, using the held view's
 * context.
 */
package com.example.jingpinji.view

import android.view.View
import com.example.jingpinji.api.widget.CustomDialog
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter

class ExitDialogKeplerListener(private val activity: ThirdActGoodDetailActivity, private val view: View)    : CustomDialog.OnBtnClickListener{

    override fun onCancelClick() {
        activity.dialogExit.dismiss()
    }

    override fun onOkClick() {
        activity.dialogExit.dismiss()
        val param = KeplerAttachParameter()
        // The status callback ignores both its code and its message.
        KeplerApiManager.getWebViewService().openAppWebViewPage(this!!.view!!.context, activity.entity!!.coupon_url, param, object : OpenAppAction {
            override fun onStatus(i: Int, s: String) {

            }
        })
    }
}
