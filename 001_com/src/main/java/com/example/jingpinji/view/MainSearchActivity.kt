/*
 * Runs a keyword search screen whose behaviour is fixed by the integer flag from the launching
 * intent. Flags 1 and 2 send keyword-only requests and show results through ThirdActAdapter; flags
 * 3, 4 and 5 send reqSearchList with merchant_id, a sort order and at most one filter, shown
 * through ShopSearchAdapter. Typing fetches suggestions. A confirmed keyword is stored in greenDAO
 * history, resets page and sort or filter state, and calls the presenter. Its replies arrive in
 * getSearchInfo, getPddSearchInfo or getTbSearchInfo, which replace or append rows and switch
 * between the history, results and no-result views.
 */
package com.example.jingpinji.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.FlowLayout
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.KeyboardUtils
import com.example.jingpinji.api.utils.greendao.GreenDaoManager
import com.example.jingpinji.api.utils.greendao.SearchInfoEntity
import com.example.jingpinji.api.utils.greendao.StoreSearchInfoEntity
import com.example.jingpinji.api.widget.CustomRefreshHeader
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.bean.SearchListEntity
import com.example.jingpinji.model.bean.SearchListItem
import com.example.jingpinji.model.bean.SearchSyEntity
import com.example.jingpinji.model.bean.SearchTypeEntity
import com.example.jingpinji.model.contract.SearchContract
import com.example.jingpinji.presenter.SearchImpl
import com.example.jingpinji.view.adapter.CoupAdapter
import com.example.jingpinji.view.adapter.SearchSyAdapter
import com.example.jingpinji.view.adapter.ShopSearchAdapter
import com.example.jingpinji.view.adapter.ThirdActAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.zhy.view.flowlayout.TagAdapter

/**
 * 类描述：搜索界面
 */
class MainSearchActivity : BaseMvpActivity<SearchContract.SearchView, SearchImpl>(), SearchContract.SearchView, View.OnClickListener, ShopSearchAdapter.OnGoodClickListener, ShopSearchAdapter.OnHzSClickListener {

    /**
     * Read once from the TZFLAG extra and 1 when absent; it selects the presenter call, the
     * results adapter and the history store. Its only later change is 4 to 3, made by the text
     * watcher when the box first gets non-empty text.
     */
    private var flag = 1//1、2:拼多多、淘宝搜索，3、4:商品搜索，5:店铺搜索
    /**
     * 1-based page of the list on screen. New searches, refreshes and sort or filter changes set
     * it to 1; it rises by one only in a reply callback whose isMore is true, so a load-more
     * request that never answers leaves it unchanged.
     */
    private var page = 1
    /**
     * Sort key sent as the second argument of reqSearchList: 0 from relaZh, 1 from relaXl, 2 from
     * relaJg, 3 from relaPj, 4 from relaDk; it always equals the argument passed to btnType.
     */
    private var word = 0//搜索条件
    /**
     * Direction sent with word: relaZh sends 0, the other buttons send 1 or 2 as set in their
     * click handlers.
     */
    private var word_type = 0//搜索升降序
    /**
     * Each counter holds 1 or 2 and picks the arrow btnType lights and, for relaJg and relaDk, the
     * next direction. A click on any sort button resets the other buttons' counters to 1, so
     * coming back to a button starts its cycle again.
     */
    private var dkClickNum = 1//点佣点击次数
    private var xlClickNum = 1//销量点击次数
    private var jgClickNum = 1//价格点击次数
    private var pjClickNum = 1//佣金点击次数
    /**
     * Suggestion list under the search box, built on first use; getSearchLx fills it and the text
     * watcher gives it the typed text as searchKey.
     */
    private val syAdapter by lazy { SearchSyAdapter(this) }
    /**
     * Results adapter for flags 3, 4 and 5; its click callbacks arrive in onOperate and
     * onHzsClick.
     */
    private var adapter: ShopSearchAdapter? = null
    /**
     * Results adapter for flags 1 and 2, fed by getPddSearchInfo and getTbSearchInfo.
     */
    private var thirdAdapter: ThirdActAdapter? = null
    /**
     * Filled from the suggest list of a first-page reply; its callback sets one of the four filter
     * fields below.
     */
    private var coupAdapter: CoupAdapter? = null//优惠券适配器
    /**
     * The chip callback keeps at most one of category_id, coupon and attr non-empty, and sets
     * level to "3" only together with category_id. Keyword searches and the back reset clear all
     * four.
     */
    private var category_id = ""//类目筛选
    private var coupon = ""//券筛选
    private var attr = ""//标签筛选
    private var level = ""//搜索级别
    /**
     * Set by every sort button click and cleared by the first getSearchInfo reply after it, which
     * then rebinds adapter to the list; keyword searches and the back reset clear it too.
     */
    private var isClickType = false//是否点击的综合、销量、价格、佣金、点佣
    /**
     * Read only for flag 4, where initView puts it in the search box and searches for it at once.
     */
    private var typeName: String? = null
    /**
     * First argument of every reqSearchList call; it is also stored with each flag 5 history
     * entry, and findStoreUser loads history by it.
     */
    private var merchant_id = ""//店铺搜索id

    override fun getLayoutId() = R.layout.activity_search

    override fun onError() {}

    /**
     * Order matters: flag, typeName and merchant_id are read before showHis and the adapter
     * constructors, which depend on flag, and initListener runs before the flag 4 prefill so that
     * the text watcher sees that setText.
     */
    override fun initView(rootView: View) {
        setAppBarView(findViewById(R.id.linear))
        val cHead = CustomRefreshHeader(this)
        cHead.setLlBackgColor(R.color.white)
        if (intent.hasExtra("TZFLAG")) {
            flag = intent.getIntExtra("TZFLAG", 0)
        }
        if (intent.hasExtra("TYPENAME")) {
            typeName = intent.getStringExtra("TYPENAME")
        }
        if (intent.hasExtra("merchant_id")) {
            merchant_id = intent.getStringExtra("merchant_id")!!
        }
        showHis()
        // Chip callback. Choice true clears every filter; otherwise data.type picks the single
        // filter that gets data.id. Example: a chip with type "1" and id "7" gives category_id
        // "7", level "3" and empty coupon and attr. word and word_type are kept, and page restarts
        // at 1.
        coupAdapter = CoupAdapter(this) { data, Choice ->
            page = 1
            if (Choice) {
                category_id = ""
                level = ""
                coupon = ""
                attr = ""
            } else {
                if (data.type == "2") {
                    category_id = ""
                    level = ""
                    attr = ""
                    coupon = data.id
                } else if (data.type == "1") {
                    category_id = data.id
                    level = "3"
                    coupon = ""
                    attr = ""
                } else {
                    category_id = ""
                    level = ""
                    coupon = ""
                    attr = data.id
                }
            }
            // This call and the sort buttons send attr. Refresh and load more send it too, and new
            // keyword searches send an empty tag filter.
            getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, attr, false)
        }
        // The chip row scrolls horizontally.
        findViewById<RecyclerView>(R.id.couponRecycler).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.couponRecycler).adapter = coupAdapter
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutSearch).setRefreshHeader(cHead)
        //加载完成时滚动列表显示新的内容
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutSearch).setEnableScrollContentWhenLoaded(true)
        // Pull-to-refresh repeats the current query from page 1 with isMore false, so the reply
        // replaces the list. Flags 3, 4 and 5 send the same request with the current sort and
        // filters.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutSearch).setOnRefreshListener { //下拉刷新
            page = 1
            when (flag) {
                1 -> {
                    getPresenter()!!.reqSearchPdd(page, 10, keyWord, false)
                }

                2 -> {
                    getPresenter()!!.reqSearchTb(page, 10, keyWord, false)
                }

                3 -> {
                    getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, attr, false)
                }

                4 -> {
                    getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, attr, false)
                }

                5 -> {
                    getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, attr, false)
                }
            }
            // Closes the header after a fixed 1000 ms delay, not when the reply arrives.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutSearch).finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutSearch).setOnLoadMoreListener { //上拉加载
            // The next page is requested, and page advances only when that page arrives; isMore
            // true makes the reply append instead of replace.
            when (flag) {
                1 -> {
                    getPresenter()!!.reqSearchPdd(page + 1, 10, keyWord, true)
                }

                2 -> {
                    getPresenter()!!.reqSearchTb(page + 1, 10, keyWord, true)
                }

                3 -> {
                    getPresenter()!!.reqSearchList(merchant_id, word, word_type, page + 1, 10, keyWord, "", category_id, level, coupon, attr, true)
                }

                4 -> {
                    getPresenter()!!.reqSearchList(merchant_id, word, word_type, page + 1, 10, keyWord, "", category_id, level, coupon, attr, true)
                }

                5 -> {
                    getPresenter()!!.reqSearchList(merchant_id, word, word_type, page + 1, 10, keyWord, "", category_id, level, coupon, attr, true)
                }
            }
            // As with refresh, the footer closes after 1000 ms whatever the reply does.
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutSearch).finishLoadMore(1000)
        }
        initListener()
        // Both adapters are built with the current flag, but only one is attached below.
        adapter = ShopSearchAdapter(flag, this, this, this)
        thirdAdapter = ThirdActAdapter(this, flag)
        // Two-column staggered grid, so layout positions 0 and 1 form the first row.
        findViewById<RecyclerView>(R.id.search_recyclerivew).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        //设置间距管理器
        findViewById<RecyclerView>(R.id.search_recyclerivew).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // The position is made 1-based, so 1 and 2 are the first row; only they get a 14
                // px top gap, and every item gets a 20 px bottom gap. outRect values are pixels,
                // not dp.
                var position = parent.getChildLayoutPosition(view)
                position++
                outRect.right = 0
                //设置垂直方向间距
                if (position in 1..2) {
                    outRect.top = 28 / 2
                }
                outRect.bottom = 40 / 2
            }
        })
        // Flags 3, 4 and 5 show ShopSearchAdapter. Any other flag shows ThirdActAdapter, whose
        // item click opens ThirdActGoodDetailActivity with the item's goods_sign and the current
        // flag.
        when (flag) {
            3, 4, 5 -> {
                findViewById<RecyclerView>(R.id.search_recyclerivew).adapter = adapter
            }
            else -> {
                findViewById<RecyclerView>(R.id.search_recyclerivew).adapter = thirdAdapter
                thirdAdapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
                    override fun onItemClick(position: Int, data: Any?) {
                        // Items here come from the PDDEntity lists that getPddSearchInfo and
                        // getTbSearchInfo pass in.
                        data as PDDEntity.PDDItem
                        startActivity(Intent(this@MainSearchActivity, ThirdActGoodDetailActivity::class.java)
                                .putExtra("GOODSIGN", data.goods_sign).putExtra("ACTFLAG", flag)
                        )
                    }

                    override fun onItemLongClick(position: Int, data: Any?) {}
                })
            }
        }

        // Sort buttons share one sequence: mark a sort click, restart at page 1, set word, reset
        // the other counters, grey every button with BtnInit, light this one with btnType, set
        // word_type, then request with the current filters. relaPj always sends word_type 2 and
        // lights the down arrow, since pjClickNum stays 1.
        findViewById<RelativeLayout>(R.id.relaPj).setOnClickListener {
            isClickType = true
            page = 1
            word = 3
            dkClickNum = 1
            xlClickNum = 1
            jgClickNum = 1
            BtnInit()
            btnType(3)
            word_type = 2//排序升降序，1升 2降
            getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, attr, false)
        }
        // relaJg alternates: with jgClickNum 1 it lights the up arrow, sends word_type 1 and moves
        // the counter to 2; the next click lights the down arrow, sends 2 and resets it. btnType
        // runs before the toggle, so the arrow matches the direction sent.
        findViewById<RelativeLayout>(R.id.relaJg).setOnClickListener {
            isClickType = true
            page = 1
            word = 2
            xlClickNum = 1
            dkClickNum = 1
            pjClickNum = 1
            BtnInit()
            btnType(2)
            if (jgClickNum == 1) {
                word_type = 1
                jgClickNum += 1
            } else {
                word_type = 2
                jgClickNum = 1
            }
            getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, attr, false)
        }
        // relaDk alternates the other way: the first click lights the down arrow and sends 2, the
        // second lights the up arrow and sends 1.
        findViewById<RelativeLayout>(R.id.relaDk).setOnClickListener {
            isClickType = true
            page = 1
            word = 4
            jgClickNum = 1
            xlClickNum = 1
            pjClickNum = 1
            BtnInit()
            btnType(4)
            if (dkClickNum == 1) {
                word_type = 2
                dkClickNum += 1
            } else {
                word_type = 1
                dkClickNum = 1
            }
            getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, attr, false)
        }
        // relaXl always sends word_type 2; xlClickNum is never raised, so btnType(1) lights the
        // down arrow.
        findViewById<RelativeLayout>(R.id.relaXl).setOnClickListener {
            isClickType = true
            page = 1
            word = 1
            jgClickNum = 1
            dkClickNum = 1
            pjClickNum = 1
            BtnInit()
            btnType(1)
            word_type = 2//排序升降序，1升 2降
            getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, attr, false)
        }
        // relaZh restores the default order: word 0, word_type 0 and every counter at 1.
        findViewById<RelativeLayout>(R.id.relaZh).setOnClickListener {
            isClickType = true
            page = 1
            word = 0
            word_type = 0
            xlClickNum = 1
            dkClickNum = 1
            jgClickNum = 1
            pjClickNum = 1
            BtnInit()
            btnType(0)
            getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, attr, false)
        }
        // Flag 4 searches for typeName at once. When typeName is non-empty, the text watcher
        // attached in initListener reacts to this setText by turning flag into 3, hiding the edit
        // box and requesting suggestions, all before the steps below.
        if (flag == 4) {
            findViewById<EditText>(R.id.et_search_key).setText(typeName!!.toString())
            keyWord = findViewById<EditText>(R.id.et_search_key).text.toString().trim()
            Log.e("搜索名字：", "====$keyWord=====")
            if (IsNullOrEmpty.isEmptyString(keyWord)) {
                showToast("请输入要搜索的内容")
                return
            }
            val searInfo = SearchInfoEntity()
            searInfo.resultTag = keyWord
            // History is deduplicated: the entry is inserted only when searchByWhere finds no
            // record for this keyword, then showHis rebuilds the tags.
            val boln = GreenDaoManager().searchByWhere(keyWord)
            if (!boln) {
                GreenDaoManager().insertUser(searInfo)
            }
            showHis()
            page = 1
            getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, "", false)
        } else {
            //弹出软键盘
            findViewById<EditText>(R.id.et_search_key).postDelayed({
                findViewById<EditText>(R.id.et_search_key).requestFocus()
                val inputManager = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                inputManager.showSoftInput(findViewById<EditText>(R.id.et_search_key), 0)
            }, 500)
        }
        findViewById<RecyclerView>(R.id.recyclerSy).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerSy).adapter = syAdapter
    }

    /**
     * Wires the clicks, the keyboard search action, the text watcher, the scroll-to-top button and
     * the suggestion list. initView calls it once; the closures read adapter, thirdAdapter and
     * flag from the fields when they fire, not when registered.
     */
    fun initListener() {
        findViewById<TextView>(R.id.tvMsg).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_del).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.relaSearcyOut).setOnClickListener(this)
        findViewById<ImageView>(R.id.imgSyClose).setOnClickListener(this)
        // The keyboard's search key hides the keyboard and runs searchResult; returning false
        // leaves the default action handling in place.
        findViewById<EditText>(R.id.et_search_key).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.et_search_key))
                searchResult()
            }
            false
        }
        findViewById<EditText>(R.id.et_search_key).addTextChangedListener(object : TextWatcher {
            // Runs on every edit, including setText calls made by this activity.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Spaces are removed: "a b" is rewritten as "ab" and the cursor goes to start.
                // That setText re-enters this method with the cleaned text.
                if (s.toString().contains(" ")) {
                    val str = s.toString().split(" ")
                    val content = StringBuffer()
                    for (s in str) {
                        content.append(s)
                    }
                    findViewById<EditText>(R.id.et_search_key).setText(content.toString())
                    findViewById<EditText>(R.id.et_search_key).setSelection(start)
                }
                // Any edit empties the visible results: adapter for flags 3 and 5, thirdAdapter
                // otherwise, which includes flag 4 before it becomes 3.
                when (flag) {
                    3, 5 -> {
                        adapter!!.clear()
                    }

                    else -> {
                        thirdAdapter!!.clear()
                    }
                }
                // Non-empty text asks for suggestions. With flag 4 this first non-empty text
                // switches to product search (flag 3) and shows the text in the tvSy label instead
                // of the suggestion list.
                if (!IsNullOrEmpty.isEmptyString(s.toString())) {
                    if (flag == 4) {
                        flag = 3
                        findViewById<RecyclerView>(R.id.recyclerSy).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.relaSy).visibility = View.VISIBLE
                        findViewById<EditText>(R.id.et_search_key).visibility = View.GONE
                        findViewById<TextView>(R.id.tvSy).text = s.toString()
                    } else {
                        findViewById<RecyclerView>(R.id.recyclerSy).visibility = View.VISIBLE
                    }
                    syAdapter.searchKey = s.toString()
                    getPresenter()?.reqSearchLx(s.toString())
                } else {
                    // Empty text returns to the history view and hides results, suggestions and
                    // the no-result message.
                    findViewById<RelativeLayout>(R.id.relaContent).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.recyclerSy).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_search).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_no_search_info).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<RecyclerView>(R.id.search_recyclerivew).setOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, the scroll-to-top button shows only if the first fully
                // visible item of the first column is past position 2: 5 shows it, while 1, 0 and
                // -1 (none fully visible) hide it.
                val manager = recyclerView.layoutManager as StaggeredGridLayoutManager?
                //空闲状态
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    findViewById<ImageView>(R.id.imgTopSearch).visibility = if (manager!!.findFirstCompletelyVisibleItemPositions(null)[0] > 2) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    when (manager.findFirstCompletelyVisibleItemPositions(null)[0]) {
                        -1, 0 -> findViewById<ImageView>(R.id.imgTopSearch).visibility = View.GONE
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
        // Jumps to the top without animation and hides itself.
        findViewById<ImageView>(R.id.imgTopSearch).setOnClickListener {
            findViewById<ImageView>(R.id.imgTopSearch).visibility = View.GONE
            findViewById<RecyclerView>(R.id.search_recyclerivew)!!.scrollToPosition(0)
        }
        // Tapping a suggestion makes it the keyword and runs the steps of searchResult; for flags
        // 3 and 5 it also hides linear_search. Only flags 1, 2, 3 and 5 send a request.
        syAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                // This setText fires the text watcher, which asks for suggestions for the chosen
                // text again.
                findViewById<EditText>(R.id.et_search_key).setText(data as String)
                keyWord = findViewById<EditText>(R.id.et_search_key).text.toString().trim()
                Log.e("搜索名字：", "====$keyWord=====")
                if (IsNullOrEmpty.isEmptyString(keyWord)) {
                    showToast("请输入要搜索的内容")
                    return
                }
                // Flag 5 keeps separate history per store: each entry carries merchant_id.
                if (flag == 5) {
                    val searInfo = StoreSearchInfoEntity()
                    searInfo.resultTag = keyWord
                    searInfo.storeId = merchant_id
                    val boln = GreenDaoManager().searchStoreByWhere(keyWord)
                    if (!boln) {
                        GreenDaoManager().insertStoreUser(searInfo)
                    }
                } else {
                    val searInfo = SearchInfoEntity()
                    searInfo.resultTag = keyWord
                    val boln = GreenDaoManager().searchByWhere(keyWord)
                    if (!boln) {
                        GreenDaoManager().insertUser(searInfo)
                    }
                }
                showHis()
                page = 1
                when (flag) {
                    1 -> {
                        getPresenter()!!.reqSearchPdd(page, 10, keyWord, false)
                    }

                    2 -> {
                        getPresenter()!!.reqSearchTb(page, 10, keyWord, false)
                    }

                    // A new keyword resets the sort buttons, the counters, the selected chip (-1
                    // means none) and all filters, and sends an empty attr.
                    3, 5 -> {
                        findViewById<LinearLayout>(R.id.linear_search).visibility = View.GONE
                        findViewById<RecyclerView>(R.id.recyclerSy).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.relaSy).visibility = View.VISIBLE
                        findViewById<EditText>(R.id.et_search_key).visibility = View.GONE
                        findViewById<TextView>(R.id.tvSy).text = keyWord
                        isClickType = false
                        page = 1
                        word = 0
                        word_type = 0
                        xlClickNum = 1
                        dkClickNum = 1
                        jgClickNum = 1
                        pjClickNum = 1
                        BtnInit()
                        btnType(0)
                        coupAdapter!!.isSelectPosition = -1
                        word = 0
                        word_type = 0
                        page = 1
                        category_id = ""
                        coupon = ""
                        level = ""
                        attr = ""
                        getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, "", false)
                    }
                }
            }

            override fun onItemLongClick(position: Int, data: Any?) {}
        })
    }

    /**
     * Last confirmed search text, trimmed. Refresh, load more, the chip callback and every sort
     * button send this value, so editing the box alone does not change what they request.
     */
    var keyWord = ""

    /**
     * Handles the clicks registered in initListener.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Back has two levels: while results are shown, it clears keyword, sort, filters and
            // the box and returns to the history view; otherwise it closes the activity.
            R.id.img_back -> {
                if (findViewById<RelativeLayout>(R.id.relaContent).visibility == View.VISIBLE) {
                    isClickType = false
                    page = 1
                    word = 0
                    word_type = 0
                    xlClickNum = 1
                    dkClickNum = 1
                    jgClickNum = 1
                    pjClickNum = 1
                    BtnInit()
                    btnType(0)
                    coupAdapter!!.isSelectPosition = -1
                    word = 0
                    word_type = 0
                    page = 1
                    category_id = ""
                    keyWord = ""
                    coupon = ""
                    level = ""
                    attr = ""
                    findViewById<EditText>(R.id.et_search_key).setText("")
                    findViewById<RelativeLayout>(R.id.relaContent).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linear_search).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.ll_no_search_info).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.relaSy).visibility = View.GONE
                    findViewById<EditText>(R.id.et_search_key).visibility = View.VISIBLE
                } else {
                    finish()
                }
            }

            // Closes the keyword label and brings back an empty edit box; setText runs the
            // watcher's empty branch, which hides results and shows history.
            R.id.imgSyClose -> {
                keyWord = ""
                findViewById<EditText>(R.id.et_search_key).setText(keyWord)
                findViewById<LinearLayout>(R.id.relaSy).visibility = View.GONE
                findViewById<EditText>(R.id.et_search_key).visibility = View.VISIBLE
            }

            R.id.tvMsg -> {
                searchResult()
            }

            // Clears the history kind in use (store history for flag 5) and redraws the tags.
            R.id.img_del -> {
                if (flag == 5) {
                    GreenDaoManager().delStoreUser()
                } else {
                    GreenDaoManager().delUser()
                }
                showHis()
            }

            // Reopens the edit box with the cursor after keyWord. The visibility change runs at
            // once; focus and the keyboard request follow 500 ms later.
            R.id.relaSearcyOut -> {
                //弹出软键盘
                findViewById<EditText>(R.id.et_search_key).postDelayed({
                    findViewById<EditText>(R.id.et_search_key).requestFocus()
                    findViewById<EditText>(R.id.et_search_key).setSelection(keyWord.length)
                    val inputManager = getSystemService(
                            Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    inputManager.showSoftInput(findViewById<EditText>(R.id.et_search_key), 0)
                }, 500)
                findViewById<LinearLayout>(R.id.relaSy).visibility = View.GONE
                findViewById<EditText>(R.id.et_search_key).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads and trims the box, rejects empty text with a toast, records history, restarts paging
     * at 1 and sends the request that matches flag. Example: "  shoes " is searched as "shoes".
     * Flag 4 sends nothing here.
     */
    fun searchResult() {
        keyWord = findViewById<EditText>(R.id.et_search_key).text.toString().trim()
        Log.e("搜索名字：", "====$keyWord=====")
        if (IsNullOrEmpty.isEmptyString(keyWord)) {
            showToast("请输入要搜索的内容")
            return
        }
        if (flag == 5) {
            val searInfo = StoreSearchInfoEntity()
            searInfo.resultTag = keyWord
            searInfo.storeId = merchant_id
            val boln = GreenDaoManager().searchStoreByWhere(keyWord)
            if (!boln) {
                GreenDaoManager().insertStoreUser(searInfo)
            }
        } else {
            val searInfo = SearchInfoEntity()
            searInfo.resultTag = keyWord
            val boln = GreenDaoManager().searchByWhere(keyWord)
            if (!boln) {
                GreenDaoManager().insertUser(searInfo)
            }
        }
        showHis()
        page = 1
        when (flag) {
            1 -> {
                getPresenter()!!.reqSearchPdd(page, 10, keyWord, false)
            }

            2 -> {
                getPresenter()!!.reqSearchTb(page, 10, keyWord, false)
            }

            // For flags 3 and 5 the box is swapped for the tvSy label, and sort, counters, chip
            // selection and filters return to their defaults before page 1 is requested.
            3, 5 -> {
                findViewById<RecyclerView>(R.id.recyclerSy).visibility = View.GONE
                findViewById<LinearLayout>(R.id.relaSy).visibility = View.VISIBLE
                findViewById<EditText>(R.id.et_search_key).visibility = View.GONE
                findViewById<TextView>(R.id.tvSy).text = keyWord
                isClickType = false
                page = 1
                word = 0
                word_type = 0
                xlClickNum = 1
                dkClickNum = 1
                jgClickNum = 1
                pjClickNum = 1
                BtnInit()
                btnType(0)
                coupAdapter!!.isSelectPosition = -1
                word = 0
                word_type = 0
                page = 1
                category_id = ""
                coupon = ""
                level = ""
                attr = ""
                getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, "", false)
            }
        }
    }

    /**
     * Reply for reqSearchList. page advances only for isMore replies, so a load-more reply at page
     * 1 sets it to 2 before the empty check; an empty page 2 then keeps the current rows instead
     * of showing the no-result view.
     */
    override fun getSearchInfo(searchEntity: SearchListEntity, isMore: Boolean) {
        if (isMore) page += 1
        if (isClickType) {
            isClickType = false
            findViewById<RecyclerView>(R.id.search_recyclerivew)!!.adapter = adapter
        }
        // Empty first page: the no-result message shows while relaContent stays visible.
        if (searchEntity.list.size <= 0 && page <= 1) {
            findViewById<RelativeLayout>(R.id.relaContent).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_search).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_search_info).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.relaContent).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_search).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_search_info).visibility = View.GONE
        }
        // Load-more rows are appended; a first page replaces both the rows and the filter chips
        // from suggest, so the chips never change on load more.
        if (isMore) {
            adapter!!.addPbDatas(searchEntity.list)
        } else {
            coupAdapter!!.setDatas(searchEntity.suggest)
            adapter!!.setDatas(searchEntity.list)
        }
    }

    /**
     * Same paging rules as getSearchInfo, but an empty first page also hides relaContent, and rows
     * go to thirdAdapter.
     */
    override fun getPddSearchInfo(data: PDDEntity, isMore: Boolean) {
        if (isMore) page += 1
        if (data.list.size <= 0 && page <= 1) {
            findViewById<RelativeLayout>(R.id.relaContent).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_search).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_search_info).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.relaContent).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_search).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_search_info).visibility = View.GONE
        }
        if (isMore) {
            thirdAdapter!!.addDatas(data.list)
        } else {
            thirdAdapter!!.setDatas(data.list)
        }
    }

    /**
     * Same handling as getPddSearchInfo, for replies to reqSearchTb.
     */
    override fun getTbSearchInfo(data: PDDEntity, isMore: Boolean) {
        if (isMore) page += 1
        if (data.list.size <= 0 && page <= 1) {
            findViewById<RelativeLayout>(R.id.relaContent).visibility = View.GONE
            findViewById<LinearLayout>(R.id.linear_search).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_search_info).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.relaContent).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.linear_search).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_no_search_info).visibility = View.GONE
        }
        if (isMore) {
            thirdAdapter!!.addDatas(data.list)
        } else {
            thirdAdapter!!.setDatas(data.list)
        }
    }

    override fun getSearchType(data: List<SearchTypeEntity>) {}
    override fun getMainTj(data: EmptyEntity) {}
    /**
     * Each reply replaces the whole suggestion list.
     */
    override fun getSearchLx(data: SearchSyEntity) {
        syAdapter.setDatas(data.list)
    }

    //动态显示搜索历史
    fun showHis() {
        // Rebuilds the history tags from greenDAO on each call: store history loaded by
        // merchant_id for flag 5, general history otherwise. Each tag is a plain TextView with
        // resultTag, at most 5 lines are shown, and the first tag is marked selected.
        if (flag == 5) {
            val info = GreenDaoManager().findStoreUser(merchant_id)!!
            val adapter = object : TagAdapter<StoreSearchInfoEntity>(info) {
                override fun getView(parent: com.zhy.view.flowlayout.FlowLayout, position: Int, t: StoreSearchInfoEntity): View {
                    val tv = TextView(this@MainSearchActivity)
                    tv.text = t.resultTag
                    return tv
                }
            }
            findViewById<FlowLayout>(R.id.tag_history).setMaxLine(5)
            findViewById<FlowLayout>(R.id.tag_history).adapter = adapter
            // The click reads the info list captured when this adapter was built, so position maps
            // into that list. flag is 5 in this branch, so only the 3, 5 case below runs.
            findViewById<FlowLayout>(R.id.tag_history).setOnTagClickListener { _, position, _ ->
                KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.et_search_key))
                keyWord = info[position].resultTag
                findViewById<EditText>(R.id.et_search_key).setText(keyWord)
                val searInfo = StoreSearchInfoEntity()
                searInfo.resultTag = keyWord
                searInfo.storeId = merchant_id
                val boln = GreenDaoManager().searchStoreByWhere(keyWord)
                if (!boln) {
                    GreenDaoManager().insertStoreUser(searInfo)
                }
                // This call replaces the adapter and listener with new ones read from the
                // database.
                showHis()
                page = 1
                when (flag) {
                    1 -> {
                        getPresenter()!!.reqSearchPdd(page, 10, keyWord, false)
                    }

                    2 -> {
                        getPresenter()!!.reqSearchTb(page, 10, keyWord, false)
                    }

                    3, 5 -> {
                        findViewById<RecyclerView>(R.id.recyclerSy).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.relaSy).visibility = View.VISIBLE
                        findViewById<EditText>(R.id.et_search_key).visibility = View.GONE
                        findViewById<TextView>(R.id.tvSy).text = keyWord
                        isClickType = false
                        page = 1
                        word = 0
                        word_type = 0
                        xlClickNum = 1
                        dkClickNum = 1
                        jgClickNum = 1
                        pjClickNum = 1
                        BtnInit()
                        btnType(0)
                        coupAdapter!!.isSelectPosition = -1
                        word = 0
                        word_type = 0
                        page = 1
                        category_id = ""
                        coupon = ""
                        level = ""
                        attr = ""
                        getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, "", false)
                    }
                }
                false
            }
            findViewById<FlowLayout>(R.id.tag_history).setOnSelectListener { selectPosSet: Set<Int?> -> }
            adapter.setSelectedList(intArrayOf(0))
        } else {
            val info = GreenDaoManager().findUser()!!
            val adapter = object : TagAdapter<SearchInfoEntity>(info) {
                override fun getView(parent: com.zhy.view.flowlayout.FlowLayout, position: Int, t: SearchInfoEntity): View {
                    val tv = TextView(this@MainSearchActivity)
                    tv.text = t.resultTag
                    return tv
                }
            }
            findViewById<FlowLayout>(R.id.tag_history).setMaxLine(5)
            findViewById<FlowLayout>(R.id.tag_history).adapter = adapter
            // General history tags repeat the search the same way with SearchInfoEntity and no
            // store id; flags 1 and 2 go straight to their requests.
            findViewById<FlowLayout>(R.id.tag_history).setOnTagClickListener { _, position, _ ->
                KeyboardUtils.hideKeyboard(findViewById<EditText>(R.id.et_search_key))
                keyWord = info[position].resultTag
                findViewById<EditText>(R.id.et_search_key).setText(keyWord)
                val searInfo = SearchInfoEntity()
                searInfo.resultTag = keyWord
                val boln = GreenDaoManager().searchByWhere(keyWord)
                if (!boln) {
                    GreenDaoManager().insertUser(searInfo)
                }
                showHis()
                page = 1
                when (flag) {
                    1 -> {
                        getPresenter()!!.reqSearchPdd(page, 10, keyWord, false)
                    }

                    2 -> {
                        getPresenter()!!.reqSearchTb(page, 10, keyWord, false)
                    }

                    3, 5 -> {
                        findViewById<RecyclerView>(R.id.recyclerSy).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.relaSy).visibility = View.VISIBLE
                        findViewById<EditText>(R.id.et_search_key).visibility = View.GONE
                        findViewById<TextView>(R.id.tvSy).text = keyWord
                        isClickType = false
                        page = 1
                        word = 0
                        word_type = 0
                        xlClickNum = 1
                        dkClickNum = 1
                        jgClickNum = 1
                        pjClickNum = 1
                        BtnInit()
                        btnType(0)
                        coupAdapter!!.isSelectPosition = -1
                        word = 0
                        word_type = 0
                        page = 1
                        category_id = ""
                        coupon = ""
                        level = ""
                        attr = ""
                        getPresenter()!!.reqSearchList(merchant_id, word, word_type, page, 10, keyWord, "", category_id, level, coupon, "", false)
                    }
                }
                false
            }
            findViewById<FlowLayout>(R.id.tag_history).setOnSelectListener { selectPosSet: Set<Int?> -> }
            adapter.setSelectedList(intArrayOf(0))
        }
    }

    /**
     * Product click: stores a fixed position code under POSITION, reports it with the stored
     * TRACKKEY through reqMainTj, then opens the goods detail page in X5WebViewActivity with the
     * stored TOKEN and the item's goods_id in the query string.
     */
    override fun onOperate(goodItem: SearchListItem) {
        //跳转商品详情
        SPStaticUtils.put("POSITION", "123")
        getPresenter()?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
        X5WebViewActivity.openH5(this@MainSearchActivity, "https://m.shop.example/goodsDetail?token=" + SPStaticUtils.getString("TOKEN") + "&goods_id=" + goodItem.goods_id)
    }

    /**
     * Store click: reports its own position code the same way, then opens StoreMainActivity with
     * the item's merchant id, SOURCE 1 and an empty COUPONID.
     */
    override fun onHzsClick(goodItem: SearchListItem) {
        SPStaticUtils.put("POSITION", "141")
        getPresenter()?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
        startActivity(Intent(this@MainSearchActivity, StoreMainActivity::class.java)
                .putExtra("STOREID", goodItem.merchant_info.merchant_id).putExtra("SOURCE", 1).putExtra("COUPONID", "")
        )
    }

    /**
     * Greys every sort label and shows the neutral arrows; it runs before btnType, so only the
     * chosen button ends up highlighted.
     */
    fun BtnInit() {
        findViewById<TextView>(R.id.tvZh).setTextColor(resources.getColor(R.color.color_888888))
        findViewById<ImageView>(R.id.imgZh).setImageResource(R.mipmap.xia_ash)

        findViewById<TextView>(R.id.tvDk).setTextColor(resources.getColor(R.color.color_888888))
        findViewById<ImageView>(R.id.imgTopDk).setImageResource(R.mipmap.shang_ash)
        findViewById<ImageView>(R.id.imgBotDk).setImageResource(R.mipmap.xia_ash)

        findViewById<TextView>(R.id.tvXl).setTextColor(resources.getColor(R.color.color_888888))
        findViewById<ImageView>(R.id.imgTopXl).setImageResource(R.mipmap.shang_ash)
        findViewById<ImageView>(R.id.imgBotXl).setImageResource(R.mipmap.xia_ash)

        findViewById<TextView>(R.id.tvJg).setTextColor(resources.getColor(R.color.color_888888))
        findViewById<ImageView>(R.id.imgTopJg).setImageResource(R.mipmap.shang_ash)
        findViewById<ImageView>(R.id.imgBotJg).setImageResource(R.mipmap.xia_ash)

        findViewById<TextView>(R.id.tvPj).setTextColor(resources.getColor(R.color.color_888888))
        findViewById<ImageView>(R.id.imgTopPj).setImageResource(R.mipmap.shang_ash)
        findViewById<ImageView>(R.id.imgBotPj).setImageResource(R.mipmap.xia_ash)
    }

    /**
     * Darkens the label for the given word value and lights one arrow picked by that button's
     * counter. A counter of 1 lights the down arrow for relaXl, relaPj and relaDk but the up arrow
     * for relaJg; a counter other than 1 or 2 lights none.
     */
    fun btnType(type: Int) {
        when (type) {
            0 -> {//综合
                findViewById<TextView>(R.id.tvZh).setTextColor(resources.getColor(R.color.color_333333))
                findViewById<ImageView>(R.id.imgZh).setImageResource(R.mipmap.xia_black)
            }

            1 -> {//销量
                findViewById<TextView>(R.id.tvXl).setTextColor(resources.getColor(R.color.color_333333))
                when (xlClickNum) {
                    1 -> findViewById<ImageView>(R.id.imgBotXl).setImageResource(R.mipmap.xia_black)
                    2 -> findViewById<ImageView>(R.id.imgTopXl).setImageResource(R.mipmap.shang_black)
                }
            }

            2 -> {//价格
                findViewById<TextView>(R.id.tvJg).setTextColor(resources.getColor(R.color.color_333333))
                when (jgClickNum) {
                    1 -> findViewById<ImageView>(R.id.imgTopJg).setImageResource(R.mipmap.shang_black)
                    2 -> findViewById<ImageView>(R.id.imgBotJg).setImageResource(R.mipmap.xia_black)
                }
            }

            3 -> {//佣金
                findViewById<TextView>(R.id.tvPj).setTextColor(resources.getColor(R.color.color_333333))
                when (pjClickNum) {
                    1 -> findViewById<ImageView>(R.id.imgBotPj).setImageResource(R.mipmap.xia_black)
                    2 -> findViewById<ImageView>(R.id.imgTopPj).setImageResource(R.mipmap.shang_black)
                }
            }

            4 -> {//点佣
                findViewById<TextView>(R.id.tvDk).setTextColor(resources.getColor(R.color.color_333333))
                when (dkClickNum) {
                    1 -> findViewById<ImageView>(R.id.imgBotDk).setImageResource(R.mipmap.xia_black)
                    2 -> findViewById<ImageView>(R.id.imgTopDk).setImageResource(R.mipmap.shang_black)
                }
            }
        }
    }
}
