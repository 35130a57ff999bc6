/*
 * Shows a share popup whose one-row list of channels reports the tapped channel's chanId, or 5 for
 * cancel, to the OnItemBtnClickListener passed in. initViews looks up the views in the
 * sharestore_popup layout. initData then builds the ShareStoreAdapter and wires the clicks.
 * setChannel later fills the list and the share code text, and it must run after initData because
 * the adapter is only created there. A channel that is not enabled shows a toast instead of being
 * reported.
 */
package com.example.jingpinji.api.widget

import android.animation.Animator
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.ShareChanEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.view.adapter.ShareStoreAdapter
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.utils.ToastUtil
import com.sylaren.baseui.widget.XPopupWindow

class ShareStorePopWindow(var mContext: Context, var listener: OnItemBtnClickListener, w:Int, h:Int) : XPopupWindow(mContext,w,h) {

    private var tv_cancel: TextView? = null
    private var mainGrideView: NoScrollowRecycleView? = null
    private var relative: RelativeLayout? = null
    private var relaOutOne: RelativeLayout? = null
    /**
     * Created in initData, and every later use dereferences it with !!, so it stays null until
     * initData has run.
     */
    private var adapter: ShareStoreAdapter? = null
    private var tvKlContent:TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.sharestore_popup
    }

    override fun getLayoutParentNodeId(): Int {
        return R.id.relative
    }

    override fun initViews() {
        relative = getContentView().findViewById(R.id.relative)
        relaOutOne = getContentView().findViewById(R.id.relaOutOne)
        tv_cancel = getContentView().findViewById(R.id.tv_cancel)
        mainGrideView = getContentView().findViewById(R.id.mainGrideView)
        tvKlContent = getContentView().findViewById(R.id.tvKlContent)
    }

    override fun initData() {
        adapter = ShareStoreAdapter(getMCtx());
        // the cancel button reports flag 5
        tv_cancel!!.setOnClickListener(View.OnClickListener { setOnItemBtnClickListener(listener, 5) });
        setShowingBackgroundAlpha(0.2f)
        var gridLayoutManager =
            GridLayoutManager(mContext, 1, GridLayoutManager.HORIZONTAL, false);
        mainGrideView!!.layoutManager = gridLayoutManager
        mainGrideView!!.adapter = adapter
        adapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                var item = data as ShareChanEntity;
                // A channel that is not enabled stops here, so the listener never hears about it.
                if (!item.isEnable) {
                    ToastUtil(getMCtx(), "不能用").show();
                    return;
                }
                setOnItemBtnClickListener(listener, item.chanId);
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }

        })
    }

    override fun startAnim(view: View): Animator? {
        return null
    }

    override fun exitAnim(view: View): Animator? {
        return null
    }

    override fun animStyle(): Int {
        return -1
    }

    fun setChannel(datas:List<ShareChanEntity>,entity:ShereCEntity,goodImg: String,goodTit: String){
        // Precondition: datas must be an ArrayList at runtime and must not be empty, because the
        // first item's isShow is read on the next line.
        adapter!!.datas=datas as ArrayList<ShareChanEntity>
        adapter!!.oneIsShow = datas.get(0).isShow
        tvKlContent!!.setText(entity.share_code);
    }

    /**
     * Every report from this popup, cancel or channel, goes through here, and a null listener
     * makes the click do nothing.
     */
    private fun setOnItemBtnClickListener(listener: OnItemBtnClickListener?, flag: Int) {
        if (listener != null) {
            listener.onShare(flag)
        }
    }

    interface OnItemBtnClickListener {
        fun onShare(flag: Int)
    }
}
