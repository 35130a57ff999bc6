/*
 * A store search screen: the user types a keyword, taps tvMsg to save it to the local search
 * history and ask the presenter for page one, and the presenter answers through getSearchShopInfo,
 * which either replaces or appends the store list. The fields page, pagesize and name are shared
 * by the search tap, pull-to-refresh, load-more and the "PJSX" event, so every request uses
 * whatever keyword name last held. Typing switches between the history tag panel and the result
 * list. Tapping a store sends a tracking call and then opens that store's page.
 */
package com.example.jingpinji.view

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.KeyboardUtils
import com.example.jingpinji.api.utils.greendao.GreenDaoManager
import com.example.jingpinji.api.utils.greendao.SearchShopEntity
import com.example.jingpinji.api.widget.CustomRefreshHeader
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.StorePhEntity
import com.example.jingpinji.model.contract.SearchShopContract
import com.example.jingpinji.presenter.SearchShopPstImpl
import com.example.jingpinji.view.adapter.StoreAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.sylaren.baseui.activity.BaseMvpActivity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_search_shop.*

class SearchShopActivity: BaseMvpActivity<SearchShopContract.SearchShopView, SearchShopPstImpl>(),
    SearchShopContract.SearchShopView, StoreAdapter.OnGoShopPhClickListener {

    private val adapter: StoreAdapter by lazy {
        StoreAdapter(this, this)
    }
    // The last page loaded. It is reset to 1 for each fresh search and only incremented in
    // getSearchShopInfo when an appended page arrives.
    private var page=1
    private var pagesize=20
    // The keyword sent with every request. It stays empty until a search tap or a history tag sets
    // it.
    private var name=""

    override fun getLayoutId(): Int {
        return R.layout.activity_search_shop
    }

    @SuppressLint("CheckResult")
    override fun initView(rootView: View) {
        setAppBarView(linear)
        showHis()
        //列表
        search_order_recyclerivew.layoutManager = LinearLayoutManager(this)
        search_order_recyclerivew.adapter = adapter
        // A "1" posted on this channel reloads page one of the current keyword, replacing the
        // list. Any other value is ignored.
        LiveEventBus.get("PJSX", String::class.java)
            .observe(this) {
                if (it == "1") {
                    page = 1
                    getPresenter()!!.reqSearchShopInfo(name, page,pagesize,false)
                }
            }
        initListener()
        //显示键盘
        et_search_key.postDelayed({
            et_search_key.requestFocus()
            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(et_search_key, 0)
        }, 500)
    }

    /**
     * 监听
     */
    @SuppressLint("CheckResult")
    fun initListener() {
        val cHead = CustomRefreshHeader(this)
        //设置 Header 背景颜色
        cHead.setLlBackgColor(R.color.white)
        smartRefreshLayoutSearchOrder.setRefreshHeader(cHead)
        smartRefreshLayoutSearchOrder.setEnableScrollContentWhenLoaded(true)
        // finishRefresh(1000) closes the header after 1000 ms whether or not the response has
        // arrived yet.
        smartRefreshLayoutSearchOrder.setOnRefreshListener { //刷新
            page=1
            getPresenter()!!.reqSearchShopInfo(name, page,pagesize,false)
            smartRefreshLayoutSearchOrder.finishRefresh(1000)
        }
        smartRefreshLayoutSearchOrder.setOnLoadMoreListener { //加载更多
            // page advances only when the next page arrives, and isMore=true makes the result append
            // instead of replace.
            getPresenter()!!.reqSearchShopInfo(name, page + 1,pagesize,true)
            smartRefreshLayoutSearchOrder.finishLoadMore(1000)
        }
        tvMsg.setOnClickListener(this)
        img_back.setOnClickListener(this)
        img_del.setOnClickListener(this)
        et_search_key.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // 去掉输入中的空格
                    if (s.toString().contains(" ")) {
                        val str = s.toString().split(" ")
                        val content = StringBuffer()
                        for (i in str) {
                            content.append(i)
                        }
                        et_search_key.setText(content.toString())
                        et_search_key.setSelection(start)
                    }
                    // Every edit empties the results. Empty text shows the history panel and hides
                    // the no-results view; other text shows the (now empty) result area until a
                    // search is submitted.
                    adapter.clear()
                    if (IsNullOrEmpty.isEmptyString(s.toString())) {
                        smartRefreshLayoutSearchOrder.visibility = View.GONE
                        linear_search.visibility = View.VISIBLE
                        //无记录
                        ll_order_msg_sear.visibility = View.GONE
                    } else {
                        smartRefreshLayoutSearchOrder.visibility = View.VISIBLE
                        linear_search.visibility = View.GONE
                    }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.img_back-> finish()
            R.id.img_del->{
                // The tags are rebuilt from the store so the cleared history disappears from the
                // panel.
                GreenDaoManager().delShopInfo()
                showHis()
            }
            R.id.tvMsg -> {
                // Only surrounding whitespace is trimmed; inner spaces were already stripped while
                // typing. A blank keyword shows a toast and sends no request.
                name=et_search_key.text.trim().toString()
                Log.e("搜索名字：","====$name=====")
                if (IsNullOrEmpty.isEmptyString(name)) {
                    showToast("请输入要搜索的内容")
                    return
                }
                //缓存
                val searInfo = SearchShopEntity()
                searInfo.resultTag = name
                // The keyword is inserted only when searchByWhereShop returns false, and showHis
                // then redraws the tags.
                val boln = GreenDaoManager().searchByWhereShop(name)
                if (!boln) {
                    GreenDaoManager().insertShop(searInfo)
                }
                showHis()
                page=1
                getPresenter()!!.reqSearchShopInfo(name, page,pagesize,false)
            }
            else -> {}
        }
    }

    // Errors leave the list and panel visibility unchanged.
    override fun onError() {

    }

    override fun onGoShopPhClick(data: StorePhEntity.StorePhItem) {
        // "141" is stored under POSITION and read straight back, so reqMainTj receives it together
        // with the saved TRACKKEY. getMainTj ignores the reply.
        SPStaticUtils.put("POSITION", "141")
        getPresenter()?.reqMainTj(
            SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString("POSITION")
        )
        startActivity(
            Intent(this, StoreMainActivity::class.java)
                .putExtra("STOREID", data.merchant_id_no)
                .putExtra("SOURCE", 1)
                .putExtra("COUPONID", "")
        )
    }

    // Builds a new TagAdapter from findShop on every call; the !! throws if the lookup returns
    // null. Tags are capped at 5 lines.
    fun showHis() {
        //显示已搜索
        val info = GreenDaoManager().findShop()!!
        val adapter: TagAdapter<SearchShopEntity> =
            object : TagAdapter<SearchShopEntity>(info) {
                override fun getView(
                    parent: FlowLayout,
                    position: Int,
                    srarchInfo: SearchShopEntity
                ): View? {
                    val historyText = LayoutInflater.from(
                        getMActivity()
                    ).inflate(R.layout.item_tag, parent, false) as TextView
                    historyText.text = srarchInfo.resultTag
                    return historyText
                }
            }
        tag_history.setMaxLine(5)
        tag_history.adapter = adapter
        // A tag fills the box and name but does not search. setText then runs onTextChanged, which
        // clears the list and shows the result area. Returning false means the tap is not reported
        // as consumed.
        tag_history.setOnTagClickListener { view, position, parent ->
            KeyboardUtils.hideKeyboard(et_search_key)
            name=info[position].resultTag
            et_search_key.setText(name)
            false
        }
        tag_history.setOnSelectListener {
        }
        // Marks the first tag as selected.
        adapter.setSelectedList(0)
    }

    override fun getSearchShopInfo(data: StorePhEntity, isMore: Boolean) {
        // A load-more request asked for page+1, so incrementing here keeps page in step. Example:
        // with page=1 the request asks for 2, and page becomes 2 when it arrives. An empty page
        // appends nothing but still advances page.
        if (isMore) {
            page++
            if (data.list != null && !data.list.isEmpty()) {
                adapter.addDatas(data.list)
            }
        } else {
            // A fresh search reads data.list directly. An empty result shows the no-results view;
            // otherwise the list is shown. Either way the adapter's contents are replaced.
            if (data.list.isEmpty()) {
                smartRefreshLayoutSearchOrder.visibility = View.GONE
                ll_order_msg_sear.visibility = View.VISIBLE
                linear_search.visibility = View.GONE
            } else {
                smartRefreshLayoutSearchOrder.visibility = View.VISIBLE
                ll_order_msg_sear.visibility = View.GONE
                linear_search.visibility = View.GONE
            }
            adapter.setDatas(data.list)
        }
    }

    // The tracking reply carries nothing the screen uses.
    override fun getMainTj(data: EmptyEntity) {
    }
}
