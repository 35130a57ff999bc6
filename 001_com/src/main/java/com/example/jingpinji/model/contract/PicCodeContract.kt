/*
 * Declares a view that takes a PicCodeEntity and a LicenseEntity, and a presenter typed to that
 * view. reqPicCode takes no input, while reqLicense needs both a store_id and a code_num as
 * non-null strings.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.LicenseEntity
import com.example.jingpinji.model.bean.PicCodeEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface PicCodeContract {
    interface PicCodeView : BaseMvpView {
        fun getPicCode(data: PicCodeEntity)
        fun getLicense(data: LicenseEntity)
    }

    abstract class PicCodePresenter : KotlinPresenter<PicCodeView>() {
        internal abstract fun reqPicCode()
        internal abstract fun reqLicense(store_id: String, code_num: String)
    }
}
