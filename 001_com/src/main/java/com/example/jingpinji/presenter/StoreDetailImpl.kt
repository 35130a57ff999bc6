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
        // The wait dialog shown here is hidden only in cancelBlock, so keep the two paired.
        view?.showWaitDialog()
        launchRequest(requestBlock = {
            ApiHelper.api("https://api.store.example")?.reqStoreDetailsync(map)
        }, errCodeBlock = { code, errMessage ->
            errMessage?.let {
                view?.showToast(it)
            }
            code?.let {
                // The error code goes to the view after any message is toasted.
                view?.operate(it)
            }
        }, successBlock = {
            view?.getStoreDetail(it!!)
        }, cancelBlock = {
            view?.hideWaitDialog()
        })
    }

    /**
     * 请求 XjSm 信息
     */
    override fun reqXjSm() {
        // This request sends no parameters and shows no wait dialog, so its cancelBlock has
        // nothing to hide.
        val map = HashMap<String, String>()
        launchRequest(requestBlock = {
            ApiHelper.api("https://api.store.example")?.reqXjSmsync(map)
        }, errCodeBlock = { code, errMessage ->
            errMessage?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }, successBlock = {
            view?.getXjSm(it!!)
        }, cancelBlock = {
            
        })
    }
}
