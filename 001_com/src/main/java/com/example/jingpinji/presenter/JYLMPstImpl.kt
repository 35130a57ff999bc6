/*
 * Sends shop-related requests to the backend and passes each result to the view: one looks up
 * information for an entity type, and two submit a ShopRzXqEntity as a map of string fields. Every
 * method hands launchRequest four lambdas in the same order: the API call, a success handler, an
 * error handler that receives a code and a message, and a last block. The two submission methods
 * show a wait dialog before the request starts and close it in that last block. Every call on view
 * uses a safe call, so the work is skipped when no view is attached.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.ShopRzXqEntity
import com.example.jingpinji.model.contract.JYLMContract

class JYLMPstImpl: JYLMContract.JYLMPresenter() {
    /**
     * Sends only entity_type, with no token and no wait dialog, so its last block has nothing to
     * close.
     */
    override fun reqJyLmInfo(entity_type: String) {
        val hashMap = HashMap<String,String>()
        hashMap["entity_type"] = entity_type
        launchRequest({
            // Because of the safe call, this block yields null if ApiHelper.api returns null.
            ApiHelper.api("https://backend.store.example")?.reqShopJYLMAsync(hashMap)
        }, {
            // The !! throws if the success handler is ever given a null result.
            view?.getJyLmInfo(it!!)
        }, { code, msg ->
            // message and status code are reported independently
            msg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }, {

        })
    }

    /**
     * The map keys are the server's field names and sometimes differ from the property names, as
     * with brand_type.
     */
    override fun reqShopRzSq(shopRzXqEntity: ShopRzXqEntity) {
        val hashMap = HashMap<String,String>()
        hashMap["type"] = shopRzXqEntity.type
        hashMap["entity_type"] = shopRzXqEntity.entity_type
        hashMap["earnest"] = shopRzXqEntity.earnest
        hashMap["name"] = shopRzXqEntity.name
        hashMap["license_code"] = shopRzXqEntity.license_code
        hashMap["legal_name"] = shopRzXqEntity.legal_name
        hashMap["idcard_num"] = shopRzXqEntity.idcard_num
        hashMap["legal_mobile"] = shopRzXqEntity.legal_mobile
        hashMap["province"] = shopRzXqEntity.province
        hashMap["city"] = shopRzXqEntity.city
        hashMap["area"] = shopRzXqEntity.area
        hashMap["intro"] = shopRzXqEntity.intro
        hashMap["idcard_front"] = shopRzXqEntity.idcard_front
        hashMap["idcard_back"] = shopRzXqEntity.idcard_back
        hashMap["business_licences"] = shopRzXqEntity.business_licences
        hashMap["bank_licences"] = shopRzXqEntity.bank_licences
        hashMap["brand_pic"] = shopRzXqEntity.brand_pic
        hashMap["auth_pic"] = shopRzXqEntity.auth_pic
        hashMap["brand_idcard_front"] = shopRzXqEntity.brand_idcard_front
        hashMap["category"] = shopRzXqEntity.category
        // Sent under the key brand_type_new although it is read from brand_type; reqShopChanSq
        // reads the brand_type_new property instead.
        hashMap["brand_type_new"] = shopRzXqEntity.brand_type
        hashMap["brand_name"] = shopRzXqEntity.brand_name
        // Read from SPStaticUtils under the key TOKEN, with an empty default when nothing is
        // stored.
        hashMap["token"] = SPStaticUtils.getString("TOKEN", "")
        // Shown before launchRequest so the dialog is already up while the request runs; the last
        // block below closes it.
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://backend.store.example")?.reqShopRzSqAsync(hashMap)
        }, {
            view?.getShopRzSq(it!!)
        }, { code, msg ->
            msg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }, {
            view?.hideWaitDialog()
        })
    }

    /**
     * Builds the same kind of map as reqShopRzSq, but leaves out type, entity_type and earnest and
     * adds brand_idcard_back.
     */
    override fun reqShopChanSq(shopRzXqEntity: ShopRzXqEntity) {
        val hashMap = HashMap<String,String>()
        hashMap["name"] = shopRzXqEntity.name
        hashMap["license_code"] = shopRzXqEntity.license_code
        hashMap["legal_name"] = shopRzXqEntity.legal_name
        hashMap["idcard_num"] = shopRzXqEntity.idcard_num
        hashMap["legal_mobile"] = shopRzXqEntity.legal_mobile
        hashMap["province"] = shopRzXqEntity.province
        hashMap["city"] = shopRzXqEntity.city
        hashMap["area"] = shopRzXqEntity.area
        hashMap["intro"] = shopRzXqEntity.intro
        hashMap["idcard_front"] = shopRzXqEntity.idcard_front
        hashMap["idcard_back"] = shopRzXqEntity.idcard_back
        hashMap["business_licences"] = shopRzXqEntity.business_licences
        hashMap["bank_licences"] = shopRzXqEntity.bank_licences
        hashMap["brand_pic"] = shopRzXqEntity.brand_pic
        hashMap["auth_pic"] = shopRzXqEntity.auth_pic
        hashMap["brand_idcard_front"] = shopRzXqEntity.brand_idcard_front
        hashMap["brand_idcard_back"] = shopRzXqEntity.brand_idcard_back
        hashMap["category"] = shopRzXqEntity.category
        hashMap["brand_type_new"] = shopRzXqEntity.brand_type_new
        hashMap["brand_name"] = shopRzXqEntity.brand_name
        hashMap["token"] = SPStaticUtils.getString("TOKEN", "")
        view?.showWaitDialog()
        launchRequest({
            ApiHelper.api("https://backend.store.example")?.reqShopChanSqAsync(hashMap)
        }, {
            view?.getShopChanSq(it!!)
        }, { code, msg ->
            msg?.let {
                view?.showToast(it)
            }
            code?.let {
                view?.operate(it)
            }
        }, {
            // Closes the dialog opened before this request.
            view?.hideWaitDialog()
        })
    }

}
