/*
 * Builds a list request map holding the page number, a fixed count of 20 and the stored token,
 * then shows the wait dialog.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.model.contract.KWKDContract

class KWKDPstImpl : KWKDContract.KWKDPresenter() {
    override fun reqList(page: Int, isLoadMore:Boolean) {
        val reqParams = hashMapOf<String,String>().apply {
            put("page",page.toString())
            put("count","20")
            // The default argument turns a missing TOKEN into an empty string.
            put("token",SPStaticUtils.getString("TOKEN",""))
        }
        getView()?.showWaitDialog()

    }
}
