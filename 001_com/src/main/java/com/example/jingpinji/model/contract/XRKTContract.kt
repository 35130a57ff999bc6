/*
 * Declares one paged video list request taking page, count, type, video_type and isMore. The view
 * receives a VideoEntity and the same isMore flag.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.VideoEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface XRKTContract {


    interface XRKTView : BaseMvpView {
        abstract fun getXRKTList(entity: VideoEntity, isMore: Boolean)
    }

    abstract class XRKTPresenter : KotlinPresenter<XRKTView>() {

        internal abstract fun reqXRKTList(page: Int, count: Int, type: Int, video_type: Int, isMore: Boolean)
    }

}
