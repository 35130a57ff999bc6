/*
 * Declares four requests: an argument-free list whose callback takes a plain List of XzListEntity,
 * a paged XzPhEntity request with isMore, a detail lookup by medal_id, and a share request.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.XZDetailEntity
import com.example.jingpinji.model.bean.XzListEntity
import com.example.jingpinji.model.bean.XzPhEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface XZContract {

    interface XZView : BaseMvpView {
        abstract fun getXzList(data: List<XzListEntity>)

        abstract fun getXzPh(data: XzPhEntity, isMore: Boolean)

        abstract fun getXzDetail(data: XZDetailEntity)

        abstract fun getShareContent(data: ShereCEntity)
    }

    abstract class XZPresenter : KotlinPresenter<XZView>() {
        internal abstract fun reqXzList()

        internal abstract fun reqXzPh(page:Int,count:Int,isMore:Boolean)

        internal abstract fun reqXzDetail(medal_id: String)

        /**
         * Takes only type and zb_version, with no goods id, and the same signature appears in
         * XZDetailContract.
         */
        internal abstract fun reqShareContent(type:Int,zb_version: String)
    }
}
