/*
 * Works like the view-based Kepler exit listener, but passes the activity itself as the context
 * for opening coupon_url.
 */
package com.example.jingpinji.view

import com.example.jingpinji.api.widget.CustomDialog
import com.kepler.jd.Listener.OpenAppAction
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter

class ExitDialogKeplerListener2(private val activity: ThirdActGoodDetailActivity)     : CustomDialog.OnBtnClickListener{
    override fun onCancelClick() {
        activity.dialogExit.dismiss()
    }

    override fun onOkClick() {
        activity.dialogExit.dismiss()
        val param = KeplerAttachParameter()
        // entity must be non-null here, and the attach parameter is passed unchanged after
        // construction.
        KeplerApiManager.getWebViewService().openAppWebViewPage(activity, activity.entity!!.coupon_url, param, object : OpenAppAction {
            override fun onStatus(i: Int, s: String) {

            }
        })
    }
}
