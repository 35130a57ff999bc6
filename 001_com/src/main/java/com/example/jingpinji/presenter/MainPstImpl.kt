/*
 * Presenter for the main screen that turns each view request into one network call and routes its
 * outcome back to the view. Every method fills a string map of parameters, often with a token read
 * from SPStaticUtils, then calls launchRequest with a request lambda on ApiHelper.api(host), a
 * success lambda that hands the result to a view callback, and an error lambda that passes status
 * to view.operate. Methods that show a wait dialog hide it again in the last block, which
 * reqPushToken passes by name as complete.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.contract.MainContract

/**
 * view and launchRequest come from MainContract.MainPresenter; view is nullable, so every UI call
 * goes through ?.
 */
class MainPstImpl() : MainContract.MainPresenter() {

    override fun reqJdH5() {
        val  params = HashMap<String, String>()
        // If no token is stored, orEmpty sends an empty string rather than leaving the key out.
        val  token = SPStaticUtils.getString("TOKEN")
        params["token"] = token.orEmpty()
        view?.showWaitDialog()
        launchRequest(    request = {
            ApiHelper.api("https://market-api.store.example")?.reqJdUrlAsync(params)
        }, success = {
            view?.getJdUrl(it!!)

        },  error = {status,it->
            it?.let {
                // Error messages are toasted only when non-null; status is handled separately, so
                // both, one or neither may reach the view.
                view?.showToast(it)
            }
            status?.let {
                view?.operate(it)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

    override fun reqOwnGoodDetail(goods_id: String,type:Int) {
        val  params = HashMap<String, String>()
        // This overload supplies "" as the default, so a missing token becomes an empty parameter,
        // as in the other token methods.
        val  token = SPStaticUtils.getString("TOKEN","")
        params["token"] = token!!
        params["goods_id"] = goods_id
        // type is sent as text and also given to getGoodDetail; reqOwnGoodDetail("123", 2) sends
        // token, goods_id="123" and type="2", then calls getGoodDetail(result, 2).
        params["type"] = type.toString()
        view?.showWaitDialog()
        launchRequest(    request = {
            ApiHelper.api("https://sale-api.store.example")?.reqOwnGoodDetailAsync(params)
        }, success = {
            view?.getGoodDetail(it!!,type)
        }, error = {status,it->
            it?.let {
                view?.showToast(it)
            }
            status?.let {
                view?.operate(it)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

    /**
     * The caller supplies access_token instead of the stored token. No wait dialog is shown,
     * errors forward only status without a toast, and the trailing block is empty.
     */
    override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
        val  params = HashMap<String, String>()
        params["access_token"] = access_token
        params["is_quit"] = is_quit.toString()
        params["position"] = position
        launchRequest(    request = {
            ApiHelper.api("https://track-api.store.example")?.reqMainTjAsync(params)
        }, success = { 
            view?.getMainTj(it!!)
        }, error = {status,_->  
            status?.let {
                view?.operate(it)
            }
        }) {
        }
    }

    /**
     * Unlike reqOwnGoodDetail, type is not sent to the server; it is only handed back with the
     * result so the shared getGoodDetail callback can tell sources apart.
     */
    override fun reqThirdPddActInfo(goods_sign: String,type:Int) {
        val  params = HashMap<String, String>()
        val  token = SPStaticUtils.getString("TOKEN")
        params["token"] = token?:""
        params["goods_sign"] = goods_sign
        view?.showWaitDialog()
        launchRequest(    request = {
            ApiHelper.api("https://market-api.store.example")?.reqThirdThirdActGoodDetailAsync(params)
        }, success = {
            view?.getGoodDetail(it!!,type)
        }, error = {status,it->  
            it?.let {
                view?.showToast(it)
            }
            status?.let {
                view?.operate(it)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

    /**
     * Same as reqThirdPddActInfo except for the endpoint method.
     */
    override fun reqThirdTbActInfo(goods_sign: String,type:Int) {
        val  params = HashMap<String, String>()
        val  token = SPStaticUtils.getString("TOKEN")
        params["token"] = token?:""
        params["goods_sign"] = goods_sign
        view?.showWaitDialog()
        launchRequest(    request = {
            ApiHelper.api("https://market-api.store.example")?.reqThirdShareActTbGoodDetailAsync(params)
        }, success = {
            view?.getGoodDetail(it!!,type)
        }, error = {status,it->  
            it?.let {
                view?.showToast(it)
            }
            status?.let {
                view?.operate(it)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

    /**
     * Same as reqThirdPddActInfo except for the endpoint method.
     */
    override fun reqThirdJdActInfo(goods_sign: String,type:Int) {
        val  params = HashMap<String, String>()
        val  token = SPStaticUtils.getString("TOKEN")
        params["token"] = token?:""
        params["goods_sign"] = goods_sign
        view?.showWaitDialog()
        launchRequest(    request = {
            ApiHelper.api("https://market-api.store.example")?.reqThirdShareActJdGoodDetailAsync(params)
        }, success = {
            view?.getGoodDetail(it!!,type)
        }, error = {status,it->  
            it?.let {
                view?.showToast(it)
            }
            status?.let {
                view?.operate(it)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

    override fun reqUpdateInfo() {
        // The update check sends an empty parameter map and no token.
        val  params = HashMap<String, String>()
        view?.showWaitDialog()
        launchRequest(    request = {
            ApiHelper.api("https://api.store.example")?.reqUpdateInfoAsync(params)
        }, success = {
            view?.getUpdateInfo(it)
        }, error = {status,it->
            it?.let {
                view?.showToast(it)
            }
            status?.let {
                view?.operate(it)
            }
        }) {
            view?.hideWaitDialog()
        }
    }

    /**
     * refrush_token goes out under that exact key. Errors only forward status, so no toast is
     * shown.
     */
    override fun reqPushToken(refrush_token: String) {
        val  params = HashMap<String, String>()
        params["refrush_token"] = refrush_token
        view?.showWaitDialog()
        launchRequest (   request =  {
            ApiHelper.api("https://api.store.example")?.reqUpdateTokenAsync(params)
        },success =  {
            view?.getPushToken(it!!)
        }, error = {status,_->
            status?.let {
                view?.operate(it)
            }
        }, complete = {
            view?.hideWaitDialog()
        })
    }

    /**
     * No wait dialog is shown, so the complete block has nothing to undo.
     */
    override fun reqClickDialog(merchant_id: String) {
        // As in reqMainTj, an error reaches the view only through operate, with no toast.
        val  params = HashMap<String, String>()
        params["merchant_id"] = merchant_id
        launchRequest(    request = {
            ApiHelper.api("https://api.store.example")?.reqTjClickDialogAsync(params)
        }, success = {
            view?.getStoreDialog(it!!)
        }, error = {status,_->
            status?.let {
                view?.operate(it)
            }
        }) {
        }

    }



}
