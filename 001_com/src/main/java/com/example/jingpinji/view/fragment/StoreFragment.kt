/*
 * Shows one of two store lists in a single RecyclerView, chosen by `type`: 0 lists newly joined
 * stores through NewShopRzAdapter, and 1 lists a paged store ranking through StorePhAdapter.
 * Loading is lazy. Both initView and setUserVisibleHint call loadLazy, which asks the presenter
 * only after the view exists and the page is visible, and only the first time. The presenter
 * replies through getNewShopRes or getDpPh, which fill the adapter or show the empty-text view.
 * flushData and loadMoreDatas let a caller reload or page on, and a tap on a store in either list
 * sends a tracking request and opens StoreMainActivity.
 */
package com.example.jingpinji.view.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.NewRzEntity
import com.example.jingpinji.model.bean.ShopXlEntity
import com.example.jingpinji.model.bean.StorePhEntity
import com.example.jingpinji.model.contract.ShopDpContract
import com.example.jingpinji.presenter.ShopDpImpl
import com.example.jingpinji.view.StoreMainActivity
import com.example.jingpinji.view.adapter.NewShopRzAdapter
import com.example.jingpinji.view.adapter.StorePhAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment

class StoreFragment : BaseMvpFragment<ShopDpContract.ShopDpView, ShopDpImpl>(), ShopDpContract.ShopDpView, NewShopRzAdapter.OnGoShopClickListener,
    StorePhAdapter.OnGoShopPhClickListener {
    /**
     * Set in initView; until then loadLazy does nothing, since it needs the RecyclerView and the
     * empty-text view.
     */
    private var isInit = false
    /**
     * Set by the first load so that later visibility changes don't reload; flushData reloads
     * without checking it.
     */
    private var isLoadOver = false
    private var isVisibleUser = false
    /**
     * 0 selects the new-store list and 1 the ranking; any other value attaches no adapter and
     * loads nothing.
     */
    var type: Int = 0
    /**
     * Last ranking page shown. Only getDpPh advances it, when a load-more result arrives, so a
     * request that never answers leaves it unchanged.
     */
    private var page = 1
    private var count = 20
    /**
     * Lazy because requireActivity needs the fragment attached; the fragment itself is passed as
     * the click listener.
     */
    private val adapter by lazy { NewShopRzAdapter(requireActivity(), this@StoreFragment) }
    private val adapterPh by lazy { StorePhAdapter(requireActivity(), this@StoreFragment) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_store
    }

    companion object {
        fun instance(type: Int): StoreFragment {
            val storeInstance = StoreFragment()
            storeInstance.initType(type)
            return storeInstance
        }
    }

    private fun initType(type: Int) {
        this.type = type
        // kept in the arguments, which the system restores when it re-creates the fragment
        arguments = bundleOf("type" to type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read back before super.onCreate so that a re-created fragment gets the same list as the
        // one built by instance.
        arguments?.let { type = it.getInt("type") }
        super.onCreate(savedInstanceState)
    }

    override fun initView(view: View) {
        isInit = true
        // 初始化店铺列表
        requireView().findViewById<RecyclerView>(R.id.mtRecyclerivew).setLayoutManager(LinearLayoutManager(requireActivity()))
        when (type) {
            0 -> {
                requireView().findViewById<RecyclerView>(R.id.mtRecyclerivew).setAdapter(adapter)
            }

            1 -> {
                requireView().findViewById<RecyclerView>(R.id.mtRecyclerivew).setAdapter(adapterPh)
            }
        }
        // Covers the case where the page became visible before the view existed.
        loadLazy()
    }

    override fun initListener() {
    }

    /**
     * Visibility may change before or after initView, so both paths call loadLazy, and the load
     * runs once both gates hold.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isVisibleUser = isVisibleToUser
        loadLazy()
    }


    fun loadLazy() {
        if (!isInit || isLoadOver || !isVisibleUser) {
            return
        }
        // Marked before the request so a second call can't send it again.
        isLoadOver = true
        page = 1
        when (type) {
            0 -> {
                getPresenter()!!.reqNewShop()
                // Only the text is set here; getNewShopRes and getDpPh decide whether it is
                // visible.
                requireView().findViewById<TextView>(R.id.tvNoMtJuan).setText("暂无新入驻店铺")
            }

            1 -> {
                page = 1
                getPresenter()!!.reqDpPh(page, count, false)
                requireView().findViewById<TextView>(R.id.tvNoMtJuan).setText("暂无排名")
            }
        }
    }


    /**
     * Ignores the lazy gates. Passing isMore false makes the ranking result replace the list, not
     * extend it.
     */
    fun flushData() {
        when (type) {
            0 -> {
                getPresenter()!!.reqNewShop()
            }

            1 -> {
                page = 1
                getPresenter()!!.reqDpPh(page, count, false)
            }

        }
    }

    /**
     * Requests page + 1 with isMore true. For example, with page 1 it asks for 2, and getDpPh
     * moves page to 2 when the result arrives. The new-store list has no paging.
     */
    fun loadMoreDatas() {
        when (type) {
            0 -> {
            }

            1 -> {
                getPresenter()!!.reqDpPh(page + 1, count, true)
            }

        }
    }

    override fun getGoodInfo(goodEntity: ShopXlEntity?) {

    }

    override fun getNewShopRes(goodEntity: NewRzEntity?) {

        // A non-empty list replaces the adapter's data and hides the text; an empty list shows the
        // text but leaves earlier rows in place.
        if (goodEntity!!.list != null && goodEntity.list.size > 0) {
            requireView().findViewById<TextView>(R.id.tvNoMtJuan).setVisibility(View.GONE)
            adapter.setDatas(goodEntity.list as ArrayList)
        } else {
            requireView().findViewById<TextView>(R.id.tvNoMtJuan).setVisibility(View.VISIBLE)
        }
    }

    /**
     * isMore appends and advances page; otherwise a non-empty list replaces the rows, and an empty
     * one only shows the empty text.
     */
    override fun getDpPh(data: StorePhEntity, isMore: Boolean) {
        if (isMore) {
            page++
            adapterPh.addDatas(data.list as ArrayList)
        } else {
            if (data.list != null && data.list.size > 0) {
                requireView().findViewById<TextView>(R.id.tvNoMtJuan).setVisibility(View.GONE)
                adapterPh.setDatas(data.list as ArrayList)
            } else {
                requireView().findViewById<TextView>(R.id.tvNoMtJuan).setVisibility(View.VISIBLE)
            }
        }
    }

    override fun getMainTj(data: EmptyEntity) {

    }

    /**
     * Writes "141" under POSITION, then reads it back with TRACKKEY for the tracking call, and
     * opens the store by merchant_id with SOURCE 1 and an empty COUPONID.
     */
    override fun onGoShopClick(data: NewRzEntity.NewRzItem) {
        SPStaticUtils.put("POSITION", "141")
        getPresenter()?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
        startActivity(
            Intent(requireActivity(), StoreMainActivity::class.java).putExtra(
                "STOREID",
                data.merchant_id
            ).putExtra("SOURCE", 1).putExtra("COUPONID", "")
        )
    }

    /**
     * Same flow as onGoShopClick, except that the ranking item supplies merchant_id_no as STOREID.
     */
    override fun onGoShopPhClick(data: StorePhEntity.StorePhItem) {
        SPStaticUtils.put("POSITION", "141")
        getPresenter()?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
        startActivity(
            Intent(requireActivity(), StoreMainActivity::class.java).putExtra(
                "STOREID",
                data.merchant_id_no
            ).putExtra("SOURCE", 1).putExtra("COUPONID", "")
        )
    }
}
