/*
 * Fetches Mon and Tot list data from the remote API and hands each result to the view, sending a
 * token read from static shared preferences with every request. Each method builds a string
 * parameter map and passes four lambdas to launchRequest: request, success, error and complete.
 * Success forwards the result to the view with a non-null assertion, and error shows the message
 * and passes the code to operate. Only the two paged methods show a wait dialog, and they pass
 * isMore unchanged to the view.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.BdEntity
import com.example.jingpinji.model.bean.MyBdEntity
import com.example.jingpinji.model.contract.BDContract
import java.util.HashMap

class BDPstImpl : BDContract.BDPresenter() {

    /**
     * page and count go into the map as decimal strings, so page 2 with count 20 sends "2" and
     * "20".
     */
    override fun reqGxzBdMon(page: Int,count:Int,isMore:Boolean) {
        val map = HashMap<String,String>()
        map["token"] = SPStaticUtils.getString("TOKEN")
        map["page"] = "$page"
        map["count"] = "$count"

        // The dialog is closed in complete, which runs after success or error, so each show here is
        // matched by one hide.
        getView()?.showWaitDialog()
        // getView() is read again inside each callback, so if it returns null by then, that
        // callback does nothing.
        launchRequest(
            request = {
                ApiHelper.api("https://api.shop.example")?.reqMonBdsync(map)

            },
            success = {
                getView()?.getMonBd(it!!,isMore)

            },
            error = { code, msg ->
                if (msg != null) {
                    // Message and code are checked separately, so either, both or neither view
                    // call may run.
                    getView()?.showToast(msg)
                }
                if (code != null) {
                    getView()?.operate(code)
                }

            },
            complete = {
                getView()?.hideWaitDialog()

            }
        )
    }

    /**
     * Same flow as reqGxzBdMon, but it calls the Tot endpoint and delivers to getTotBd.
     */
    override fun reqGxzBdTot(page: Int,count:Int,isMore:Boolean) {
        val map = HashMap<String,String>()
        map["token"] = SPStaticUtils.getString("TOKEN")
        map["page"] = "$page"
        map["count"] = "$count"

        getView()?.showWaitDialog()
        launchRequest(
            request = {
                ApiHelper.api("https://api.shop.example")?.reqTotBdsync(map)

            },
            success = {
                getView()?.getTotBd(it!!,isMore)

            },
            error = { code, msg ->
                if (msg != null) {
                    getView()?.showToast(msg)
                }
                if (code != null) {
                    getView()?.operate(code)
                }

            },
            complete = {
                getView()?.hideWaitDialog()

            }
        )
    }

    /**
     * Only the token is sent, with no paging.
     */
    override fun reqMyMonBd() {

        val map = HashMap<String,String>()
        map["token"] = SPStaticUtils.getString("TOKEN")

        // No wait dialog is shown for this request, so complete has nothing to undo and stays empty.
        launchRequest(
            request = {
                ApiHelper.api("https://api.shop.example")?.reqMyMonBdsync(map)

            },
            success = {
                getView()?.getMyBd(it!!)

            },
            error = { code, msg ->
                if (msg != null) {
                    getView()?.showToast(msg)
                }
                if (code != null) {
                    getView()?.operate(code)
                }

            },
            complete = {

            }
        )
    }

    /**
     * Delivers to getMyBd, the same callback reqMyMonBd uses, so the view cannot tell from the
     * call which request answered.
     */
    override fun reqMyTotBd() {
        val map = HashMap<String,String>()
        map["token"] = SPStaticUtils.getString("TOKEN")

        // Like reqMyMonBd, it shows no dialog and leaves complete empty.
        launchRequest(
            request = {
                ApiHelper.api("https://api.shop.example")?.reqMyTotBdsync(map)

            },
            success = {
                getView()?.getMyBd(it!!)

            },
            error = { code, msg ->
                if (msg != null) {
                    getView()?.showToast(msg)
                }
                if (code != null) {
                    getView()?.operate(code)
                }

            },
            complete = {

            }
        )
    }
}
