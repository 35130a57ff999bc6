/*
 * Declares the contract between a personal-info view and its presenter. The view has six
 * callbacks, which take the profile, the area and street address lists, the job list, the edit
 * result and an StsTokenEntity. The presenter is tied to that view through KotlinPresenter's type
 * parameter. Its request methods are internal abstract, so only subclasses in the same module can
 * see and implement them.
 */
package com.example.jingpinji.model.contract

import com.example.jingpinji.model.bean.AddressListEntity
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.example.jingpinji.model.bean.JobEntity
import com.example.jingpinji.model.bean.MyInfoEntity
import com.example.jingpinji.model.bean.StsTokenEntity
import com.sylaren.baseui.mvp.BaseMvpView
import com.sylaren.baseui.mvp.KotlinPresenter

interface PersionInfoContract {
    interface PersionInfoView : BaseMvpView {
        fun getPersionInfo(myInfo: MyInfoEntity)
        fun getAddressArea(addressListEntity: AddressListEntity)
        fun getAddressStreet(addressListEntity: AddressListEntity)
        fun getJobList(data:List<JobEntity>)
        fun getEditPerInfoRes(data:EmptyIntEntity)
        fun getStsInfo(stsTokenEntity: StsTokenEntity)
    }

    abstract class PersionInfoPresenter : KotlinPresenter<PersionInfoView>() {
        internal abstract fun reqPersionInfo()
        internal abstract fun reqAddressArea()
        /**
         * The street request takes one id string, while the area request takes none.
         */
        internal abstract fun reqAddressStreet(id: String)
        internal abstract fun reqJobList()
        /**
         * All seven edit fields are non-null String parameters, so a caller has to pass a value
         * for every field, including ones it leaves unchanged.
         */
        internal abstract fun reqEditPerInfo(nickname:String,signature:String,sex:String,birthday:String,job:String,head_icon:String,address:String)
        internal abstract fun reqStsToken()
    }
}
