/*
 * Sends the requests of a shop application screen and passes each result back to its view. Each
 * public method builds a string map of form fields, most of them with the token saved under the
 * TOKEN key. It then calls launchRequest with the API call, a success callback that hands the
 * result to a matching view method, and error and complete callbacks. In all but reqJyLmInfo the
 * wait dialog is shown before the request and hidden in the complete callback. shopRzSqParams
 * builds the field map for reqShopRzSq outside the class.
 */
package com.example.jingpinji.presenter

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.ShopRzXqEntity
import com.example.jingpinji.model.contract.ShopRzLastContract

/**
 * Every view call uses a safe call, so when view is null the callbacks do nothing.
 */
class ShopRzLastImpl : ShopRzLastContract.ShopRzLastPresenter(){
    override fun reqRzLast() {
        val map = HashMap<String, String>()
        // The empty default means a missing token is still sent, as a token key with an empty
        // value.
        map["token"] = SPStaticUtils.getString("TOKEN","")
        // parent_id is always sent as the fixed string "0".
        map["parent_id"] = "0"
        // The dialog is shown before launchRequest so it is up while the call runs, and the
        // complete callback below hides it.
        view?.showWaitDialog()
        // The API call sits in the first lambda so launchRequest decides when it runs. The second
        // lambda asserts the response is non-null before passing it to getShopRzLast.
        launchRequest({ ApiHelper.api("https://sale-api.mall.example")?.reqShopRzCateGoryAsync(map) },
                { view?.getShopRzLast(it!!) },
                error = { state, errMsg ->
                    if(errMsg != null){
                        // Message and state are checked separately, so one failure can both show a
                        // toast and pass a state to operate.
                        view?.showToast(errMsg)
                    }
                    if(state != null){
                        view?.operate(state)
                    }
                },
                complete = {
                    view?.hideWaitDialog()
                })
    }

    /**
     * url and type are not sent to the API. They are handed unchanged to getStsInfo together with
     * the result.
     */
    override fun reqStsToken(url:String,type:String) {
        val map = HashMap<String, String>()
        // Unlike the other methods, this read passes no default value to getString.
        map["token"] = SPStaticUtils.getString("TOKEN")
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://api.mall.example")?.reqStstokenRzsync(map) },
                { view?.getStsInfo(it!!,url,type) },
                error = { state, errMsg ->
                    if(errMsg != null){
                        view?.showToast(errMsg)
                    }
                    if(state != null){
                        view?.operate(state)
                    }
                },
                complete = {
                    view?.hideWaitDialog()
                })
    }


    override fun reqShopRzBrandNotice(type: String) {
        val map = HashMap<String, String>()
        map["token"] = SPStaticUtils.getString("TOKEN","")
        // type is passed through as given, with no check made on it.
        map["type"] = type
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://sale-api.mall.example")?.reqShopRzBrandNoticeAsync(map) },
                { view?.getShopPlTip(it!!) },
                error = { state, errMsg ->
                    if(errMsg != null){
                        view?.showToast(errMsg)
                    }
                    if(state != null){
                        view?.operate(state)
                    }
                },
                complete = {
                    view?.hideWaitDialog()
                })
    }

    override fun reqShopRzSq(shopRzXqEntity: ShopRzXqEntity) {
        // The fields come from shopRzSqParams, which also adds the token.
        val map = shopRzSqParams(shopRzXqEntity)
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://sale-api.mall.example")?.reqShopRzSqAsync(map) },
                { view?.getShopRzSq(it!!) },
                error = { state, errMsg ->
                    if(errMsg != null){
                        view?.showToast(errMsg)
                    }
                    if(state != null){
                        view?.operate(state)
                    }
                },
                complete = {
                    view?.hideWaitDialog()
                })
    }

    /**
     * Builds its own map instead of using shopRzSqParams. It leaves out type, entity_type and
     * earnest, and it adds brand_idcard_back, which shopRzSqParams does not send.
     */
    override fun reqShopChanSq(shopRzXqEntity: ShopRzXqEntity) {
        val map = HashMap<String, String>()
        map["name"] = shopRzXqEntity.name
        map["license_code"] = shopRzXqEntity.license_code
        map["legal_name"] = shopRzXqEntity.legal_name
        map["idcard_num"] = shopRzXqEntity.idcard_num
        map["legal_mobile"] = shopRzXqEntity.legal_mobile
        map["province"] = shopRzXqEntity.province
        map["city"] = shopRzXqEntity.city
        map["area"] = shopRzXqEntity.area
        map["intro"] = shopRzXqEntity.intro
        map["idcard_front"] = shopRzXqEntity.idcard_front
        map["idcard_back"] = shopRzXqEntity.idcard_back
        map["business_licences"] = shopRzXqEntity.business_licences
        map["bank_licences"] = shopRzXqEntity.bank_licences
        map["brand_pic"] = shopRzXqEntity.brand_pic
        map["auth_pic"] = shopRzXqEntity.auth_pic
        map["brand_idcard_front"] = shopRzXqEntity.brand_idcard_front
        map["brand_idcard_back"] = shopRzXqEntity.brand_idcard_back
        map["category"] = shopRzXqEntity.category
        map["brand_type_new"] = shopRzXqEntity.brand_type_new
        map["brand_name"] = shopRzXqEntity.brand_name
        // The token goes in last, but HashMap keeps no order, so its position in this list has no
        // effect on the request.
        map["token"] = SPStaticUtils.getString("TOKEN","")
        view?.showWaitDialog()
        launchRequest({ ApiHelper.api("https://sale-api.mall.example")?.reqShopChanSqAsync(map) },
                { view?.getShopChanSq(it!!) },
                error = { state, errMsg ->
                    if(errMsg != null){
                        view?.showToast(errMsg)
                    }
                    if(state != null){
                        view?.operate(state)
                    }
                },
                complete = {
                    view?.hideWaitDialog()
                })
    }

    /**
     * This request sends no token and shows no wait dialog, which is why complete is empty.
     */
    override fun reqJyLmInfo(entity_type: String) {
        val map = HashMap<String, String>()
        // entity_type is the only field in this request.
        map.put("entity_type",entity_type)
        launchRequest({ ApiHelper.api("https://sale-api.mall.example")?.reqShopJYLMAsync(map) },
                { view?.getJyLmInfo(it!!) },
                error = { state, errMsg ->
                    if(errMsg != null){
                        view?.showToast(errMsg)
                    }
                    if(state != null){
                        view?.operate(state)
                    }
                },
                complete = {

                })
    }


}

/** The fields of a shop application as reqShopRzSqAsync takes them, with the saved token. */
internal fun shopRzSqParams(shopRzXqEntity: ShopRzXqEntity): HashMap<String, String> {
    // Each entity field is copied as it is, so an empty field is sent as an empty string rather
    // than left out.
    val map = HashMap<String, String>()
    map["type"] = shopRzXqEntity.type
    map["entity_type"] = shopRzXqEntity.entity_type
    map["earnest"] = shopRzXqEntity.earnest
    map["name"] = shopRzXqEntity.name
    map["license_code"] = shopRzXqEntity.license_code
    map["legal_name"] = shopRzXqEntity.legal_name
    map["idcard_num"] = shopRzXqEntity.idcard_num
    map["legal_mobile"] = shopRzXqEntity.legal_mobile
    map["province"] = shopRzXqEntity.province
    map["city"] = shopRzXqEntity.city
    map["area"] = shopRzXqEntity.area
    map["intro"] = shopRzXqEntity.intro
    map["idcard_front"] = shopRzXqEntity.idcard_front
    map["idcard_back"] = shopRzXqEntity.idcard_back
    map["business_licences"] = shopRzXqEntity.business_licences
    map["bank_licences"] = shopRzXqEntity.bank_licences
    map["brand_pic"] = shopRzXqEntity.brand_pic
    map["auth_pic"] = shopRzXqEntity.auth_pic
    map["brand_idcard_front"] = shopRzXqEntity.brand_idcard_front
    map["category"] = shopRzXqEntity.category
    map["brand_type_new"] = shopRzXqEntity.brand_type_new
    map["brand_name"] = shopRzXqEntity.brand_name
    map["token"] = SPStaticUtils.getString("TOKEN","")
    return map
}
