package com.example.jingpinji.view.fragment

import android.os.CountDownTimer
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.HzEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.contract.ShopFragmentContract
import com.example.jingpinji.presenter.ShopFragmentImpl
import com.example.jingpinji.view.adapter.MainHdAdapter
import com.example.jingpinji.view.adapter.ShopAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment

/**
 * Acts as the presenter's view and as the listener for both ShopAdapter click callbacks.
 */
class ShopMainFragment :
    BaseMvpFragment<ShopFragmentContract.ShopFragmentView, ShopFragmentImpl>(),
    ShopFragmentContract.ShopFragmentView, ShopAdapter.OnGoodClickListener, ShopAdapter.OnHzSClickListener {

    private var mainEntity: MainInfoEntity? = null

    private var adapter: ShopAdapter? = null


    var items: List<GoodItem>? = null
    private var hzEntity: HzEntity? = null

    private var page: Int = 1
    var countDownTimer1: CountDownTimer? = null
    var countDownTimer2: CountDownTimer? = null
    var countDownTimer3: CountDownTimer? = null
    var countDownTimer4: CountDownTimer? = null
    /**
     * Starts as null, so any notification through it must allow for no listener.
     */
    private var listener: OnBackInfoListener? = null
    private var entitys: MutableList<List<GoodItem>> = ArrayList()
    private var dyh = 0
    /**
     * lazy defers construction to the first read of hdAdapter, and requireActivity() throws
     * IllegalStateException if the fragment is not attached at that moment, so the first access
     * must come after attach.
     */
    private val hdAdapter: MainHdAdapter by lazy {
        MainHdAdapter(requireActivity())
    }
    private var track_key: String = ""

    companion object {
        /**
         * Uses the no-argument constructor, which Android also calls when it re-creates the
         * fragment, so nothing is passed in here; anything needed after re-creation must come from
         * arguments or saved state.
         */
        fun newInstance(): ShopMainFragment {
            return ShopMainFragment()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_rqhd
    }


    interface OnBackInfoListener {
        /**
         * data is non-null, so callers must already hold a MainInfoEntity before notifying.
         */
        fun onUpdateInfo(data: MainInfoEntity)
    }

    // Placeholder goods shown before real data is loaded
    private val lists = mutableListOf(
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        ),
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        ),
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        ),
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        ),
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        ),
        GoodItem(
            "示例商城商品",
            "",
            "",
            "",
            GoodItem.MerchantInfo("",""),
            1,
            0,
            mutableListOf<String>(""),
            mutableListOf(""),
            mutableListOf(""),
            mutableListOf<String>(""),
            0,"","","",""
        )
    )
}
