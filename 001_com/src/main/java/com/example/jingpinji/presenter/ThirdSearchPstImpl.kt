/*
 * Builds the query fields for a goods search, shows a wait dialog and passes launchRequest four
 * lambdas: the API call, a success step that hands the entity and isMore to the view, an error
 * step and a step that hides the dialog.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.ThirdSearchContract

class ThirdSearchPstImpl : ThirdSearchContract.ThirdSearchPresenter() {
    override fun reqSearchGoods(
        key_word: String,
        page: Int,
        count: Int,
        type: Int,
        isMore: Boolean
    ) {
        val map = HashMap<String, String>()
        // If no token is stored, the token field is still sent, as an empty string.
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        map["page"] = page.toString()
        map["type"] = type.toString()
        map["key_word"] = key_word
        map["count"] = count.toString()
        view?.showWaitDialog()
        launchRequest(
            {
                // If the API client is null, this yields null instead of making a request.
                ApiHelper.api("https://market-api.mall.example")?.reqSearchGoodsListAsync(map)
            },
            { goodsEntity ->
                view?.getSearchGoods(goodsEntity!!, isMore)
            },
            { status, errMsg ->
                errMsg?.let { view?.showToast(it) }
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }


}
