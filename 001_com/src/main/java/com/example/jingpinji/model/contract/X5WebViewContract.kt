/*
 * Declares five presenter requests and five view callbacks. Two requests, reqSec and reqStsToken,
 * take no arguments, and the view has two callbacks taking a StsTokenEntity, getSec and
 * getStsInfo.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface X5WebViewContract {

    interface X5WebViewView : BaseMvpView {
        abstract fun getUploadVideoRes(data: EmptyEntity)

        abstract fun getSec(data: StsTokenEntity)

        abstract fun getShareContent(data: ShereCEntity, jsonStr: String)

        abstract fun getStsInfo(stsTokenEntity: StsTokenEntity)

        abstract fun getMainTj(data: EmptyEntity)
    }

    abstract class X5WebViewPresenter : KotlinPresenter<X5WebViewView>() {
        internal abstract fun reqUploadVideo(vid: String)

        internal abstract fun reqSec()

        /**
         * jsonStr is passed with the share request and appears again in getShareContent, so the
         * caller's string can arrive together with the share content.
         */
        internal abstract fun reqShareContent(goods_id:String,type:Int,goods_name:String,zb_version: String,jsonStr:String)

        internal abstract fun reqStsToken()

        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)
    }
}
