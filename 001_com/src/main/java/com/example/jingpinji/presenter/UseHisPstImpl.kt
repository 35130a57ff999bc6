package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.UseHisContract

class UseHisPstImpl : UseHisContract.UseHisPresenter() {
    override fun reqKaUseJl(page: Int, count: Int, isMore: Boolean) {
        val map = hashMapOf<String, String>()
        map["page"] = page.toString()
        map["count"] = count.toString()
        view?.showWaitDialog()
        // isMore is not sent; it goes back to the view with the page.
        launchRequest({ ApiHelper.api("https://sale-api.store.example")?.reqKaUseJlAsync(map) },
                { kaEntity -> view?.getKaUseJl(kaEntity!!, isMore) },
                { status, message -> message?.let { view?.showToast(it) }
                    status?.let { view?.operate(it) } },
                { view?.hideWaitDialog() })
    }
}
