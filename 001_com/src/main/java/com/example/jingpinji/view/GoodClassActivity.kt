/*
 * Shows a three-pane category browser. The left list (one) holds the top-level categories, a
 * horizontal strip (two) holds the chosen category's sub-entries, and a vertical list (three)
 * holds the same sub-entries, which the strip follows as the list scrolls. The presenter's
 * reqGoodsType result arrives in getGoodsType, which fills all three adapters and can preselect
 * the category passed in as SELECTPOS. Tapping a left item, or pulling up at the bottom of list
 * three once the scroll listener has enabled load-more, loads the sub-entries of that category or
 * the next one and then resizes the footer through fitFooter. typeOne, typeTwo, typeThree and
 * nextOnePos are shared state, and each switch rewrites them in the same order: footer, strip,
 * list, scroll to top.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRefreshFooter
import com.example.jingpinji.model.bean.GoodsTypeBN
import com.example.jingpinji.model.contract.GoodClassContract
import com.example.jingpinji.presenter.GoodClassPstImpl
import com.example.jingpinji.view.adapter.OneTypeAdapter
import com.example.jingpinji.view.adapter.ThreeTypeAdapter
import com.example.jingpinji.view.adapter.TwoTypeAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_goodclass.*

class GoodClassActivity : BaseMvpActivity<GoodClassContract.GoodClassView, GoodClassPstImpl>(), GoodClassContract.GoodClassView {

    // -1 means no preselection; getGoodsType applies the value only when it is a valid index into
    // typeOne.
    private var mainTypeSelectPos = -1
    private var isClickTwoItem = false// 点击的是二级类别标签
    // footerView and relaFooter come from the footer layout given to threeTypeAdapter; they stay
    // null until initView runs, and every later handler dereferences them with !!.
    var footerView:TextView? = null
    var relaFooter:RelativeLayout? = null
    // Index in typeOne of the category the footer text names; when it is set, it is the selected
    // index plus one.
    var nextOnePos = 1
    // Null until getGoodsType runs, so the click and load-more handlers depend on the data having
    // arrived.
    var typeOne:List<GoodsTypeBN.GoodsTypeSub>? = null
    // typeTwo and typeThree are reused: each category switch clears and refills them before
    // handing them to the adapters.
    val typeTwo = mutableListOf<GoodsTypeBN.GoodsTypeSub>()
    val typeThree = mutableListOf<GoodsTypeBN.GoodsTypeSub>()
    override fun getLayoutId(): Int = R.layout.activity_goodclass

    override fun initView(rootView: View) {
        setAppBarView(ll_title_ts)
        // SELECTPOS is optional; without it the first category is shown.
        if(intent.hasExtra("SELECTPOS")){
            mainTypeSelectPos = intent.getIntExtra("SELECTPOS",-1)
        }
        one.layoutManager = LinearLayoutManager(this)
        one.adapter = oneTypeAdapter
        two.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        two.adapter = twoTypeAdapter
        three.layoutManager = LinearLayoutManager(this)
        three.adapter = threeTypeAdapter
        // This listener keeps the strip in step with list three and decides when load-more becomes
        // available.
        three.addOnScrollListener(onScrollListener)
        val footView = View.inflate(this,R.layout.footer_alltype,null)
        footerView = footView.findViewById(R.id.tvFooter)
        relaFooter = footView.findViewById(R.id.relaFooter)
        threeTypeAdapter.setFooter(footView)
        img_backts.setOnClickListener {
            finish()
        }
        imgSearch.setOnClickListener {
            startActivity(Intent(this, MainSearchActivity::class.java).putExtra("TZFLAG",3))
        }
        val customRefreshFooter = CustomRefreshFooter(this)
        smartRefreshLayout.setRefreshFooter(customRefreshFooter)
        // Refresh stays off. Load-more starts off and only the scroll listener turns it on, so the
        // pull-up gesture exists only after list three has reached its end.
        smartRefreshLayout.setEnableRefresh(false)
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnLoadMoreListener {
            // Finishing at once and disabling load-more again stops a second pull from firing
            // before the next category is shown.
            smartRefreshLayout.finishLoadMore()
            smartRefreshLayout.setEnableLoadMore(false)
            // The switch runs in a main-looper message, so it happens after the load-more callback
            // has returned.
            object :Handler(Looper.getMainLooper()){
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    // The footer padding from fitFooter is reset to wrap content before the new
                    // entries are measured.
                    var threeLayoutMan = relaFooter!!.layoutParams
                    threeLayoutMan.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    relaFooter!!.layoutParams = threeLayoutMan
                    // Advances only while the selection is below the last index. With 5 categories
                    // and selection 3, the selection becomes 4 and nextOnePos becomes 5, which is
                    // not below 5, so the footer is hidden.
                    if(oneTypeAdapter.selectPosition<oneTypeAdapter.getDatas()!!.size-1) {
                        relaFooter!!.visibility = View.VISIBLE
                        oneTypeAdapter.selectPosition = oneTypeAdapter.selectPosition + 1
                        nextOnePos = oneTypeAdapter.selectPosition+1
                        if(nextOnePos<oneTypeAdapter.getDatas()!!.size){
                            footerView!!.text = "向上滑动继续查看“${typeOne!![nextOnePos].name}”"
                        }else{
                            relaFooter!!.visibility = View.GONE
                        }
                        typeTwo.clear()
                        typeTwo.addAll(typeOne!![oneTypeAdapter.selectPosition].sub)
                        // The strip highlight goes back to the first entry of the new category.
                        twoTypeAdapter.selectPosition = 0
                        twoTypeAdapter.setDatas(typeTwo as ArrayList<GoodsTypeBN.GoodsTypeSub>)

                        typeThree.clear()
                        typeThree.addAll(typeOne!![oneTypeAdapter.selectPosition].sub)
                        threeTypeAdapter.setDatas(typeThree as ArrayList<GoodsTypeBN.GoodsTypeSub>)
                        val threeLayoutManager = three.layoutManager as LinearLayoutManager
                        // List three is scrolled to the top so the new category starts at its
                        // first entry.
                        threeLayoutManager.scrollToPositionWithOffset(0, 0)
                        // Redraws the left list so it highlights the advanced selection.
                        oneTypeAdapter.notifyDataSetChanged()

                        fitFooter()
                    }else{
                        relaFooter!!.visibility = View.GONE
                    }
                }
            }.sendEmptyMessage(0)
        }
        // The result comes back through getGoodsType; on failure, onError is called instead.
        presenter?.reqGoodsType()
    }

    // Left empty, so a failed request leaves all three lists unfilled.
    override fun onError() {
    }

    // The first category is filled in as the default, and then it is replaced if a valid SELECTPOS
    // was passed in.
    override fun getGoodsType(data: GoodsTypeBN) {
        typeOne = data.list
        // nextOnePos starts at 1; with fewer than two top-level categories there is no next one
        // to announce, so the footer is hidden.
        if(nextOnePos<typeOne!!.size){
            footerView!!.text = "向上滑动继续查看“${typeOne!![nextOnePos].name}”"
        }else{
            relaFooter!!.visibility = View.GONE
        }
        oneTypeAdapter.setDatas(typeOne as ArrayList<GoodsTypeBN.GoodsTypeSub>)
        typeTwo.clear()
        // firstOrNull leaves the strip and list empty for an empty category list instead of
        // throwing.
        data.list.firstOrNull()?.let { typeTwo.addAll(it.sub) }
        twoTypeAdapter.setDatas(typeTwo as ArrayList<GoodsTypeBN.GoodsTypeSub>)
        typeThree.clear()
        data.list.firstOrNull()?.let { typeThree.addAll(it.sub) }
        threeTypeAdapter.setDatas(typeThree as ArrayList<GoodsTypeBN.GoodsTypeSub>)
        // With 4 categories, SELECTPOS 2 selects index 2 and the footer names typeOne[3].
        // SELECTPOS 3 is the last index, so the footer is hidden. SELECTPOS 4 is ignored.
        if(mainTypeSelectPos!=-1&&mainTypeSelectPos<typeOne!!.size){
            smartRefreshLayout.setEnableLoadMore(false)
            oneTypeAdapter.selectPosition = mainTypeSelectPos
            if(mainTypeSelectPos<typeOne!!.size-1) {
                relaFooter!!.visibility = View.VISIBLE
                nextOnePos = mainTypeSelectPos+1
                footerView!!.text = "向上滑动继续查看“${typeOne!![nextOnePos].name}”"
            }else{
                relaFooter!!.visibility = View.GONE
            }
            typeTwo.clear()
            typeTwo.addAll(typeOne!![mainTypeSelectPos].sub)
            twoTypeAdapter.selectPosition = 0
            twoTypeAdapter.setDatas(typeTwo as ArrayList<GoodsTypeBN.GoodsTypeSub>)

            typeThree.clear()
            typeThree.addAll(typeOne!![mainTypeSelectPos].sub)
            threeTypeAdapter.setDatas(typeThree as ArrayList<GoodsTypeBN.GoodsTypeSub>)
            val threeLayoutManager = three.layoutManager as LinearLayoutManager
            threeLayoutManager.scrollToPositionWithOffset(0, 0)
        }
        // Runs in both the default and the preselected path, after the lists hold their final
        // data.
        fitFooter()
    }

    /**
     * Posted as a message so the check runs after the caller returns, not inline with the data
     * change. When the third list's last item is already visible, pads the footer so the list can
     * scroll past its last row and reach the bottom, where load-more is enabled: screen height
     * minus the list's top and height plus 200 (screen 2000, list top at 300 and list height 1500
     * give 400 px). Otherwise the footer wraps its content.
     */
    private fun fitFooter() {
        // The layout manager is read now, but the visibility check runs later in the posted
        // message.
        val threeLayoutManager = three.layoutManager as LinearLayoutManager
        object :Handler(Looper.getMainLooper()){
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val locationThat = IntArray(2)
                // Only the vertical screen position, locationThat[1], is used in the height
                // formula.
                three.getLocationOnScreen(locationThat)
                val scHeight = ScreenUtils.getScreenHeight()
                val thatHeight = three.height
                // If the last item is not yet visible, the list already scrolls to its end, so no
                // padding is needed.
                if(threeLayoutManager.findLastVisibleItemPosition() < threeTypeAdapter.itemCount-1){
                    var threeLayoutMan = relaFooter!!.layoutParams
                    threeLayoutMan.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    relaFooter!!.layoutParams = threeLayoutMan
                }else{
                    var threeLayoutMan = relaFooter!!.layoutParams
                    threeLayoutMan.height = scHeight-locationThat[1]-thatHeight+200
                    relaFooter!!.layoutParams = threeLayoutMan
                }
            }
        }.sendEmptyMessage(0)
    }

    // Tap on a left item. It does the same steps as the load-more handler, but starts from the
    // tapped pos and runs directly instead of in a posted message.
    private val oneTypeAdapter =
        OneTypeAdapter(this) { v,pos->
            var threeLayoutMan = relaFooter!!.layoutParams
            threeLayoutMan.height = ViewGroup.LayoutParams.WRAP_CONTENT
            relaFooter!!.layoutParams = threeLayoutMan
            // Load-more is turned off so reaching the bottom has to be detected again in the new
            // list.
            smartRefreshLayout.setEnableLoadMore(false)
            // Tapping the last category hides the footer, because there is no next category to
            // name.
            if(pos<typeOne!!.size-1) {
                relaFooter!!.visibility = View.VISIBLE
                nextOnePos = pos+1
                footerView!!.text = "向上滑动继续查看“${typeOne!![nextOnePos].name}”"
            }else{
                relaFooter!!.visibility = View.GONE
            }
            typeTwo.clear()
            typeTwo.addAll(typeOne!![pos].sub)
            twoTypeAdapter.selectPosition = 0
            twoTypeAdapter.setDatas(typeTwo as ArrayList<GoodsTypeBN.GoodsTypeSub>)

            typeThree.clear()
            typeThree.addAll(typeOne!![pos].sub)
            threeTypeAdapter.setDatas(typeThree as ArrayList<GoodsTypeBN.GoodsTypeSub>)
            val threeLayoutManager = three.layoutManager as LinearLayoutManager
            threeLayoutManager.scrollToPositionWithOffset(0, 0)
            fitFooter()
        }

    // Tap on a strip entry. It scrolls list three to the same index, which lines up because
    // typeTwo and typeThree are filled from the same sub list.
    private val twoTypeAdapter =
        TwoTypeAdapter(this){ v,pos->
            isClickTwoItem = true
            val threeLayoutManager = three.layoutManager as LinearLayoutManager
            threeLayoutManager.scrollToPositionWithOffset(pos, 0)
        }

    // Two callbacks open MGoodsClassActivity. The first gets an entry, its position and twoClass,
    // and passes the entry's parent and its own id and level, with SELECTPOS as pos+1. The second
    // passes the entry itself as the parent, with SELECTPOS 0.
    private val threeTypeAdapter =
        ThreeTypeAdapter(this,{ bean,pos,twoClass->
            startActivity(
                Intent(this,MGoodsClassActivity::class.java)
                .putExtra("PARENTID",bean.parent_id)
                .putExtra("PARENTLEVEL",bean.level-1)
                .putExtra("ID",bean.id)
                .putExtra("LEVEL",bean.level)
                .putExtra("TWONAME",twoClass)
                .putExtra("SELECTPOS",pos+1))
        },{ bean->
            startActivity(
                Intent(this,MGoodsClassActivity::class.java)
                .putExtra("PARENTID",bean.id)
                .putExtra("PARENTLEVEL",bean.level)
                .putExtra("TWONAME",bean.name)
                .putExtra("SELECTPOS",0))
        })

    // Runs on every scroll of list three, whether the user dragged it or code scrolled it.
    var onScrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            var currentPosition = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val twoLayoutManager = two.layoutManager as LinearLayoutManager?
                val threeLayoutManager = three.layoutManager as LinearLayoutManager?
                if (twoLayoutManager != null&&threeLayoutManager!=null) {
                    //获取adapter右侧3第一个可见item的position
                    currentPosition = threeLayoutManager.findFirstVisibleItemPosition()
                    //对2 右侧列表进行滚动,以及设置当前可见的item的选中状态
                    if (twoLayoutManager.findFirstCompletelyVisibleItemPosition() > currentPosition) {
                        twoLayoutManager.scrollToPositionWithOffset(currentPosition, 0)
                    } else if (twoLayoutManager.findFirstCompletelyVisibleItemPosition() < currentPosition) {
                        twoLayoutManager.scrollToPositionWithOffset(currentPosition, 0)
                    }

                    // Reaching the top only logs; nothing else changes.
                    if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
                        Log.e("TAG", "onScrolled: 触发了上拉的回弹效果")
                    } else if (dy > 0 && !recyclerView.canScrollVertically(+1)) {
                        smartRefreshLayout.setEnableLoadMore(true)
                        Log.e("TAG", "onScrolled: 触发了下拉的回弹效果")
                    }

                    // After a strip tap, the code-driven scroll may end with the last item fully
                    // visible without a user drag, so load-more is enabled here as well.
                    if(isClickTwoItem&&threeLayoutManager.findLastCompletelyVisibleItemPosition() == threeTypeAdapter.itemCount-1){
                        smartRefreshLayout.setEnableLoadMore(true)
                    }
                    // The strip highlight follows the first visible item of list three, except
                    // when the scroll came from a strip tap.
                    if(!isClickTwoItem){
                        twoTypeAdapter.selectPosition = currentPosition
                        twoTypeAdapter.notifyDataSetChanged()
                    }
                    // The flag is cleared after every callback, so only the first onScrolled after
                    // a tap is treated as caused by the tap.
                    isClickTwoItem = false
                }
            }
        }

}
