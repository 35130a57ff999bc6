/*
 * Shows a list of NewZqAdapter items inside a SmartRefreshLayout, with a header for totals and a
 * footer. initView builds the adapter, header and footer before asking the presenter for data.
 * getNewZqInfo then fills the header's money and count and either shows the empty placeholder or
 * hands the list to the adapter. A scroll listener fades the title bars in as the list moves past
 * the header, using getscollyheight to estimate the scrolled distance.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.model.bean.NewZqEntity
import com.example.jingpinji.model.contract.NewZqContract
import com.example.jingpinji.presenter.NewZqPstImpl
import com.example.jingpinji.view.adapter.NewZqAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity

//新人专区
class NewZqActivity : BaseMvpActivity<NewZqContract.NewZqView, NewZqPstImpl>(), NewZqContract.NewZqView {
    private var adapter: NewZqAdapter? = null
    /**
     * Last positive height measured for the header view, kept so that a 0 read before layout does
     * not reset it.
     */
    private var headHeight = 0
    override fun getNewZqInfo(data: NewZqEntity) {
        // AbsoluteSizeSpan(32) is in pixels; the range 0..2 sets only the two leading characters
        // to 32 px, leaving total_money at the TextView's own size.
        val sp: CharSequence = "共计"+data!!.total_money
        val spannableString = SpannableString(sp)
        //设置 "共计" 两个字的字体大小
        spannableString.setSpan(AbsoluteSizeSpan(32), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        adapter!!.getHeader()!!.findViewById<TextView>(R.id.tvTotalMoney).setText(spannableString)

        // The span for the trailing character starts at the digit count of total_num; for
        // total_num 12 the text has three characters and the span covers index 2 to 3.
        val ssp: CharSequence = "${data.total_num}件"
        val spanString = SpannableString(ssp)
        //设置 "件" 字的字体大小
        spanString.setSpan(AbsoluteSizeSpan(32), "${data.total_num}".length, "${data.total_num}".length+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        adapter!!.getHeader()!!.findViewById<TextView>(R.id.tvNum).setText(spanString)

        val data1 = data.list
        // An empty list shows the placeholder and leaves the adapter's current items untouched;
        // otherwise the placeholder is hidden and the list is passed to setDatas.
        if (data1?.isEmpty()!!) {
            findViewById<RelativeLayout>(R.id.relaZqEmpty).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.relaZqEmpty).visibility = View.GONE
            adapter!!.setDatas(data1 as ArrayList<NewZqEntity.NewZqItem>)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_newzq
    }

    override fun initView(rootView: View) {
        findViewById<LinearLayout>(R.id.linearHot).apply {
            setAppBarView(this)//设置沉浸式状态栏
        }
        findViewById<LinearLayout>(R.id.linearBack).apply {
            setAppBarView(this)//设置沉浸式状态栏
        }
        adapter = NewZqAdapter(this@NewZqActivity) {
            // With no stored TOKEN a tap opens ZhLogActivity; otherwise the token and the item's
            // goods_id go into the query string of the page opened in X5WebViewActivity.
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
                this.startActivity(Intent(this, ZhLogActivity::class.java))
            } else {
                X5WebViewActivity.openH5(
                    this,
                    "https://m.shop.example/newcomer-goods-detail?token=" + (SPStaticUtils.getString("TOKEN")) + "&goods_id=" + it.goods_id
                )
            }
        }
        findViewById<ImageView>(R.id.img_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerviewNewZq).layoutManager = LinearLayoutManager(this)
        val headerview = View.inflate(this, R.layout.header_newzq, null)
        adapter!!.setHeader(headerview)
        val footerView = View.inflate(this, R.layout.main_footer, null)
        footerView.findViewById<RelativeLayout>(R.id.relaMainFoot)
            .setBackgroundResource(R.color.color_FFE6C5)
        adapter!!.setFooter(footerView)
        findViewById<RecyclerView>(R.id.recyclerviewNewZq).setAdapter(adapter)

        findViewById<RecyclerView>(R.id.recyclerviewNewZq).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (headerview.height > 0) headHeight = headerview.height
                // Example with headHeight 500: a scrolled height of 550 gives ratio 1.1 and alpha
                // 0.1, 600 gives 0.2, anything above 600 is clamped to 1, and exactly 500 gives 0.
                val scoll_height = getscollyheight(true, headHeight)
                var alpha = if (scoll_height == headHeight) 0f
                else (if ((scoll_height / (headHeight * 1f)) > 1.2) 1f else (scoll_height / (headHeight * 1f) - 1))
                findViewById<RelativeLayout>(R.id.ll_title_sec).setAlpha(alpha)//透明度
                findViewById<LinearLayout>(R.id.linearHot).setAlpha(alpha)//透明度
                super.onScrolled(recyclerView, dx, dy)
            }

        })

        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutNewZq).setEnableRefresh(true)//是否启用下拉刷新功能
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutNewZq).setEnableLoadMore(false)//是否启用上拉加载功能
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutNewZq).setEnableScrollContentWhenLoaded(true)//是否在加载完成时滚动列表显示新的内容
        // finishRefresh(1000) closes the indicator after 1000 ms whatever the outcome, because
        // nothing here waits for the response.
        findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutNewZq).setOnRefreshListener {
            getPresenter()?.reqNewZqInfo()
            findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutNewZq).finishRefresh(1000)
        }
        // The first request is sent only after the adapter and its header exist, since
        // getNewZqInfo reads both through !!.
        getPresenter()?.reqNewZqInfo()

    }

    /**
     * @param hashead 是否包含首个headview的高度
     * @param headerheight  首个headview的高度
     * @return 列表已滚动的高度
     */
    private fun getscollyheight(hashead: Boolean, headerheight: Int): Int {
        (findViewById<RecyclerView>(R.id.recyclerviewNewZq).layoutManager as LinearLayoutManager).also {
            // Every earlier row is assumed to be as tall as the first visible child; for example,
            // position 2, item height 300, header 500 and top -100 give 600 + 500 + 100 = 1200.
            val position = it.findFirstVisibleItemPosition()
            val firstvisiablechildview = it.findViewByPosition(position)!!
            val itemheight = firstvisiablechildview.height
            if (hashead) {
                return (position) * itemheight + headerheight - firstvisiablechildview.top
            } else {
                return (position) * itemheight  - firstvisiablechildview.top
            }
        }
    }

    override fun onError() {

    }


}
