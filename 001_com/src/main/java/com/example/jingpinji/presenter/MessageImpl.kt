/*
 * Builds string-keyed parameter maps for message, chat and reporting requests and passes each to
 * launchRequest as four lambdas: the network call, a success handler that gives the result to the
 * view, a failure handler that receives a status and an error message, and a final block. All
 * methods except reqMainTj show the wait dialog before calling launchRequest and pass a final
 * block that hides it. The message calls use one base URL through ApiHelper.api, reqChatLists uses
 * a second and reqMainTj a third. The view is reached through safe calls, so if no view is
 * attached the UI callbacks do nothing.
 */
package com.example.jingpinji.presenter

import android.util.Log
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MessageContract

class MessageImpl : MessageContract.MessagePresenter(){
    /**
     * Sends an empty parameter map; on failure it only passes a non-null status to operate and
     * shows no toast.
     */
    override fun reqMsgHome() {
        val map=HashMap<String,String>()
        // The last lambda given to launchRequest hides this dialog again.
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqMsgIndexsync(map)
            },
            {
                 view?.getMsgHome(it!!)
            },
            {status,_->
                status?.let { view?.operate(it) }
            },
            {
                 view?.hideWaitDialog()
            }
        )
    }

    /**
     * Numbers are sent as decimal strings, so type 2, page 1 and count 20 become type=2, page=1,
     * count=20.
     */
    override fun reqMsgList(type: Int, page: Int, count: Int) {
        val map=HashMap<String,String>()
        map.put("type",type.toString())
        map.put("page",page.toString())
        map.put("count",count.toString())

        Log.i("opopo",type.toString())
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqMsgListsync(map)
            },
            {
                view?.getMsgList(it!!)
            },
            {status,errMsg->
                Log.e("错误消息",errMsg!!)
                // The error text is shown as a toast first, and then a non-null status is passed
                // to operate.
                view?.showToast(errMsg)
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * Sends only the message id and hands the response to getReadMsg.
     */
    override fun reqReadMsg(id: String) {
        val map=HashMap<String,String>()
        map.put("id",id)
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqMsgReadsync(map)
            },
            {
                view?.getReadMsg(it!!)
            },
            {status,errMsg->
                Log.e("错误提示",errMsg!!)
                view?.showToast(errMsg)
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqReadAllMsg(type: String) {
        val map=HashMap<String,String>()
        map.put("type",type)
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://api.shop.example")?.reqMsgReadAllsync(map)
            },
            {
                view?.getReadAllMsg(it!!)
            },
            {status,errMsg->
                Log.e("错误提示",errMsg!!)
                view?.showToast(errMsg)
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    override fun reqChatLists(page: Int, count: Int) {
        val map=HashMap<String,String>()
        // The token is read from SPStaticUtils under the key TOKEN and sent with the paging values
        // to the chat base URL.
        var token=SPStaticUtils.getString("TOKEN")
        map.put("token", token)
        map.put("page", page.toString())
        map.put("count", count.toString())
        view?.showWaitDialog()
        launchRequest(
            {
                ApiHelper.api("https://chat-api.shop.example")?.reqChatListsync(map)
            },
            {
                view?.getChatList(it!!)
            },
            {status,errMsg->
                Log.e("错误提示",errMsg!!)
                view?.showToast(errMsg)
                status?.let { view?.operate(it) }
            },
            {
                view?.hideWaitDialog()
            }
        )
    }

    /**
     * Sends access_token, is_quit and position without a wait dialog, so the final block is left
     * empty because there is nothing to hide.
     */
    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val map=HashMap<String,String>()
        map["access_token"] = access_token
        map["is_quit"] = is_quit.toString()
        map["position"] = position


        launchRequest(
            {
                ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(map)
            },
            {
                view?.getMainTj(it!!)
            },
            {status,_->
                status?.let { view?.operate(it) }
            },
            {

            }
        )
    }
}
