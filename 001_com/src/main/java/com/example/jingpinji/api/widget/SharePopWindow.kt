/*
 * Shows a share popup with three panels: a horizontal list of share channels, a picture panel
 * (product image, title, tips and a QR-style image) and a text-code panel. Every button and
 * enabled channel reports a single integer flag to the `OnItemBtnClickListener` through
 * `setOnItemBtnClickListener`, so the caller decides what each share does. `initViews` must run
 * before `initData`, because `initData` dereferences the looked-up views with `!!`. `setChannel`
 * needs `initData` to have created the adapter. `visibLayout` shows the picture panel, then
 * renders it to a bitmap and saves it, recording the result in `saveImgPath` and `saveImgPubPath`.
 */
package com.example.jingpinji.api.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.SaveLayoutBitUtil
import com.example.jingpinji.model.bean.ShareChanEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.view.adapter.ShareAdapter
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.utils.ToastUtil
import com.sylaren.baseui.widget.XPopupWindow

class SharePopWindow(
    var mContext: Context, var listener: OnItemBtnClickListener, w: Int, h: Int
) : XPopupWindow(mContext, w, h) {

    private var relative: RelativeLayout? = null
    private var relaOutOne: RelativeLayout? = null
    private var tv_cancel: TextView? = null
    private var mainGrideView: NoScrollowRecycleView? = null
    private var adapter: ShareAdapter? = null

    private var tvTitle: TextView? = null
    private var tvSm: TextView? = null
    private var cardview: CardView? = null
    private var imgGood: ImageView? = null
    private var imgTwoCode: ImageView? = null
    private var relaSharePic: RelativeLayout? = null
    private var relaOutPic: RelativeLayout? = null

    private var imgGoodTwo: ImageView? = null
    private var imgTwoCodeTwo: ImageView? = null
    private var tvTitleTwo: TextView? = null
    private var tvSmTwo: TextView? = null
    private var tvZbShare: TextView? = null
    private var tvWxShare: TextView? = null
    private var tvWxPyShare: TextView? = null
    private var tvQQShare: TextView? = null
    private var tvTwoCancle: TextView? = null

    private var tvKl: TextView? = null
    private var tvZbShareKl: TextView? = null
    private var tvWxShareKl: TextView? = null
    private var tvWxPyShareKl: TextView? = null
    private var tvQQShareKl: TextView? = null
    private var tvTwoCancleKl: TextView? = null
    private var linearKl: LinearLayout? = null

    override fun getLayoutId(): Int {
        return R.layout.share_popup
    }

    override fun getLayoutParentNodeId(): Int {
        return R.id.relative
    }

    /**
     * Looks up every view once from the content view; all later `!!` accesses assume this has
     * already filled the fields.
     */
    override fun initViews() {
        relative = getContentView().findViewById(R.id.relative)
        relaOutOne = getContentView().findViewById(R.id.relaOutOne)
        tv_cancel = getContentView().findViewById(R.id.tv_cancel)
        mainGrideView = getContentView().findViewById(R.id.mainGrideView)
        tvTitle = getContentView().findViewById(R.id.tvTitle)
        tvSm = getContentView().findViewById(R.id.tvSm)
        cardview = getContentView().findViewById(R.id.cardview)
        imgGood = getContentView().findViewById(R.id.imgGood)
        imgTwoCode = getContentView().findViewById(R.id.imgTwoCode)
        relaSharePic = getContentView().findViewById(R.id.relaSharePic)
        relaOutPic = getContentView().findViewById(R.id.relaOutPic)

        imgGoodTwo = getContentView().findViewById(R.id.imgGoodTwo)
        imgTwoCodeTwo = getContentView().findViewById(R.id.imgTwoCodeTwo)
        tvTitleTwo = getContentView().findViewById(R.id.tvTitleTwo)
        tvSmTwo = getContentView().findViewById(R.id.tvSmTwo)
        tvZbShare = getContentView().findViewById(R.id.tvZbShare)
        tvWxShare = getContentView().findViewById(R.id.tvWxShare)
        tvWxPyShare = getContentView().findViewById(R.id.tvWxPyShare)
        tvQQShare = getContentView().findViewById(R.id.tvQQShare)
        tvTwoCancle = getContentView().findViewById(R.id.tvTwoCancle)

        tvKl = getContentView().findViewById(R.id.tvKl)
        tvZbShareKl = getContentView().findViewById(R.id.tvZbShareKl)
        tvWxShareKl = getContentView().findViewById(R.id.tvWxShareKl)
        tvWxPyShareKl = getContentView().findViewById(R.id.tvWxPyShareKl)
        tvQQShareKl = getContentView().findViewById(R.id.tvQQShareKl)
        tvTwoCancleKl = getContentView().findViewById(R.id.tvTwoCancleKl)
        linearKl = getContentView().findViewById(R.id.linearKl)

    }
    /**
     * Creates the adapter and wires the fixed flags: 8 for any of the three cancel buttons, 9–12
     * for the picture panel's buttons and 13–16 for the code panel's buttons.
     */
    override fun initData() {
        adapter = ShareAdapter(getMCtx())

        //取消
        tv_cancel!!.setOnClickListener { v ->
            setOnItemBtnClickListener(listener,8)
        }
        tvTwoCancle!!.setOnClickListener { v ->
            setOnItemBtnClickListener(listener,8)
        }
        tvTwoCancleKl!!.setOnClickListener { v ->
            setOnItemBtnClickListener(listener,8)
        }

        tvZbShare!!.setOnClickListener { v ->
            setOnItemBtnClickListener(listener,9)
        }
        tvWxShare!!.setOnClickListener { v ->
            setOnItemBtnClickListener(listener,10)
        }
        tvWxPyShare!!.setOnClickListener { v ->
            setOnItemBtnClickListener(listener,11)
        }
        tvQQShare!!.setOnClickListener { v ->
            setOnItemBtnClickListener(listener,12)
        }

        tvZbShareKl!!.setOnClickListener { v ->
            setOnItemBtnClickListener(listener,13)
        }
        tvWxShareKl!!.setOnClickListener { v ->
            setOnItemBtnClickListener(listener,14)
        }
        tvWxPyShareKl!!.setOnClickListener { v ->
            setOnItemBtnClickListener(listener,15)
        }
        tvQQShareKl!!.setOnClickListener { v ->
            setOnItemBtnClickListener(listener,16)
        }
        // The code panel's QQ button is hidden right after it is wired, so flag 16 is sent only if
        // that view is made visible again.
        tvQQShareKl!!.visibility = View.GONE

        // Swallow clicks on the share picture so they do not reach the layout below
        relaSharePic!!.setOnClickListener { v ->
        }


        setShowingBackgroundAlpha(0.2f)

        // Span count 1 with horizontal orientation gives a single row of channels that scrolls
        // sideways.
        val layoutManagerH = GridLayoutManager(mContext, 1,
            RecyclerView.HORIZONTAL, false)
        mainGrideView!!.layoutManager = layoutManagerH
        mainGrideView!!.adapter = adapter
        adapter!!.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                // The adapter's data must be a `ShareChanEntity`; the cast throws on anything
                // else, including null.
                var mData = data as ShareChanEntity
                // A disabled channel only shows a toast and never reaches the listener. An enabled
                // one passes its own `chanId` as the flag, unchanged.
                if (!(mData.isEnable)) {
                    ToastUtil(getMCtx(),"不能用").show()
                }else{
                    setOnItemBtnClickListener(listener,(data).chanId)
                }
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

    /**
     * Fills both the channel list and the two share panels; it reads the same `tips` and `qrcode`
     * for each panel.
     */
    fun setChannel(datas: List<ShareChanEntity>,entity:ShereCEntity,goodImg:String,goodTit:String) {
        // The cast requires the caller to pass an `ArrayList`; any other `List` implementation
        // throws a `ClassCastException` here.
        adapter!!.setDatas(datas as ArrayList<ShareChanEntity>?)

        tvTitle!!.text = goodTit
        // `tips` is parsed as HTML, so markup in it is rendered as styled text rather than shown
        // literally.
        tvSm!!.text = Html.fromHtml(entity.tips)
        // The loaded drawables are set as view backgrounds through custom targets, not as image
        // content. Only `imgGoodTwo` below is loaded straight into the `ImageView`.
        Glide.with(getMCtx())
            .load(goodImg)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imgGood!!.background = resource
                }
            })
        Glide.with(getMCtx())
            .load(entity.qrcode)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imgTwoCode!!.background = resource
                }
            })

        tvTitleTwo!!.text = goodTit
        // The picture panel's first share button is shown only when `zb_icon.pic` is true;
        // `zb_icon.code` plays the same role for the code panel below.
        tvZbShare!!.visibility = if (entity.zb_icon.pic) View.VISIBLE else View.GONE
        tvSmTwo!!.text = Html.fromHtml(entity.tips)
        val ss=Glide.with(getMCtx()).load(goodImg)
        ss.into(imgGoodTwo!!)
        Glide.with(getMCtx())
            .load(entity.qrcode)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    imgTwoCodeTwo!!.background = resource
                }
            })

        // The code panel displays `share_code` as plain text, unlike `tips`.
        tvKl!!.text = entity.share_code
        tvZbShareKl!!.visibility = if (entity.zb_icon.code) View.VISIBLE else View.GONE

    }

    /**
     * A null listener makes every click a no-op instead of throwing.
     */
    private fun setOnItemBtnClickListener(listener: OnItemBtnClickListener?,flag:Int) {
        if (listener != null) {
            listener.onShare(flag)
        }
    }

    interface OnItemBtnClickListener {
        fun onShare(flag:Int)
    }


    /**
     * The 500 ms delay gives the share picture, just made visible, time to be measured and drawn
     * before savePic() captures it; capturing right away could copy a view that has not been laid
     * out yet. The success toast is shown only once the save has reported success.
     */
    fun visibLayout() {
        relaSharePic!!.visibility=View.VISIBLE
        // A one-off handler on the main looper runs `savePic` on the UI thread once the delayed
        // message with what 0 arrives.
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                savePic()

            }
        }.sendEmptyMessageDelayed(0, 500)
    }

    /**
     * Switches to the code panel by showing it and hiding the first panel; unlike `visibLayout`,
     * nothing is captured or saved.
     */
    fun visibLayoutKl() {
        linearKl!!.visibility=View.VISIBLE
        relaOutOne!!.visibility=View.GONE
    }

    /**
     * Both paths stay empty until a save succeeds, and each success overwrites them.
     */
    var saveImgPath=""
    var saveImgPubPath=""
    fun savePic() {
        // The drawing cache is switched on only for this capture and switched off again below.
        relaOutPic!!.isDrawingCacheEnabled = true
        relaOutPic!!.buildDrawingCache()
        // The cache bitmap is copied as an immutable ARGB_8888 bitmap because the next line
        // destroys the cache it lives in.
        var bitmap: Bitmap = relaOutPic!!.drawingCache.copy(Bitmap.Config.ARGB_8888, false)
        relaOutPic!!.destroyDrawingCache()
        relaOutPic!!.isDrawingCacheEnabled = false
        SaveLayoutBitUtil(object :SaveLayoutBitUtil.OnLoadCallBack{
            override fun onSavePriSuc(path: String,pubPath: String, type: Int) {
                Log.e("lllll",path)
                // The toast is posted to the main looper, so it shows on the UI thread whichever
                // thread calls the callback.
                Handler(Looper.getMainLooper()).post {
                    ToastUtil(getMCtx(),"图片保存成功").show()
                }
                // Type 1 stores `path` in both fields. For example, a save reporting type 1 with
                // path "a" sets both fields to "a". Type 2 keeps the separate public path, and any
                // other type leaves both fields unchanged.
                when(type){
                    1->{
                        saveImgPath=path
                        saveImgPubPath=path
                    }
                    2->{
                        saveImgPath=path
                        saveImgPubPath=pubPath
                    }
                }
            }

            // On failure, the reason is logged and a failure toast is shown; the saved paths keep
            // their previous values.
            override fun onSaveFail(reason: String) {
                Log.e("lllll",reason)
                Handler(Looper.getMainLooper()).post {
                    ToastUtil(getMCtx(),"图片保存失败").show()
                }
            }

        }).saveBitmap(getMCtx(),bitmap)
    }
}
