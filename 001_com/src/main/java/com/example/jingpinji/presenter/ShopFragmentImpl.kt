/*
 * Builds string parameter maps for the shop screen's requests, runs each through launchRequest
 * with four lambdas (API call, success, failure, final step), and hands the results to the
 * attached view. Every view call uses a safe call, so nothing reaches the UI while no view is
 * attached. reqGoods, reqHzIn and reqJdH5 show a wait dialog first and hide it in the fourth
 * lambda. On failure, a non-null code goes to view.operate.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.HzEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.UrlEntity
import com.example.jingpinji.model.contract.ShopFragmentContract

class ShopFragmentImpl : ShopFragmentContract.ShopFragmentPresenter() {
  override fun reqMainInfo() {
    val params = HashMap<String, String>()
    params["token"] = SPStaticUtils.getString("TOKEN")
    launchRequest({
      ApiHelper.api("https://api.shop.example")?.reqMainInfoAsync(params)
    }, {
      // it!! throws a NullPointerException if the success lambda receives a null payload.
      view?.getMainInfo(it!!)
    }, { code, errMsg ->
      if (code != null) {
        view?.operate(code)
      }
    }, {
    })
  }

  override fun reqGoods(page: Int, count: Int, isMore: Boolean) {
    val params = HashMap<String, String>()
    params["page"] = page.toString()
    params["count"] = count.toString()
    // The dialog shown here is hidden only in the fourth lambda, so any new exit path before
    // launchRequest must also hide it.
    view?.showWaitDialog()

    launchRequest({
      ApiHelper.api("https://api.shop.example")?.reqGoodsListAsync(params)
    }, {
      // isMore is not sent to the server; it only travels to the view with the result.
      view?.getGoods(it!!, isMore)
    }, { code, errMsg ->
      if (code != null) {
        view?.operate(code)
      }
    }, {
      view?.hideWaitDialog()
    })
  }

  override fun reqHzIn() {
    val params = HashMap<String, String>()
    view?.showWaitDialog()
    launchRequest({
      // The request is sent with an empty parameter map.
      ApiHelper.api("https://api.shop.example")?.reqHzInAsync(params)
    }, {
      view?.getHzInfo(it!!)
    }, { code, errMsg ->
      if (code != null) {
        view?.operate(code)
      }
    }, {
      view?.hideWaitDialog()
    })
  }

  override fun reqJdH5() {
    val params = HashMap<String, String>()
    // Falls back to an empty token when the stored value is null.
    params["token"] = SPStaticUtils.getString("TOKEN") ?: ""
    view?.showWaitDialog()
    launchRequest({
      ApiHelper.api("https://market-api.shop.example")?.reqJdUrlAsync(params)
    }, {
      view?.getJdUrl(it!!)
    }, { code, errMsg ->
      if (errMsg != null) {
        view?.showToast(errMsg)
      }
      if (code != null) {
        view?.operate(code)
      }
    }, {
      view?.hideWaitDialog()
    })
  }

  override fun reqClickTj(access_token: String, name: String) {
    val params = HashMap<String, String>()
    params["access_token"] = access_token
    params["name"] = name
    launchRequest({
      ApiHelper.api("https://track-api.shop.example")?.reqMainClickTjAsync(params)
    }, {
      view?.getClickNum(it!!)
    }, { code, errMsg ->
      if (errMsg != null) {
        view?.showToast(errMsg)
      }
      if (code != null) {
        view?.operate(code)
      }
    }, {
    })
  }

  override fun reqMainTj(access_token: String, is_quit: Int, position: String) {
    val params = HashMap<String, String>()
    params["access_token"] = access_token
    // Sent as a decimal string, e.g. 1 becomes "1".
    params["is_quit"] = is_quit.toString()
    params["position"] = position
    launchRequest({
      ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(params)
    }, {
      view?.getMainTj(it!!)
    }, { code, errMsg ->
      if (code != null) {
        view?.operate(code)
      }
    }, {
    })
  }
}
