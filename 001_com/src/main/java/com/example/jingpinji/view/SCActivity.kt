/*
 * Shows the user's saved goods list and lets them remove entries. initView wires the title bar,
 * the list and its buttons, then asks the presenter for the list; the presenter answers through
 * getScGoodsList and getCancleRes. isEditState switches between two modes: tapping an item opens
 * its detail page, or it toggles the item's check mark. The adapter's listCheck holds the items
 * that a cancel request will send, and its isShowCheck and isSelect flags drive the check boxes.
 * isClickDetail makes onResume reload the list after a detail page is closed.
 */
package com.example.jingpinji.view

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.PubTsDialog
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.ScGoodsEntity
import com.example.jingpinji.model.contract.ScContract
import com.example.jingpinji.presenter.ScPstImpl
import com.example.jingpinji.view.adapter.ScListAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToolsUtil

class SCActivity : BaseMvpActivity<ScContract.ScView,ScPstImpl>(), ScContract.ScView, ScListAdapter.OnItemClickListener,
    ScListAdapter.OnCheckListener{
    override fun getLayoutId(): Int {
        return R.layout.activity_sc
    }

    override fun initView(rootView: View) {
        setAppBarView(findViewById<LinearLayout>(R.id.ll_title_top))
        findViewById<LinearLayout>(R.id.ll_title_top).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
        findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(resources.getColor(R.color.color_f1f2f4))

        findViewById<TextView>(R.id.tv_title).text = "我的收藏"
        findViewById<TextView>(R.id.tv_title_right).text = "管理"
        findViewById<TextView>(R.id.tv_title_right).visibility = View.VISIBLE

        findViewById<RecyclerView>(R.id.recyclerivewSc).layoutManager =
            LinearLayoutManager(this)
        // The lazy adapter is created here on first access, so it exists before any click handler
        // or presenter callback uses it.
        findViewById<RecyclerView>(R.id.recyclerivewSc).adapter = adapter
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            if (!ToolsUtil().isFastDoubleClick()) {
                showToast("请不要重复点击")
                return@setOnClickListener
            }
             // Each mode switch starts from a clean state: no checked items, no select-all mark,
             // and every isSelect reset to 0 below.
             adapter.listCheck.clear()
             findViewById<ImageView>(R.id.imgAllCheck).isSelected = false
            if (findViewById<TextView>(R.id.tv_title_right).text == "管理") {
                findViewById<TextView>(R.id.tv_title_right).text = "完成"
                isEditState = true
                findViewById<RelativeLayout>(R.id.relaAll).visibility = View.VISIBLE
                // Entering edit mode leaves isShowCheck at 1 on every item, and leaving it sets 0;
                // datas must be non-null or the !! throws.
                adapter.datas!!.forEach {
                    it.isShowCheck = 0
                    it.isShowCheck = 1
                }
            } else {
                isEditState = false
                adapter.datas!!.forEach {
                    it.isShowCheck = 1
                    it.isShowCheck = 0
                }
                findViewById<TextView>(R.id.tv_title_right).text = "管理"
                findViewById<RelativeLayout>(R.id.relaAll).visibility = View.GONE
            }
            adapter.datas!!.forEach {
                it.isSelect = 1
                it.isSelect = 0
            }
            // A full refresh is needed because every row's flags changed.
            adapter.notifyDataSetChanged()
        }

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.imgAllCheck).setOnClickListener {
            // listCheck is rebuilt from scratch on each tap, so it ends up empty or holding every
            // loaded item.
            adapter.listCheck.clear()
            if (findViewById<ImageView>(R.id.imgAllCheck).isSelected) {
                findViewById<ImageView>(R.id.imgAllCheck).isSelected = false
                adapter.datas!!.forEach {
                    it.isSelect = 1
                    it.isSelect = 0
                }
            } else {
                findViewById<ImageView>(R.id.imgAllCheck).isSelected = true
                adapter.datas!!.forEach {
                    it.isSelect = 0
                    it.isSelect = 1
                }
                (adapter.datas as MutableList<ScGoodsEntity.ScGoodsItem>).forEach {
                    adapter.listCheck.add(it)
                }
            }

            adapter.notifyDataSetChanged()
        }


        findViewById<TextView>(R.id.qxSc).setOnClickListener {
            dialogExit =  PubTsDialog(this@SCActivity, R.style.MyDialog, R.layout.customdialog, "是否取消收藏？", R.drawable.gryback_shaper, R.drawable.actsure_shaper_rz)
            dialogExit.showChooseDialog(object : PubTsDialog.OnBtnClickListener {
                override fun onCancelClick() {
                    dialogExit.dismiss()
                }

                override fun onOkClick() {
                    dialogExit.dismiss()
                    runOnUiThread {
                        Log.e("llllll",getGoodsIdString(adapter.listCheck))
                        // The ids come from listCheck as they stand when OK is pressed; the reply
                        // arrives in getCancleRes.
                        presenter!!.reqCancleGoods(getGoodsIdString(adapter.listCheck))
                    }
                }
            })
            dialogExit.show()
        }
        // Loads the list once at start; later reloads come from onResume and getCancleRes.
        presenter!!.reqScGoodsList()
    }

    /**
     * Set only when a detail page is opened, so onResume reloads just on return from that page and
     * not on every resume.
     */
    private var isClickDetail = false
    override fun onResume() {
        super.onResume()
        if (isClickDetail) {
            isClickDetail = false
            presenter!!.reqScGoodsList()
        }
    }

    override fun onError() {


    }

    // Joins the goods ids with "||" as separator
    fun getGoodsIdString(checkGoods: List<ScGoodsEntity.ScGoodsItem>): String {
        val sb = StringBuilder()
        checkGoods.forEach {
            sb.append("||" + it.goods_id)
        }
        // This drops the leading separator: ids 5 and 7 build "||5||7", which becomes "5||7". With
        // an empty list the builder stays empty and the result is an empty string.
        return sb.replace(0, 2, "").toString()
    }

    /**
     * With an empty list, the right title button stops responding, the title shows a count of 0,
     * the empty message is shown and the adapter is cleared. Otherwise the count comes from
     * data.list.size.
     */
    override fun getScGoodsList(data: ScGoodsEntity) {
        if (data.list.isEmpty()) {
            findViewById<TextView>(R.id.tv_title_right).isClickable = false
            findViewById<TextView>(R.id.tv_title).text = "我的收藏(0)"
            findViewById<LinearLayout>(R.id.ll_sc_msg).visibility = View.VISIBLE
            adapter.clear()

        } else {
            findViewById<TextView>(R.id.tv_title_right).isClickable = true
            findViewById<TextView>(R.id.tv_title).text = "我的收藏(${data.list.size})"
            findViewById<LinearLayout>(R.id.ll_sc_msg).visibility = View.GONE
            // The cast assumes the list is really an ArrayList; any other List type throws a
            // ClassCastException.
            adapter.setDatas(data.list as ArrayList<ScGoodsEntity.ScGoodsItem>)
        }
    }

    override fun getCancleRes(data: EmptyEntity) {
        // Only a successful reply leaves edit mode and reloads; on failure the screen and the
        // checked items stay as they were.
        if (data.status) {
            findViewById<TextView>(R.id.tv_title_right).text = "管理"
            findViewById<RelativeLayout>(R.id.relaAll).visibility = View.GONE
            isEditState = false
            adapter.listCheck.clear()
            presenter!!.reqScGoodsList()
        }
    }

    override fun getMainTj(data: EmptyEntity) {

    }

    /**
     * type 0 flips the item's isSelect between 0 and 1 and redraws only that row. Types 1 and 2
     * only set or clear the select-all image.
     */
    override fun onSelect(data: ScGoodsEntity.ScGoodsItem, realPosition: Int, type: Int) {
        when (type) {
            0 -> {
                if (data.isSelect == 0) {
                    adapter.datas!![realPosition].isSelect = 1
                } else {
                    adapter.datas!![realPosition].isSelect = 0
                }
                adapter.notifyItemChanged(realPosition)
            }
            1 -> {
                findViewById<ImageView>(R.id.imgAllCheck).isSelected = true
            }
            2 -> {
                findViewById<ImageView>(R.id.imgAllCheck).isSelected = false
            }
        }
    }

    override fun onItemMsg(data: ScGoodsEntity.ScGoodsItem, realPosition: Int) {
        if (!ToolsUtil().isFastDoubleClick()) {
            showToast("请不要重复点击")
            return
        }
        if (data.goods_id.isEmpty()) {
            showToast("请检查网络")
            return
        }
        // Outside edit mode a tap opens the item's detail page. In edit mode it flips isSelect the
        // same way as onSelect type 0.
        if (!isEditState) {
            isClickDetail = true
            // The value is written to POSITION and then read back, so reqMainTj always gets "123"
            // as its position argument.
            SPStaticUtils.put("POSITION", "123")

            presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"), 0, SPStaticUtils.getString("POSITION"))
            // The detail URL carries the stored TOKEN and this item's goods_id.
            X5WebViewActivity.openH5(
                this@SCActivity,
                "https://m.shop.example/goodsDetail?token=" + SPStaticUtils.getString("TOKEN") +
                        "&goods_id=" + data.goods_id
            )
        } else {
            if (data.isSelect == 0) {
                adapter.datas!![realPosition].isSelect = 1
            } else {
                adapter.datas!![realPosition].isSelect = 0
            }
            adapter.notifyItemChanged(realPosition)
        }
    }

    private val adapter: ScListAdapter by lazy {
        // The activity is passed as both the item click listener and the check listener.
        ScListAdapter(this@SCActivity, this,this)
    }
    lateinit var dialogExit: PubTsDialog
    private var listAll: List<ScGoodsEntity.ScGoodsItem> = ArrayList<ScGoodsEntity.ScGoodsItem>()
    private var isEditState = false
}
