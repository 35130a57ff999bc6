/*
 * Repeats two of XZContract's members, reqXzDetail by medal_id and reqShareContent by type and
 * zb_version. Their view callbacks take an XZDetailEntity and a ShereCEntity.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.XZDetailEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface XZDetailContract {

    interface XZDetailView : BaseMvpView {
        abstract fun getXzDetail(data: XZDetailEntity)

        abstract fun getShareContent(data: ShereCEntity)
    }

    abstract class XZDetailPresenter : KotlinPresenter<XZDetailView>() {
        internal abstract fun reqXzDetail(medal_id: String)

        internal abstract fun reqShareContent(type:Int,zb_version: String)
    }
}
