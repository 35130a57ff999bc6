/*
 * Four request methods share one flow: put the stored "TOKEN" preference and the call's arguments
 * into a string map, then show the view's wait dialog. Next, hand launchRequest four blocks: one
 * calls the API, one passes the result to the matching view method, one toasts b and passes a to
 * operate, and one hides the dialog. Every view call uses ?., so when view is null it is skipped.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.XZDetailEntity
import com.example.jingpinji.model.bean.XzListEntity
import com.example.jingpinji.model.bean.XzPhEntity
import com.example.jingpinji.model.contract.XZContract

class XZPstImpl: XZContract.XZPresenter() {
    /**
     * page and count are sent as decimal strings, so page 2 becomes "2". isMore is not sent; it is
     * handed back with the result to getXzPh.
     */
    override fun reqXzPh(page:Int,count:Int,isMore:Boolean) {
        val map = HashMap<String, String>()
        val token = SPStaticUtils.getString("TOKEN")
        map["token"]=token
        map["page"]=page.toString()
        map["count"]=count.toString()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.app.example")?.reqXzPhsync(map)
        },{
            view?.getXzPh(it!!,isMore)
        },{a,b->
            b?.let { view?.showToast(it) }
            // a and b are checked separately, so a toast can show with no operate call, and the
            // reverse.
            a?.let { view?.operate(a) }
        },{
            view?.hideWaitDialog()
        })
    }

    override fun reqXzList() {
        val map = HashMap<String, String>()
        val token = SPStaticUtils.getString("TOKEN")
        map["token"]=token
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.app.example")?.reqXzListsync(map)
        },{
            view?.getXzList(it!!)
        },{a,b->
            b?.let { view?.showToast(it) }
            a?.let { view?.operate(a) }
        },{
            view?.hideWaitDialog()
        })
    }

    /**
     * medal_id is sent unchanged under the same key.
     */
    override fun reqXzDetail(medal_id: String) {
        val map = HashMap<String, String>()
        val token = SPStaticUtils.getString("TOKEN")
        map["token"]=token
        map["medal_id"]=medal_id
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://api.app.example")?.reqXzDetailsync(map)
        },{
            view?.getXzDetail(it!!)
        },{a,b->
            b?.let { view?.showToast(it) }
            a?.let { view?.operate(a) }
        },{
            view?.hideWaitDialog()
        })
    }

    /**
     * Unlike the other three methods, this one calls a different base address. type is converted
     * to a string and sent with zb_version.
     */
    override fun reqShareContent(type:Int,zb_version:String) {
        val map = HashMap<String, String>()
        val token = SPStaticUtils.getString("TOKEN")
        map["token"]=token
        map["zb_version"]=zb_version
        map["type"]=type.toString()
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://market-api.app.example")?.reqShareAsync(map)
        },{
            view?.getShareContent(it!!)
        },{a,b->
            b?.let { view?.showToast(it) }
            a?.let { view?.operate(a) }
        },{
            view?.hideWaitDialog()
        })
    }
}
