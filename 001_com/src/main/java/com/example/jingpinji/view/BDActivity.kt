/*
 * Runs the leaderboard screen as an MVP view whose presenter is BDPstImpl. A header view inside
 * BdAdapter holds two tabs, last month (flagBd 1) and total (flagBd 2), plus the user's own rank
 * card. Tab clicks, pull-to-refresh and load-more all call the presenter. The presenter answers
 * through getMonBd, getTotBd and getMyBd. flagBd and page are state shared between the request
 * side and these callbacks. A list result is used only when it matches the tab shown now, and page
 * moves forward only when an appended page arrives.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.BdEntity
import com.example.jingpinji.model.bean.MyBdEntity
import com.example.jingpinji.model.contract.BDContract
import com.example.jingpinji.presenter.BDPstImpl
import com.example.jingpinji.view.adapter.BdAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.widget.PrettyImageView

/**
 * description ：排行榜
 */
class BDActivity : BaseMvpActivity<BDContract.BDView,BDPstImpl>(), BDContract.BDView{
    /**
     * The adapter is built lazily, on its first use inside initView, when the activity already
     * exists as its context.
     */
    private val adapter by lazy { BdAdapter(this)  }
    private var flagBd = 1//1表示上月排行榜，2表示总排行

    /**
     * page is the last page that was received and shown, not the last one requested.
     */
    private var page = 1//排行榜列表页数
    private var count = 20//排行榜每一页数量

    override fun getLayoutId() = R.layout.activity_bd

    override fun initView(rootView: View) {
        val llaytout =  findViewById<RelativeLayout>(R.id.ll_title_sec)
        setAppBarView(llaytout)
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<RecyclerView>(R.id.recycleBdList).setLayoutManager(LinearLayoutManager(this))
        // The header is inflated with no parent and handed to the adapter with setHeader. getMyBd
        // later reaches the header's views through adapter.header.
        val header = View.inflate(this, R.layout.header_bd, null)
        header.findViewById<RelativeLayout>(R.id.relaMon).setOnClickListener {
            header.findViewById<TextView>(R.id.tvPhMb).setText("上月排行榜（前1000名）")
            // flagBd is set before the requests go out. Otherwise the flag check in getMonBd would
            // drop the replies.
            flagBd = 1
            page = 1
            initBdBtn(1)
            presenter!!.reqMyMonBd()
            presenter!!.reqGxzBdMon(page,count,false)

        }
        header.findViewById<RelativeLayout>(R.id.relaTot).setOnClickListener {
            header.findViewById<TextView>(R.id.tvPhMb).setText("总排行榜（前1000名）")
            flagBd = 2
            page = 1
            initBdBtn(2)
            presenter!!.reqMyTotBd()
            presenter!!.reqGxzBdTot(page,count,false)
        }
        adapter.setHeader(header)
        findViewById<RecyclerView>(R.id.recycleBdList).adapter =  adapter
        // The first load requests last month's page 1, which matches the default flagBd of 1.
        presenter!!.reqGxzBdMon(page,count,false)
        presenter!!.reqMyMonBd()
        // After a load-more finishes, the content scrolls so the new rows come into view.
        findViewById<SmartRefreshLayout>(R.id.bdListRefresh).setEnableScrollContentWhenLoaded(true)
        var view = findViewById<SmartRefreshLayout>(R.id.bdListRefresh).findViewById<ImageView>(R.id.img_head)
        // A refresh reloads page 1 of whichever tab is active and replaces the list.
        // finishRefresh(1000) ends the refresh animation after 1000 ms, whether or not the reply
        // has arrived.
        findViewById<SmartRefreshLayout>(R.id.bdListRefresh).setOnRefreshListener {
            page  = 1
            when(flagBd){
                1 -> presenter!!.reqGxzBdMon(page,count,false)
                2 -> presenter!!.reqGxzBdTot(page,count,false)
            }
            findViewById<SmartRefreshLayout>(R.id.bdListRefresh).finishRefresh(1000)
        }
        findViewById<SmartRefreshLayout>(R.id.bdListRefresh).setOnLoadMoreListener {
            // The next page is requested, and page advances only when that page arrives. With
            // count 20, page 3 asks for rows 41 to 60.
            when(flagBd){
                1 -> presenter!!.reqGxzBdMon(page + 1,count,true)
                2 -> presenter!!.reqGxzBdTot(page + 1,count,true)
            }
            // The load-more indicator closes after 1000 ms, without waiting for the requested
            // page.
            findViewById<SmartRefreshLayout>(R.id.bdListRefresh).finishLoadMore(1000)
        }

    }

    /**
     * Highlights the chosen tab: 18sp dark text, the highlight background and a visible underline.
     * The other tab gets 16sp grey text, a transparent background and a hidden underline. A type
     * other than 1 or 2 leaves both tabs unchanged.
     */
    fun initBdBtn(type:Int){
        when(type){
            1 -> {//上月
                findViewById<RelativeLayout>(R.id.relaMon).setBackground(resources.getDrawable(R.drawable.bditem_shaper))
                findViewById<TextView>(R.id.tvMonText).textSize = 18f
                findViewById<TextView>(R.id.tvMonText).setTextColor(resources.getColor(R.color.color_333333))
                findViewById<View>(R.id.viewMonLine).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.relaTot).setBackgroundResource(R.color.color_00000000)
                findViewById<TextView>(R.id.tvTotText).textSize = 16f
                findViewById<TextView>(R.id.tvTotText).setTextColor(resources.getColor(R.color.color_666666))
                findViewById<View>(R.id.viewTotLine).visibility = View.GONE

            }
            2 -> {
                findViewById<RelativeLayout>(R.id.relaTot).setBackground(resources.getDrawable(R.drawable.bditem_shaper))
                findViewById<TextView>(R.id.tvTotText).textSize = 18f
                findViewById<TextView>(R.id.tvTotText).setTextColor(resources.getColor(R.color.color_333333))
                findViewById<View>(R.id.viewTotLine).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.relaMon).setBackgroundResource(R.color.color_00000000)
                findViewById<TextView>(R.id.tvMonText).textSize = 16f
                findViewById<TextView>(R.id.tvMonText).setTextColor(resources.getColor(R.color.color_666666))
                findViewById<View>(R.id.viewMonLine).visibility = View.GONE

            }
        }
    }

    override fun onError() {
    }

    override fun getMonBd(data: BdEntity, isMore: Boolean) {
        // A month result that arrives after the user has switched to the total tab is thrown away,
        // so it cannot overwrite the total list.
        if (flagBd != 1) return
        // An appended page moves page forward. For example, when page is 1, load-more asks for 2
        // and page becomes 2 only when this callback runs. A non-appended result replaces the list
        // and keeps page at the 1 the caller set.
        if( isMore == true){
            page  += 1
            adapter.addDatas(data.list as ArrayList<BdEntity.BdItem>)
        }else{
            adapter.setDatas(data.list as ArrayList<BdEntity.BdItem>)
        }
    }

    override fun getTotBd(data: BdEntity, isMore: Boolean) {
        // Works like getMonBd, but only while the total tab (flagBd 2) is active.
        if (flagBd != 2) return
        if( isMore == true){
            page  += 1
            adapter.addDatas(data.list as ArrayList<BdEntity.BdItem>)
        }else{
            adapter.setDatas(data.list as ArrayList<BdEntity.BdItem>)
        }
    }

    /**
     * Fills the own-rank card in the header. It depends on setHeader having been called in
     * initView, because adapter.header is force-unwrapped.
     */
    override fun getMyBd(data: MyBdEntity) {
        Glide.with(this).load(data.head_icon)
                .into(adapter.header!!.findViewById<PrettyImageView>(R.id.img_my_head))
        // A nickname longer than two characters is cut to its first two characters plus "...", so
        // "abcdef" shows as "ab...". A nickname of two characters or fewer is shown as it is.
        adapter.header!!.findViewById<TextView>(R.id.tvOwnName).text = if(data.nickname.length > 2) data.nickname.substring(0,2) + "..." else data.nickname
        adapter.header!!.findViewById<TextView>(R.id.tvGxz).text = data.score
        // A rank of "0" shows only the tvIsWSb text. Ranks "1" to "3" show a medal image, each
        // with its own mipmap. Any other string, such as "57", is shown as text in tvIsYSbFour.
        when(data.rank){
            "0"-> {
                adapter.header!!.findViewById<TextView>(R.id.tvIsWSb).visibility = View.VISIBLE
                adapter.header!!.findViewById<TextView>(R.id.tvIsYSbFour).visibility = View.GONE
                adapter.header!!.findViewById<ImageView>(R.id.imgIsYSb).visibility = View.GONE

            }
            "1"-> {
                adapter.header!!.findViewById<TextView>(R.id.tvIsWSb).visibility = View.GONE
                adapter.header!!.findViewById<TextView>(R.id.tvIsYSbFour).visibility = View.GONE
                adapter.header!!.findViewById<ImageView>(R.id.imgIsYSb).visibility = View.VISIBLE
                adapter.header!!.findViewById<ImageView>(R.id.imgIsYSb).setImageResource(R.mipmap.pdoneicon)

            }
            "2"-> {
                adapter.header!!.findViewById<TextView>(R.id.tvIsWSb).visibility = View.GONE
                adapter.header!!.findViewById<TextView>(R.id.tvIsYSbFour).visibility = View.GONE
                adapter.header!!.findViewById<ImageView>(R.id.imgIsYSb).visibility = View.VISIBLE
                adapter.header!!.findViewById<ImageView>(R.id.imgIsYSb).setImageResource(R.mipmap.pdtwoicon)

            }
            "3"-> {
                adapter.header!!.findViewById<TextView>(R.id.tvIsWSb).visibility = View.GONE
                adapter.header!!.findViewById<TextView>(R.id.tvIsYSbFour).visibility = View.GONE
                adapter.header!!.findViewById<ImageView>(R.id.imgIsYSb).visibility = View.VISIBLE
                adapter.header!!.findViewById<ImageView>(R.id.imgIsYSb).setImageResource(R.mipmap.pdthreeicon)

            }
            else -> {
                adapter.header!!.findViewById<TextView>(R.id.tvIsWSb).visibility = View.GONE
                adapter.header!!.findViewById<TextView>(R.id.tvIsYSbFour).visibility = View.VISIBLE
                adapter.header!!.findViewById<ImageView>(R.id.imgIsYSb).visibility = View.GONE
                adapter.header!!.findViewById<TextView>(R.id.tvIsYSbFour).text = data.rank
            }
        }
    }

}
