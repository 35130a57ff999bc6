/*
 * Sends token-bearing parameter maps to the market API through launchRequest, which takes four
 * lambdas: the network call, a success handler, an error handler and a last block. Success results
 * are force-unwrapped and passed to the view. Errors show any message as a toast and pass any
 * status to view.operate. The list and share requests show a wait dialog before launching and hide
 * it in the last block. The view is nullable, so the callbacks do nothing once it is gone.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.YqFriendEntity
import com.example.jingpinji.model.bean.YqFriendJlEntity
import com.example.jingpinji.model.contract.YqFriendContract

class YqFriendPstImpl : YqFriendContract.YqFriendPresenter() {

    override fun reqYqFriend() {
        val map = HashMap<String, String>()
        // A missing token is sent as an empty string rather than null.
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        launchRequest({
            ApiHelper.api("https://market-api.example")?.reqYqFriendInfoAsync(map)
        }, { goodsEntity: YqFriendEntity? ->
            view?.getYqFriend(goodsEntity!!)
        }, { status: Int?, errMsg: String? ->
            errMsg?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }
        }, {
        })
    }

    /**
     * Only page and count join the token in the request; isMore is just forwarded with the result
     * to getYqFriendList.
     */
    override fun reqYqFriendList(page: Int, count: Int, isMore: Boolean) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN") ?: ""
        map["page"] = page.toString()
        map["count"] = count.toString()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://market-api.example")?.reqYqFriendListAsync(map)
        }, { goodsEntity: YqFriendJlEntity? ->
            view?.getYqFriendList(goodsEntity!!, isMore)
        }, { status: Int?, errMsg: String? ->
            errMsg?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }
        }, {
            // Closes the dialog opened before this request.
            view?.hideWaitDialog()
        })
    }

    /**
     * shareFlag is not sent to the server; it is only handed back with the result to
     * getShareContent.
     */
    override fun reqShareContent(
        goods_id: String,
        type: Int,
        goods_name: String,
        zb_version: String,
        shareFlag: Int
    ) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN")
        map["goods_id"] = goods_id
        map["goods_name"] = goods_name
        map["zb_version"] = zb_version
        map["type"] = type.toString()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://market-api.example")?.reqShareAsync(map)
        }, { stsTokenEntity: ShereCEntity? ->
            view?.getShareContent(stsTokenEntity!!,shareFlag)
        }, { status: Int?, errMsg: String? ->
            errMsg?.let { view?.showToast(it) }
            status?.let { view?.operate(it) }
        }, {
            view?.hideWaitDialog()
        })
    }
}
