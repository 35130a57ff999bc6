/*
 * Shows one of two product rankings, chosen by the integer intent extra "TZFLAG": 1 asks the
 * presenter for hot goods and 2 for yesterday's sales. The presenter answers through getHotGoods
 * or getGoodInfo. Each puts the first item into the list's header view and the rest into
 * HotPhAdapter, then calls getHeight2 to read the header height into headHeight. The scroll
 * listener uses headHeight to fade the title bars in. Tapping the header or a row stores a
 * tracking position, sends a tracking request and opens the product's detail page in
 * X5WebViewActivity with the saved token.
 */
package com.example.jingpinji.view

import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.HotGoodEntity
import com.example.jingpinji.model.bean.ShopXlEntity
import com.example.jingpinji.model.contract.HotSaleContract
import com.example.jingpinji.presenter.HotSaleImpl
import com.example.jingpinji.view.adapter.HotPhAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

class HotSaleActivity : BaseMvpActivity<HotSaleContract.HotSaleView, HotSaleImpl>(), HotSaleContract.HotSaleView {
    override fun getLayoutId(): Int = R.layout.activity_hotsale

    private lateinit var adapter: HotPhAdapter
    /**
     * Stays 0 unless the intent carries TZFLAG; a value other than 1 or 2 keeps the layout's
     * default title and colours and makes no data request.
     */
    private var flag: Int = 0
    /**
     * The item shown in the header; null until a non-empty ranking arrives, which the header click
     * listener relies on.
     */
    var goodEntity: HotGoodEntity?=null
    /**
     * Presenter errors change nothing on screen.
     */
    override fun onError() {

    }

    /**
     * Stays 0 until the first layout pass after data arrives. While it is 0, the scroll listener
     * gets alpha 0 for a zero offset; a positive offset divided by 0f gives Infinity, which
     * exceeds 1.2, so alpha is 1.
     */
    private var headHeight: Int = 0
    override fun initView(rootView: View) {

        findViewById<RelativeLayout>(R.id.ll_title_sec).apply {
            setAppBarView(this)
        }
        findViewById<LinearLayout>(R.id.linearBack).apply {
            setAppBarView(this)
        }

        if (intent.hasExtra("TZFLAG")) {
            flag = intent.getIntExtra("TZFLAG", 0)
        }

        adapter = HotPhAdapter(this@HotSaleActivity)
        findViewById<RecyclerView>(R.id.hotRecyclerivew).layoutManager =
            LinearLayoutManager(this@HotSaleActivity)
        // The header is inflated without a parent and handed to the adapter below, so its views
        // are found through headerView or adapter.header, not through the activity.
        val headerView = View.inflate(this, R.layout.header_hotsale, null)
        // goodEntity is set only when data arrives; a tap on the header before that does nothing.
        headerView.findViewById<RelativeLayout>(R.id.relaHotHeader).setOnClickListener {
            if (goodEntity == null) return@setOnClickListener

            //埋点
            SPStaticUtils.put("POSITION", "123")
            // POSITION is written just above and read back here, so the tracking call always sends
            // the value just stored.
            presenter?.reqMainTj(
                SPStaticUtils.getString("TRACKKEY"), 0
                , SPStaticUtils.getString("POSITION")
            )
            val token = SPStaticUtils.getString("TOKEN")

            X5WebViewActivity.openH5(
                this@HotSaleActivity,
                "https://m.goods-mall.example/goodsDetail?token=$token&goods_id=${goodEntity!!.goods_id}"
            )
        }

        // Only flags 1 and 2 restyle the screen. Each sets the title text, the header background
        // image, and one colour for both the title bar and linearHot.
        when (flag) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "热销排行榜"
                headerView.findViewById<View>(R.id.viewBg).background =
                    headerView.resources.getDrawable(R.mipmap.top_hotbg)
                findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(
                    headerView.resources.getColor(
                        R.color.color_E53B2E
                    )
                )
                findViewById<LinearLayout>(R.id.linearHot).setBackgroundColor(
                    headerView.resources.getColor(
                        R.color.color_E53B2E
                    )
                )
            }

            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "昨日销量排行"
                headerView.findViewById<View>(R.id.viewBg).background =
                    headerView.resources.getDrawable(R.mipmap.topgood_bg)
                findViewById<RelativeLayout>(R.id.ll_title_sec).setBackgroundColor(
                    headerView.resources.getColor(
                        R.color.color_F8830C
                    )
                )
                findViewById<LinearLayout>(R.id.linearHot).setBackgroundColor(
                    headerView.resources.getColor(
                        R.color.color_F8830C
                    )
                )
            }
        }

        // Header and footer are assigned before the adapter is attached to the RecyclerView on the
        // next lines.
        adapter.header = headerView
        val footerView = View.inflate(this, R.layout.main_footer, null)
        adapter.footer = footerView

        findViewById<RecyclerView>(R.id.hotRecyclerivew).adapter = adapter

        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.onItemClickListener {
            override fun onItemClick(position: Int, data: Any?) {
                //埋点
                SPStaticUtils.put("POSITION", "123")
                presenter?.reqMainTj(
                    SPStaticUtils.getString("TRACKKEY"), 0
                    , SPStaticUtils.getString("POSITION")
                )
                val token = SPStaticUtils.getString("TOKEN")

                X5WebViewActivity.openH5(
                    this@HotSaleActivity,
                    "https://m.goods-mall.example/goodsDetail?token=$token&goods_id=${(data!! as HotGoodEntity).goods_id}"
                )
            }

            override fun onItemLongClick(position: Int, data: Any?) {

            }
        })

        findViewById<RecyclerView>(R.id.hotRecyclerivew).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The offset counts the header height. Example with headHeight 500: offset 500
                // gives alpha 0; 550 gives ratio 1.1 and alpha 0.1; 600 gives 1.2, which is not
                // above 1.2, so alpha is 0.2; 700 gives ratio 1.4 and alpha 1.
                val getscollyheight = getscollyheight(true, headHeight)
                val alpha = if (getscollyheight == headHeight) {
                    0f
                } else if (getscollyheight / (headHeight * 1.0f) > 1.2) {
                    1f
                } else {
                    getscollyheight / (headHeight * 1.0f) - 1f
                }
                findViewById<RelativeLayout>(R.id.ll_title_sec).alpha = alpha
                findViewById<LinearLayout>(R.id.linearHot).alpha = alpha
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // The request is sent last, after the adapter, header and listeners exist, because both
        // callbacks write into adapter.header.
        when (flag) {
            1 -> presenter!!.reqHotGoods()
            2 -> presenter!!.reqZrXl()
            else -> {
            }
        }
    }


    /**
     * Registers a one-shot layout listener. It removes itself on its first call, so headHeight is
     * read once for each data delivery that calls this method.
     */
    private fun getHeight2() {
        adapter.header!!
            .findViewById<RelativeLayout>(R.id.relaHeader)
            .viewTreeObserver
            .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    findViewById<RelativeLayout>(R.id.relaHeader)
                        .viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    headHeight = findViewById<RelativeLayout>(R.id.relaHeader).height
                    Log.i("FragmentActivity.TAG", "MainActivity;getHeight2;height=$headHeight")

                }
            })
    }


    /**
     * 计算recyclerview滑动距离
     */
    private fun getscollyheight(hashead: Boolean, headerheight: Int): Int {
        // Estimates the scroll distance by assuming every item above has the height of the first
        // visible one. Example: position 3, item height 200, header 500 and top -50 give 3*200 +
        // 500 + 50 = 1150.
        val layoutmanager = findViewById<RecyclerView>(R.id.hotRecyclerivew).layoutManager as LinearLayoutManager
        val position = layoutmanager.findFirstVisibleItemPosition() //获取可视的第一个view
        val firstvisiablechildview = layoutmanager.findViewByPosition(position)!!
        val itemheight = firstvisiablechildview.height//获得子项的高度
        return if (hashead)
            (position) * itemheight + headerheight - firstvisiablechildview.top
        else
            position * itemheight - firstvisiablechildview.top
    }

    /**
     * The first item goes into the header and the rest into the list. An empty ranking leaves
     * both empty.
     */
    override fun getHotGoods(data: List<HotGoodEntity>) {
        if (data.isEmpty()) return
        adapter.header!!.findViewById<RelativeLayout>(R.id.relaHotHeaderOne).visibility =
            View.VISIBLE
        adapter.header!!.findViewById<ImageView>(R.id.imgTop).visibility = View.VISIBLE

        // The placeholder image shows until Glide finishes loading the picture.
        Glide.with(this).load(data[0].pic).placeholder(R.mipmap.ash_img)
            .into(adapter.header!!.findViewById<CustomRoundAngleImageView>(R.id.imgPic))
        goodEntity = data[0]
        adapter.header!!.findViewById<TextView>(R.id.tvTitle).text = data[0].name
        adapter.header!!.findViewById<TextView>(R.id.tvXl).text = "销量" + data[0].sale_count

        // A tag value of 1 shows the tag image; any other value hides it. is_show and status below
        // follow the same pattern, with any nonzero status showing the price row.
        adapter.header!!.findViewById<ImageView>(R.id.imgTable).visibility =
            if (data[0].is_tag == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

        adapter.header!!.findViewById<TextView>(R.id.tvQi).visibility = if (data[0].is_show == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The price text gets its decimal part shrunk by changTVsize.
        adapter.header!!.findViewById<TextView>(R.id.tvPrice).text = changTVsize(data[0].price)
        adapter.header!!.findViewById<LinearLayout>(R.id.linearPrice).visibility =
            if (data[0].status != 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // Copies every item except index 0, which is already in the header. A ranking of 5 items
        // yields 4 rows.
        val it = data
        val listBean = ArrayList<HotGoodEntity>()
        val size = it.size - 1
        if (size >= 0) {
            for (i in 0..size) {
                Log.e("llll", "" + i)
                if (i != 0) {
                    listBean.add(it[i])
                }
            }
        }

        // The height is measured only after the header is filled, because its content can change
        // its height.
        adapter.datas = listBean
        getHeight2()
    }

    /**
     * Does the same as getHotGoods, but takes the list from ShopXlEntity.list. Its elements are
     * stored in goodEntity and passed to the adapter as HotGoodEntity.
     */
    override fun getGoodInfo(goodEntitys: ShopXlEntity) {
        val it = goodEntitys!!
        val list1 = it.list
        // An empty list leaves the header hidden and the list unchanged.
        if (list1.isEmpty()) return
        adapter.header!!.findViewById<RelativeLayout>(R.id.relaHotHeaderOne).visibility =
            View.VISIBLE
        adapter.header!!.findViewById<ImageView>(R.id.imgTop).visibility = View.VISIBLE

        Glide.with(this).load(list1[0].pic).placeholder(R.mipmap.ash_img)
            .into(adapter.header!!.findViewById<CustomRoundAngleImageView>(R.id.imgPic))
        goodEntity = list1[0]
        adapter.header!!.findViewById<TextView>(R.id.tvTitle).text = list1[0].name
        adapter.header!!.findViewById<TextView>(R.id.tvXl).text = "销量" + list1[0].sale_count

        adapter.header!!.findViewById<ImageView>(R.id.imgTable).visibility =
            if (list1[0].is_tag == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

        adapter.header!!.findViewById<TextView>(R.id.tvQi).visibility =
            if (list1[0].is_show == 1) {
                View.VISIBLE
            } else {
                View.GONE
            }
        adapter.header!!.findViewById<TextView>(R.id.tvPrice).text = changTVsize(list1[0].price)
        adapter.header!!.findViewById<LinearLayout>(R.id.linearPrice).visibility =
            if (list1[0].status != 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        val listBean = ArrayList<HotGoodEntity>()
        val size = list1.size - 1
        if (size >= 0) {
            for (i in 0..size) {
                Log.e("llll", "" + i)
                if (i != 0) {
                    listBean.add(list1[i])
                }
            }
        }

        adapter.datas = listBean
        getHeight2()
    }

    /**
     * Shrinks everything from the first '.' to the end to 70% size. "12.50" shows ".50" smaller;
     * "12" has no dot and is returned unstyled.
     */
    fun changTVsize(value: String): SpannableString {
        //处理小数点后缩小
        val ss = SpannableString(value)
        if (value.contains(".")) {
            ss.setSpan(
                RelativeSizeSpan(0.7f), value.indexOf("."),
                value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return ss
    }

    /**
     * The tracking response is ignored.
     */
    override fun getMainTj(data: EmptyEntity) {

    }
}
