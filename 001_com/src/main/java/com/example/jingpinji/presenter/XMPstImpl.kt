package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.XMFragmentContract

class XMPstImpl : XMFragmentContract.XMPresenter() {
    override fun reqYhjUseHis(status: Int) {
        val map = hashMapOf<String, String>()
        // 2 lists used coupons, 3 expired ones.
        map["status"] = status.toString()
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://sale-api.store.example")?.reqYhjUseHisAsync(map) },
                { yhjEntity -> view?.getYhjUseRes(yhjEntity!!) },
                { code, message -> message?.let { view?.showToast(it) }
                    code?.let { view?.operate(it) } },
                { view?.hideWaitDialog() })
    }
}
