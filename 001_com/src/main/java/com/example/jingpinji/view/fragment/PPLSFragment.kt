/*
 * Takes part in the shop fragment contract but only inflates the fragment_study layout; it sets up
 * no views or listeners and discards the main info, goods and tracking results it receives.
 */
package com.example.jingpinji.view.fragment

import android.view.View
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.HzEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.UrlEntity
import com.example.jingpinji.model.contract.ShopFragmentContract
import com.example.jingpinji.presenter.ShopFragmentImpl
import com.sylaren.baseui.fragment.BaseMvpFragment

class PPLSFragment : BaseMvpFragment<ShopFragmentContract.ShopFragmentView, ShopFragmentImpl>(),ShopFragmentContract.ShopFragmentView {

    companion object {
        /**
         * Takes no arguments, so an instance the system re-creates has nothing to restore.
         */
        fun newInstance(): PPLSFragment {
            return PPLSFragment()
        }
    }

    override fun getLayoutId(): Int {
        // Every instance uses the same layout, since the fragment has no state to choose between
        // layouts.
        return R.layout.fragment_study
    }

    override fun initView(view: View) {

    }

    override fun initListener() {
    }

    override fun getMainInfo(data: MainInfoEntity) {}

    override fun getGoods(goods: GoodsEntity, isMore: Boolean) {}

    override fun getHzInfo(data: HzEntity) {
        TODO("Not yet implemented")
    }

    override fun getJdUrl(data: UrlEntity) {
        TODO("Not yet implemented")
    }

    override fun getClickNum(data: EmptyEntity) {
        TODO("Not yet implemented")
    }
    override fun getMainTj(data: EmptyEntity){}


}
