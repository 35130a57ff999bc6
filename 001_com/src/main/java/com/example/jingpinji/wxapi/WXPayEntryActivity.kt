/*
 * Receives WeChat's payment result. onCreate and onNewIntent hand the incoming intent to a WeChat
 * API object, which calls back onResp. A successful payment goes on through
 * ShopSureOrderActivity.aaa(), while a cancel or failure shows a short toast. The activity closes
 * after any response.
 */
package com.example.jingpinji.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.view.ShopSureOrderActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat opens this activity with the result of a payment ShopSureOrderActivity sent; a paid
 * result goes on to the result page through ShopSureOrderActivity.aaa().
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Created in onCreate; onNewIntent relies on it already existing.
     */
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "wx_app_id_placeholder")
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that getIntent returns the latest one.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        // Responses that are not payment results skip the toasts and only close the screen.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> ShopSureOrderActivity.aaa()
                BaseResp.ErrCode.ERR_USER_CANCEL -> ToastUtils.showShort("支付已取消")
                else -> ToastUtils.showShort("支付失败")
            }
        }
        // The screen closes on every response, whatever its outcome.
        finish()
    }
}
