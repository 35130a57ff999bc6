/*
 * Declares the MVP contract for a store dialog. reqStoreDetail looks up a store by merchant_id and
 * the view gets a StoreDetailEntity, alongside the shared reqMainTj request.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.StoreDetailEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface DialogStoreContract {
    interface DialogStoreView : BaseMvpView {

        fun getStoreDetail(storeDetailEntity: StoreDetailEntity)  //获取信息
        fun getMainTj(data: EmptyEntity)  //获取信息
    }

    abstract class DialogStorePresenter : KotlinPresenter<DialogStoreView>() {
        internal abstract fun reqStoreDetail(merchant_id: String)  //获取信息
        internal abstract fun reqMainTj(access_token: String, is_quit: Int, position: String)//首页推拉
    }
}
