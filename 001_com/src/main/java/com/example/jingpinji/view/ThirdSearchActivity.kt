/*
 * Runs a search screen with a keyword box, a saved search history and one result tab for each
 * search type the presenter returns. initView reads the starting tab from the intent, draws the
 * history, wires the listeners and requests the types. getSearchType then builds one
 * ThirdSearchFragment per type and calls initTabs to bind the pager and tab strip. A search saves
 * the keyword to history, asks the tab's fragment to load, and swaps the history panel for the
 * pager. An empty box swaps them back. The handlers share curP (a 1-based tab number), isOnlyOne
 * and keyWord.
 */
package com.example.jingpinji.view

import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.FlowLayout
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.KeyboardUtils
import com.example.jingpinji.api.utils.greendao.GreenDaoManager
import com.example.jingpinji.api.utils.greendao.SearchInfoEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.PDDEntity
import com.example.jingpinji.model.bean.SearchListEntity
import com.example.jingpinji.model.bean.SearchSyEntity
import com.example.jingpinji.model.bean.SearchTypeEntity
import com.example.jingpinji.model.contract.SearchContract
import com.example.jingpinji.presenter.SearchImpl
import com.example.jingpinji.view.adapter.MainViewAdapter
import com.example.jingpinji.view.fragment.ThirdSearchFragment
import com.google.android.material.tabs.TabLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import com.zhy.view.flowlayout.TagAdapter

/**
 * Acts as the MVP view for SearchImpl. Only getSearchType does work; the other result callbacks
 * and onError are empty here.
 */
public class ThirdSearchActivity : BaseMvpActivity<SearchContract.SearchView, SearchImpl>(), SearchContract.SearchView, View.OnClickListener {

    /**
     * Holds a 1-based tab number: 1 selects page 0. When isOnlyOne is true it is not kept in
     * range, and index 0 is used instead.
     */
    private var curP: Int = 0
    /**
     * Set by getSearchType when exactly one type arrives. It forces page and fragment index 0
     * everywhere.
     */
    private var isOnlyOne :Boolean =false
    private val mAdapter: MainViewAdapter by lazy { MainViewAdapter(supportFragmentManager) }
    /**
     * Stays true until the first search made while the pager is hidden. That first search hands
     * the keyword to every tab rather than clearing them.
     */
    private var isFirstVisible: Boolean = true //是否是第一次可见


    /**
     * These two lists are parallel: index i of mTitles labels tabFragments[i]. getSearchType fills
     * both in the same loop.
     */
    private val mTitles: MutableList<String> = mutableListOf()
    private val tabFragments: MutableList<Fragment> = mutableListOf()

    override fun onError() {

    }

    override fun getLayoutId(): Int {

        return R.layout.activity_thirdsearch
    }

    override fun initView(rootView: View) {
        // A missing extra leaves curP at 0. initTabs later lifts that to 1.
        if (intent.hasExtra("TZFLAG")) {
            curP = intent.getIntExtra("TZFLAG", 0)
        }
        setAppBarView(findViewById<LinearLayout>(R.id.linear))
        showHis()
        initListener()
        presenter?.reqSearchType()
        // Swaps intent values 1 and 2 and maps 4 to 3; other values pass through. This only
        // reaches initTabs if getSearchType arrives after this method returns. Example: TZFLAG 1
        // becomes 2, which opens page 1.
        when (curP) {
            1 -> curP = 2
            2 -> curP = 1
            4 -> curP = 3
            else ->{

            }
        }

    }

    fun initTabs() {
        // Clamps to 1..tab count. With two tabs, a curP of 3 becomes 2. A value of 0 becomes 1.
        if (!isOnlyOne) {
            curP = curP.coerceIn(1, tabFragments.size)
        }
        // The adapter needs the fragment list before it is attached to the pager below.
        mAdapter.setFragments(findViewById(R.id.vpSearPager), tabFragments)
        findViewById<ViewPager>(R.id.vpSearPager).apply {
            adapter = mAdapter
            currentItem = if (isOnlyOne){
                0
            }else {
                curP-1
            }

            // With several tabs, every page is kept alive, so each fragment keeps its loaded
            // results while the user switches tabs.
            offscreenPageLimit = if (isOnlyOne) {
                3
            } else {
                tabFragments.size
            }

        }
        findViewById<TabLayout>(R.id.searchTabs).let {
            it.setupWithViewPager(findViewById(R.id.vpSearPager))
            it.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabReselected(p0: TabLayout.Tab?) {


                }

                override fun onTabUnselected(p0: TabLayout.Tab?) {
                    // Tabs carry custom views, so the styling is done by hand rather than by
                    // TabLayout.
                    initTableText(false, ((p0?.customView)!!.findViewById(R.id.tv_tab) as TextView),R.color.color_FA2E22)
                }

                override fun onTabSelected(p0: TabLayout.Tab?) {
                    // Keeps curP 1-based so the onClick and initTabs index math (curP - 1) lines
                    // up with the tab position.
                    curP = p0!!.position + 1
                    when (p0.position) {
                        0 -> {
                            findViewById<ImageView>(R.id.imgTypeIcon).background = resources.getDrawable(R.mipmap.pdd_icon)
                            findViewById<TextView>(R.id.tvTitleType).text ="拼多多挑选商品"
                            findViewById<TextView>(R.id.tvOne).text ="拼多多商品先从鲸品集领券再下单"
                        }
                        1 -> {
                            findViewById<ImageView>(R.id.imgTypeIcon).background = resources.getDrawable(R.mipmap.tb_icon)
                            findViewById<TextView>(R.id.tvTitleType).text ="淘宝挑选商品"
                            findViewById<TextView>(R.id.tvOne).text ="淘宝商品先从鲸品集领券再下单"

                        }
                        2 -> {
                            findViewById<ImageView>(R.id.imgTypeIcon).background = resources.getDrawable(R.mipmap.jd_icon)
                            findViewById<TextView>(R.id.tvTitleType).text ="京东挑选商品"
                            findViewById<TextView>(R.id.tvOne).text ="京东商品先从鲸品集领券再下单"

                        }
                    }
                    // Reloads only while results are showing. While the history panel is up,
                    // switching tabs only changes the header.
                    if (findViewById<ViewPager>(R.id.vpSearPager).visibility == View.VISIBLE){
                            (tabFragments[if (!isOnlyOne){curP -1}else{0} ] as ThirdSearchFragment)
                                    .clickLoad(getKeyWord())

                    }
                    initTableText(true, ((p0?.customView)!!.findViewById(R.id.tv_tab) as TextView),R.color.white)
                }

            })

            // Must run after setupWithViewPager, which creates the tabs that getTabAt returns.
            for (i in mTitles.indices) {
                it.getTabAt(i)?.customView = getTabView(i)
            }
            // The selected-tab callback does not fire for the page that is current at start, so
            // the first tab's style and the header are set here.
            initTableText(true, ((it.getTabAt(if (!isOnlyOne){curP -1}else{0} )?.customView)!!.findViewById(R.id.tv_tab) as TextView),R.color.white)
            when (curP) {
                1 -> {
                    findViewById<ImageView>(R.id.imgTypeIcon).background = resources.getDrawable(R.mipmap.pdd_icon)
                    findViewById<TextView>(R.id.tvTitleType).text ="拼多多挑选商品"
                    findViewById<TextView>(R.id.tvOne).text ="拼多多商品先从鲸品集领券再下单"
                }
                2 -> {
                    findViewById<ImageView>(R.id.imgTypeIcon).background = resources.getDrawable(R.mipmap.tb_icon)
                    findViewById<TextView>(R.id.tvTitleType).text ="淘宝挑选商品"
                    findViewById<TextView>(R.id.tvOne).text ="淘宝商品先从鲸品集领券再下单"

                }
                3 -> {
                    findViewById<ImageView>(R.id.imgTypeIcon).background = resources.getDrawable(R.mipmap.jd_icon)
                    findViewById<TextView>(R.id.tvTitleType).text ="京东挑选商品"
                    findViewById<TextView>(R.id.tvOne).text ="京东商品先从鲸品集领券再下单"

                }
            }
        }

    }

    /**
     * The last searched or history-picked keyword. The search button, history tags and tab
     * switches read and write it.
     */
    private var keyWord: String = ""

    /**
     * The tab strip is passed as parent with attach set to false, so the tab view gets layout
     * params without being added twice.
     */
    private fun getTabView(position: Int): View {
        return layoutInflater.inflate(R.layout.tab_search_item, findViewById(R.id.searchTabs), false).apply {
            findViewById<TextView>(R.id.tv_tab).text = mTitles[position]
            initTableText(false, findViewById(R.id.tv_tab),R.color.color_FA2E22)
        }
    }

    /**
     * Selected tabs get the selected background and bold text. The colour is a resource id, not a
     * colour value.
     */
    private fun initTableText(isSelected: Boolean, tv: TextView,color: Int) {
        tv.isSelected = isSelected
        tv.setTextColor(resources.getColor(color))
        tv.background = if (isSelected) resources.getDrawable(R.drawable.tabsel_shaper) else resources.getDrawable(R.drawable.tabnor_shaper)
        tv.paint.isFakeBoldText = isSelected
    }

    fun initListener() {
        findViewById<TextView>(R.id.tvMsg).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_del).setOnClickListener(this)

        findViewById<EditText>(R.id.et_search_key).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Strips every space by splitting and rejoining. For example, "ab c" becomes
                // "abc". The setText call re-enters this watcher, but the second pass finds no
                // space and stops.
                if (s.toString().contains(" ")) {
                    val str: List<String> = s.toString().split(" ")
                    val content = StringBuffer()
                    for (i in 0 until str.size) {
                        content.append(str[i])
                    }
                    // The cursor goes back to the start of the edit, which is where the removed
                    // space was typed.
                    findViewById<EditText>(R.id.et_search_key).setText(content.toString())
                    findViewById<EditText>(R.id.et_search_key).setSelection(start)
                }

                // Clearing the box hides the results and shows the history panel again. The tab
                // fragments are left untouched.
                if (IsNullOrEmpty.isEmptyString(s.toString())) {
                    findViewById<ViewPager>(R.id.vpSearPager).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.linearShow).visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {


            }
        })
    }

    fun getKeyWord(): String {
        return keyWord
    }

    fun setKeyWord(keyWord: String) {
        this.keyWord = keyWord
    }

    /**
     * Handles three buttons: back, search and clear history.
     */
    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            R.id.img_back -> finish()
            R.id.tvMsg -> {
                // The keyword is trimmed, so input made only of whitespace counts as empty and
                // triggers the toast.
                keyWord = findViewById<EditText>(R.id.et_search_key).text.trim().toString()
                Log.e("搜索名字：", "====${keyWord}=====")
                if (IsNullOrEmpty.isEmptyString(keyWord)) {
                    showToast("请输入要搜索的内容")
                    return
                }
                //存储数据
                val searInfo = SearchInfoEntity()
                searInfo.resultTag = keyWord
                // The entity is inserted only when searchByWhere returns false, then the history
                // is redrawn.
                val boln = GreenDaoManager().searchByWhere(keyWord)
                if (!boln) {
                    GreenDaoManager().insertUser(searInfo)
                }
                showHis()
                Log.e("lllll","那个"+curP)
                // If results are already showing, only the current tab reloads. Other tabs keep
                // their old keyword until a tab switch reloads them.
                if (findViewById<ViewPager>(R.id.vpSearPager).visibility == View.VISIBLE) {
                    (tabFragments[if (!isOnlyOne){curP -1}else{0} ] as ThirdSearchFragment)
                            .clickLoad(keyWord)
                } else {
                    // The first search loads the current tab and gives every tab the keyword.
                    if (isFirstVisible) {
                        isFirstVisible = false
                        /**
                         * 第一次进入页面
                         */
                        (tabFragments[if (isOnlyOne){0}else{curP -1} ] as ThirdSearchFragment)
                                .clickLoad(keyWord)
                        // Only tab counts of one to three get the keyword here.
                        when (tabFragments.size) {
                            1 -> {
                                (tabFragments[0] as ThirdSearchFragment).setKeyWord(keyWord)
                            }
                            2 -> {
                                (tabFragments[0] as ThirdSearchFragment).setKeyWord(keyWord)
                                (tabFragments[1] as ThirdSearchFragment).setKeyWord(keyWord)
                            }

                            3 -> {
                                (tabFragments[0] as ThirdSearchFragment).setKeyWord(keyWord)
                                (tabFragments[1] as ThirdSearchFragment).setKeyWord(keyWord)
                                (tabFragments[2] as ThirdSearchFragment).setKeyWord(keyWord)
                            }
                        }
                    } else {
                        /**
                         * 清空各页数据，再加载当前页
                         */
                        when (tabFragments.size) {
                            1 -> {
                                (tabFragments[0] as ThirdSearchFragment).clearData()
                            }
                            2 -> {
                                (tabFragments[0] as ThirdSearchFragment).clearData()
                                (tabFragments[1] as ThirdSearchFragment).clearData()
                            }

                            3 -> {
                                (tabFragments[0] as ThirdSearchFragment).clearData()
                                (tabFragments[1] as ThirdSearchFragment).clearData()
                                (tabFragments[2] as ThirdSearchFragment).clearData()
                            }
                        }
                        (tabFragments[if (isOnlyOne){0}else{curP -1} ] as ThirdSearchFragment)
                                .clickLoad(keyWord)

                    }

                    // Done after loading, so the results replace the history panel until the box
                    // is cleared.
                    findViewById<ViewPager>(R.id.vpSearPager).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.linearShow).visibility = View.GONE
                }
            }
            // Deletes the stored history and redraws the tag list from the database.
            R.id.img_del -> {
                GreenDaoManager().delUser()
                showHis()
            }
        }
    }

    override fun getSearchInfo(searchEntity: SearchListEntity, isMore: Boolean) {

    }

    override fun getPddSearchInfo(data: PDDEntity, isMore: Boolean) {

    }

    override fun getTbSearchInfo(data: PDDEntity, isMore: Boolean) {
    }

    /**
     * Called with the search types. Each type gives one title and one fragment, with the type
     * passed twice to newInstance.
     */
    override fun getSearchType(data: List<SearchTypeEntity>) {
        // A single type shows a label in place of the tab choice. Its text is always set from the
        // first entry.
        isOnlyOne = data.size ==1
        findViewById<TextView>(R.id.tvOnetab).visibility =if (data.size ==1)View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvOnetab).text =data[0].name
        for (i in 0 until data.size) {
            mTitles.add(data[i].name)
            tabFragments.add(ThirdSearchFragment.newInstance(data[i].type,data[i].type))
        }

        // Tabs can only be built once the fragment list exists, so this runs after the loop.
        initTabs()
    }

    override fun getMainTj(data: EmptyEntity) {
    }


    override fun getSearchLx(data: SearchSyEntity) {
    }

    /**
     * Rebuilds the history tags from the database each time it is called. The search button, the
     * clear button and initView all call it.
     */
    fun showHis() {
        val info = GreenDaoManager().findUser()!!
        val adapter = object : TagAdapter<SearchInfoEntity>(info) {
            override fun getView(parent: com.zhy.view.flowlayout.FlowLayout, position: Int, srarchInfo: SearchInfoEntity): View {
                val tv = LayoutInflater.from(mActivity).inflate(R.layout.item_tag, parent, false) as TextView
                tv.text = srarchInfo.resultTag
                return tv
            }
        }
        // At most five rows of tags are shown.
        findViewById<FlowLayout>(R.id.tag_history).maxLine = 5
        findViewById<FlowLayout>(R.id.tag_history).adapter = adapter
        // Tapping a tag hides the keyboard and puts the tag into the box and keyWord, but does not
        // start a search.
        findViewById<FlowLayout>(R.id.tag_history).setOnTagClickListener(FlowLayout.OnTagClickListener { view, position, parent ->
            KeyboardUtils.hideKeyboard(findViewById(R.id.et_search_key))
            // Reads from the list captured at build time. That is why showHis is called again
            // after every change to the history.
            keyWord = (info[position].resultTag)!!
            findViewById<EditText>(R.id.et_search_key).setText(keyWord)
            false
        })
        findViewById<FlowLayout>(R.id.tag_history).setOnSelectListener(FlowLayout.OnSelectListener { selectPosSet ->

        })
        //设置默认选中项
        adapter.setSelectedList(0)
    }
}
