package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.StoreDetailContract

class StoreDetailImpl : StoreDetailContract.StoreDetailPresenter() {

    /**
     * 请求门店详情
     */
    override fun reqStoreDetail(merchant_id: String) {
        val map = HashMap<String, String>()
        map["merchant_id"] = merchant_id
        // The wait dialog shown here is hidden only in complete, so keep the two paired.
        view?.showWaitDialog()
        launchRequest(request = {
            ApiHelper.api("https://api.store.example")?.reqStoreDetailsync(map)
        }, error = { code, errMessage ->
            errMessage?.let {
                view?.showToast(it)
            }
            code?.let {
                // The error code goes to the view after any message is toasted.
                view?.operate(it)
            }
        }, success = {
            view?.getStoreDetail(it!!)
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    /**
     * 请求 XjSm 信息
     */
    override fun reqXjSm() {
        // This request sends no parameters and shows no wait dialog, so its complete has
        // nothing to hide.
        val map = HashMap<String, String>()
        launchRequest(request = {
            ApiHelper.api("https://api.store.example")?.reqXjSmsync(map)
        }, error = { code, errMessage ->
            errMessage?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }, success = {
            view?.getXjSm(it!!)
        }, complete = {
            
        })
    }
}
