/*
 * Shows one merchant's storefront: a header with notice, coupons, activity text, rating and store
 * picture sits above a two-column product grid with pull-to-refresh and load-more paging, plus
 * share and coupon-claim actions. initView wires the views and asks the presenter only for the
 * store detail. getStoreDetail then fills the header, keeps the detail in entity and, unless
 * close_status is 2, requests the product list, whose response arrives in getStoreList. Presenter
 * responses come back through the StoreMainView callbacks, which update shared state: page,
 * entity, ggContent and the two adapters. Sharing runs in a fixed order: the share icon calls
 * reqShareContent, getShareContent builds the channel list, showPop opens the popup, and platform
 * results reach mShareListener, which shows a toast through handler.
 */
package com.example.jingpinji.view

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.BitmapReturn
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.api.widget.MyNoScrollRecyclerView
import com.example.jingpinji.api.widget.ShareStorePopWindow
import com.example.jingpinji.api.widget.StoreGgDialog
import com.example.jingpinji.model.bean.CarEntity
import com.example.jingpinji.model.bean.CountEntity
import com.example.jingpinji.model.bean.DelEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodItem.MerchantInfo
import com.example.jingpinji.model.bean.GoodSkuEntity
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.ShareChanEntity
import com.example.jingpinji.model.bean.ShereCEntity
import com.example.jingpinji.model.bean.SkuEntity
import com.example.jingpinji.model.bean.StoreDetailEntity
import com.example.jingpinji.model.bean.SucEntity
import com.example.jingpinji.model.contract.StoreMainContract
import com.example.jingpinji.presenter.StoreMainImpl
import com.example.jingpinji.view.adapter.CarAdapter
import com.example.jingpinji.view.adapter.ShopAdapter
import com.example.jingpinji.view.adapter.StoreYhjAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.utils.ToastUtil
import com.sylaren.baseui.utils.ToolsUtil

/**
 * Implements StoreMainContract.StoreMainView so StoreMainImpl can deliver store, list, coupon and
 * share responses here, and passes itself to ShopAdapter as both product click listeners.
 */
class StoreMainActivity : BaseMvpActivity<StoreMainContract.StoreMainView, StoreMainImpl>(), StoreMainContract.StoreMainView, ShopAdapter.OnGoodClickListener,ShopAdapter.OnHzSClickListener {
	/**
	 * Read from the STOREID extra; every presenter request below dereferences it with !!, so the
	 * activity expects that extra to be present.
	 */
	private var merchant_id: String ?= null
	/**
	 * Read from the SOURCE extra (default 0) and forwarded unchanged to every reqStoreList call.
	 */
	private var source = 0
	/**
	 * Holds the last product page received. Refresh resets it to 1, load-more asks for page + 1,
	 * and getStoreList increments it once that page arrives. Example: after the first load page is
	 * 1, load-more requests 2, and on arrival page becomes 2, so the next load-more requests 3.
	 */
	private var page = 1
	/**
	 * Read from the COUPONID extra and stays empty when absent; forwarded with source to every
	 * list request.
	 */
	private var coupon_id = ""
	/**
	 * Notice text copied from the latest store detail; the notice row click passes it to showExit,
	 * so it is empty until getStoreDetail has run.
	 */
	private var ggContent = ""
	/**
	 * Rebuilt by each showPop call. The channel handler dismisses it after a share is launched,
	 * but the early returns for a missing app leave it open.
	 */
	var sharePopWindow: ShareStorePopWindow? = null
	/**
	 * Reassigned to a fresh dialog on every showExit call.
	 */
	lateinit var dialogGg: StoreGgDialog
	/**
	 * Latest store detail, null until getStoreDetail runs; both the share tap and showPop depend
	 * on that response having arrived.
	 */
	private var entity:StoreDetailEntity ?= null
	/**
	 * Holds the versionName of another installed package. It is refreshed on each share tap and
	 * sent to reqShareContent. If that package is missing, the lookup throws and the value from
	 * the previous tap (initially empty) is kept.
	 */
	private var zb_version=""
	override fun getLayoutId(): Int {
		return R.layout.activity_storemain
	}
    /**
     * Coupon strip adapter. Its click callback passes the coupon's id and list position, and
     * getCouponRes later receives that same position to mark the coupon as claimed.
     */
    val yhjAdapter = StoreYhjAdapter(this  ) { position, data ->
	    //领取优惠券
	    presenter?.reqLqCoupon(data.coupon_id,position)
    }

	/**
	 * Binds the intent extras, builds the header and footer into the product adapter, and installs
	 * the refresh, load-more, scroll-fade and click handlers. It ends with reqStoreDetail, the
	 * only request made here; the first list load follows from getStoreDetail.
	 */
	override fun initView(rootView: View) {
		val rl_title_qst = findViewById<RelativeLayout>(R.id.ll_title_sec)
		setAppBarView(rl_title_qst)
		val rl_title_qst_one = findViewById<RelativeLayout>(R.id.linearBack)
		setAppBarView(rl_title_qst_one)
		if (this.intent.hasExtra("STOREID")) {
			merchant_id = intent.getStringExtra("STOREID")
		}
		if (this.intent.hasExtra("COUPONID")) {
			coupon_id = intent.getStringExtra("COUPONID").toString()
		}
		if (this.intent.hasExtra("SOURCE")) {
			source = intent.getIntExtra("SOURCE",0)
		}
		// The adapter must exist before the header, footer and data are assigned below, since
		// those lines dereference it with !!.
		adapter = ShopAdapter(this, this,
			this, 2)
		val layoutmanager = StaggeredGridLayoutManager(
			2, StaggeredGridLayoutManager.VERTICAL
		)
		// GAP_HANDLING_NONE stops StaggeredGridLayoutManager from moving items between spans to
		// close gaps, so items keep their span positions when heights differ.
		layoutmanager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
		findViewById<RecyclerView>(R.id.storeRecyclerivew).layoutManager = layoutmanager
		findViewById<RecyclerView>(R.id.storeRecyclerivew).addItemDecoration(
			object : RecyclerView.ItemDecoration() {}
		)
		// The header is held by the adapter as its header item, so every later lookup of header
		// widgets, including those in getStoreDetail, goes through adapter.header.
		val header = View.inflate(this, R.layout.header_storemain, null)
        // A single-row horizontal grid, so coupons scroll sideways inside the header.
        val layoutmanagerYhj = GridLayoutManager(this,1,GridLayoutManager.HORIZONTAL,false)
        header.findViewById<MyNoScrollRecyclerView>(R.id.recyclerYhj).layoutManager = layoutmanagerYhj
        header.findViewById<MyNoScrollRecyclerView>(R.id.recyclerYhj).adapter = yhjAdapter
		//滚动显示
		header.findViewById<TextView>(R.id.myTextView).isSelected = true
		header.findViewById<RelativeLayout>(R.id.linear_tg).setOnClickListener {
			showExit(ggContent)
		}
		// Opens the store detail screen with the same STOREID this activity received.
		header.findViewById<LinearLayout>(R.id.relaStoreHeader).setOnClickListener {
			startActivity(
				Intent(this,ShopDetailActivity::class.java).putExtra("STOREID",merchant_id)
			)
		}
		adapter!!.header = header
		val footer = View.inflate(this, R.layout.main_footer, null)
		adapter!!.footer = footer
		findViewById<RecyclerView>(R.id.storeRecyclerivew).adapter = adapter
		// Six placeholder items from lists show until the first list response replaces them in
		// getStoreList. lists is declared at the end of the class but is initialised during
		// construction, before initView runs.
		adapter!!.datas = (lists) as ArrayList<GoodItem>
		findViewById<SmartRefreshLayout>(R.id.storeRefreshLayout).setEnableScrollContentWhenLoaded(
			true
		)
		// Refresh resets page to 1 and requests both list page 1 and the store detail.
		// getStoreDetail itself requests the list at the current page for close states 0 and 1, so
		// a refresh also sends a second page-1 request through that path.
		findViewById<SmartRefreshLayout>(R.id.storeRefreshLayout).setOnRefreshListener {
			page = 1
			presenter!!.reqStoreList(coupon_id, source, merchant_id!!, page, "", 20, false)
			presenter!!.reqStoreDetail(merchant_id!!)
			// finishRefresh(1000) ends the spinner after a delay in milliseconds, not when the
			// responses arrive; the same holds for finishLoadMore below.
			findViewById<SmartRefreshLayout>(R.id.storeRefreshLayout).finishRefresh(1000)
		}
		findViewById<SmartRefreshLayout>(R.id.storeRefreshLayout).setOnLoadMoreListener {
			// The next page is requested, and page advances only when that page arrives in
			// getStoreList.
			presenter!!.reqStoreList(coupon_id, source, merchant_id!!, page + 1, "", 20, true)
			findViewById<SmartRefreshLayout>(R.id.storeRefreshLayout).finishLoadMore(1000)
		}
		// On each scroll, derives a fade value from how far the list has moved compared with the
		// header height, and applies it as the alpha of the title bar and the store bar.
		findViewById<RecyclerView>(R.id.storeRecyclerivew).addOnScrollListener(object :
			RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				// Read on every scroll, so it reflects the header after getStoreDetail has shown
				// or hidden its rows.
				headHeight = adapter!!.header!!.height
				val scollyheight: Int = getscollyheight(true, headHeight)
				Log.e("lllll", "" +  scollyheight + "   " +  headHeight)
				// The scroll equal to the header height gives 0; a ratio above 1.2 gives 1;
				// otherwise the result is the ratio minus 1. Example with headHeight 500: scroll
				// 550 gives 0.1, scroll 600 is exactly 1.2, not above it, so it gives 0.2, and
				// scroll 700 gives 1.
				val rateF: Float = if (scollyheight == headHeight) {
					0F
				} else if (scollyheight / (headHeight * 1.0F) > 1.2) {
					1.0F
				} else {
					scollyheight / (headHeight * 1.0F) - 1
				}
				findViewById<RelativeLayout>(R.id.ll_title_sec).alpha = rateF
				findViewById<LinearLayout>(R.id.linearStore).alpha = rateF
				super.onScrolled(recyclerView, dx, dy)
			}
		})
		findViewById<ImageView>(R.id.imgStoreback).setOnClickListener {
			finish()
		}
		findViewById<ImageView>(R.id.imgSearchIcon).setOnClickListener {
			//跳转搜索
			startActivity(Intent(this, MainSearchActivity::class.java).putExtra("TZFLAG",5).putExtra("merchant_id",merchant_id))
		}
		findViewById<ImageView>(R.id.imgShareIcon).setOnClickListener {
			// An empty stored TOKEN counts as logged out, so sharing sends the user to login
			// first.
			if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))) {
				//跳转登录
				startActivity(Intent(this, ZhLogActivity::class.java))
			} else {
				try {
					val packageInfo =
						packageManager.getPackageInfo("com.cloudLedger.speed", 0)
					zb_version = packageInfo.versionName
				} catch (e: PackageManager.NameNotFoundException) {
					e.printStackTrace()
				}
				// entity is filled only by getStoreDetail, so a share tap before the first detail
				// response does nothing.
				val storeEntity = entity ?: return@setOnClickListener
				// The response comes back in getShareContent, which opens the share popup.
				presenter!!.reqShareContent(10, merchant_id!!,storeEntity.store_name,zb_version)
			}
		}
		//拦截点击，避免穿透到下层
		findViewById<RelativeLayout>(R.id.relaNoOpen).setOnClickListener {

		}
		findViewById<RelativeLayout>(R.id.relaDpDialog).setOnClickListener {

		}
		// Apart from getStoreDetail for close states 0 and 2, this is the only path that hides the
		// closing notice.
		findViewById<TextView>(R.id.tvKnow).setOnClickListener {
			findViewById<RelativeLayout>(R.id.relaDpDialog).visibility = View.GONE
		}
		presenter!!.reqStoreDetail(merchant_id!!)
	}

	/**
	 * Estimates the scrolled distance from the first completely visible item in the first span:
	 * item height times its position, plus the header height when hashead is set, minus that
	 * item's top offset. Example: position 3, height 400, header 500 and top 100 give 1200 + 500 -
	 * 100 = 1600. The estimate treats every earlier item as having this item's height, and returns
	 * 0 when no item is completely visible (position -1).
	 */
	private fun getscollyheight(hashead: Boolean, headerheight: Int): Int {
		val layoutmanager = findViewById<RecyclerView>(R.id.storeRecyclerivew).layoutManager as StaggeredGridLayoutManager
		var scollyHeight: Int
		// Passing null lets the layout manager allocate the per-span array; index 0 reads the
		// first span.
		val firstcomletelyvisableitem = layoutmanager.findFirstCompletelyVisibleItemPositions(null)[0]
		if (firstcomletelyvisableitem > -1) {
			val firstvisiablechildview = layoutmanager.findViewByPosition(firstcomletelyvisableitem)
			val itemheight = firstvisiablechildview!!.height
			scollyHeight = if (hashead) {
				itemheight *firstcomletelyvisableitem + headerheight - firstvisiablechildview.top
			} else {
				(itemheight * firstcomletelyvisableitem) - firstvisiablechildview.top
			}
		} else {
			scollyHeight = 0
		}
		return scollyHeight
	}

	override fun onError() {

	}

	//公告弹框
	private fun showExit(ggContent:String) {
		// A new dialog is built for each tap with the given notice text; its choose callback only
		// dismisses it.
		dialogGg = StoreGgDialog(this, R.style.MyDialog,R.layout.store_ggdialog,ggContent)
		dialogGg.showChooseDialog {
			dialogGg.dismiss()
		}
		dialogGg.show()
	}
	/**
	 * Opens a product's H5 detail page after two guards. The tap stops with a toast unless
	 * ToolsUtil().isFastDoubleClick() returns true, and a product whose goods_id is empty stops
	 * with another toast.
	 */
	override fun onOperate(goodItem: GoodItem) {
		if (!ToolsUtil().isFastDoubleClick()) {
			showToast("请不要重复点击")
			return
		}
		if(goodItem.goods_id.isEmpty()||goodItem.goods_id==""){
			showToast("请检查网络")
			return
		}
		// POSITION is written and then read straight back, so reqMainTj always receives "123"
		// along with the stored TRACKKEY.
		SPStaticUtils.put("POSITION", "123")
		presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0, SPStaticUtils.getString("POSITION"))
		// The page URL carries the stored TOKEN and the product's goods_id as query parameters.
		X5WebViewActivity.openH5(this,"https://m.store.example/goodsDetail?token="+SPStaticUtils.getString("TOKEN")+"&goods_id="+goodItem.goods_id)

	}

	override fun onHzsClick(goodItem: GoodItem) {

	}

    /**
     * When isMore is false the response is a first page. An empty list clears the adapter and
     * shows relaEmpty; otherwise the list replaces the adapter data and relaEmpty is hidden. When
     * isMore is true the items are appended and page advances, even for an empty list, and
     * relaEmpty is left as it was.
     */
    override fun getStoreList(goods: GoodsEntity, isMore: Boolean) {
        if (!isMore) {
            if (goods.list.isEmpty()) {
	            adapter!!.clear()
	            findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.VISIBLE
            } else {
	            findViewById<RelativeLayout>(R.id.relaEmpty).visibility = View.GONE
                adapter!!.datas = (goods.list) as ArrayList<GoodItem>
            }
        } else {
            page++
            adapter!!.addPbDatas(goods.list as ArrayList<GoodItem>)
        }
    }

    /**
     * Keeps the detail for sharing, fills the header and store bar, applies close_status and maps
     * level to the five star images.
     */
    override fun getStoreDetail(storeDetailEntity: StoreDetailEntity) {
		entity = storeDetailEntity
        //公告
        val headerT = adapter!!.header
        // The notice row shows only when merchant_roll_status is 1; the text is set either way and
        // kept in ggContent for the dialog.
        headerT!!.findViewById<RelativeLayout>(R.id.linear_tg).isVisible =
            storeDetailEntity.roll.merchant_roll_status == 1
        headerT.findViewById<TextView>(R.id.myTextView).text = storeDetailEntity.roll.merchant_roll
		ggContent = storeDetailEntity.roll.merchant_roll
        ///优惠券
        headerT.findViewById<MyNoScrollRecyclerView>(R.id.recyclerYhj).isVisible =
            storeDetailEntity.coupon.isNotEmpty()
        yhjAdapter.datas = storeDetailEntity.coupon as ArrayList<StoreDetailEntity.CouponInfo>
        //活动
        headerT.findViewById<LinearLayout>(R.id.linearHd).isVisible =
            storeDetailEntity.activity_name.isNotEmpty()
        headerT.findViewById<TextView>(R.id.tvActContent).text = storeDetailEntity.activity_name
        findViewById<TextView>(R.id.tvStoreListName).text = storeDetailEntity.store_name
        findViewById<TextView>(R.id.tvScore).text = storeDetailEntity.score_info.score
        // The safe call skips the Glide load when imgPic is not found; dian_tou shows while the
        // image loads.
        findViewById<CustomRoundAngleImageView>(R.id.imgPic)?.apply {
            Glide.with(this@StoreMainActivity).load(storeDetailEntity.store_pic)
                .placeholder(R.mipmap.dian_tou).into(this)
        }
        // close_status 0 hides both overlays and loads the list. Status 1 shows the closing notice
        // with close_ts and still loads the list. Status 2 shows relaNoOpen and requests no list,
        // so none arrives through this path. Any other value changes neither overlay and loads
        // nothing.
        when (storeDetailEntity.close_status) {
            0 -> {
                findViewById<RelativeLayout>(R.id.relaNoOpen).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.relaDpDialog).visibility = View.GONE
                // Both paths that request the detail, the initial load and refresh, leave page at
                // 1, so this asks for the first page.
                this.presenter!!.reqStoreList(
                    coupon_id,
                    source,
                    merchant_id!!,
                    page,
                    "",
                    20,
                    false
                )
            }
            1 -> {
                findViewById<RelativeLayout>(R.id.relaNoOpen).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.relaDpDialog).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvHbSm).text =
                    "该商家已通过关店审核\n将于" + storeDetailEntity.close_ts + "关闭，请知晓"
                this.presenter!!.reqStoreList(
                    coupon_id,
                    source,
                    merchant_id!!,
                    page,
                    "",
                    20,
                    false
                )
            }
            2 -> {

                findViewById<RelativeLayout>(R.id.relaNoOpen).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.relaDpDialog).visibility = View.GONE

            }
        }
        // level is matched as an exact string. Whole numbers give that many full stars; .5 values
        // add one half star after the full ones; the remaining stars are grey. Example "2.5":
        // stars one and two are full, three is half, and four and five are grey, with the first
        // three set VISIBLE. Stars are only ever set VISIBLE here, never hidden, and any other
        // string leaves all five unchanged.
        when (storeDetailEntity.level) {
            "1" -> {
                findViewById<ImageView>(R.id.imgStoreOne).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreTwo).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreThree).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreFive).setImageResource(R.mipmap.stars_hui)
            }
            "2" -> {
                findViewById<ImageView>(R.id.imgStoreOne).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreTwo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreThree).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreFive).setImageResource(R.mipmap.stars_hui)
            }
            "3" -> {
                findViewById<ImageView>(R.id.imgStoreOne).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreTwo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreThree).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreThree).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreFive).setImageResource(R.mipmap.stars_hui)
            }
            "4" -> {
                findViewById<ImageView>(R.id.imgStoreOne).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreTwo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreThree).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreFour).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreThree).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreFour).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreFive).setImageResource(R.mipmap.stars_hui)
            }
            "5" -> {
                findViewById<ImageView>(R.id.imgStoreOne).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreTwo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreThree).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreFour).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreFive).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreThree).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreFour).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreFive).setImageResource(R.mipmap.stars)
            }
            "0.5" -> {
                findViewById<ImageView>(R.id.imgStoreOne).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreOne).setImageResource(R.mipmap.stars_ban)
                findViewById<ImageView>(R.id.imgStoreTwo).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreThree).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreFive).setImageResource(R.mipmap.stars_hui)
            }
            "1.5" -> {
                findViewById<ImageView>(R.id.imgStoreOne).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreTwo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreTwo).setImageResource(R.mipmap.stars_ban)
                findViewById<ImageView>(R.id.imgStoreThree).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreFive).setImageResource(R.mipmap.stars_hui)
            }
            "2.5" -> {
                findViewById<ImageView>(R.id.imgStoreOne).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreTwo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreThree).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreThree).setImageResource(R.mipmap.stars_ban)
                findViewById<ImageView>(R.id.imgStoreFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgStoreFive).setImageResource(R.mipmap.stars_hui)
            }
            "3.5" -> {
                findViewById<ImageView>(R.id.imgStoreOne).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreTwo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreThree).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreFour).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreThree).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreFour).setImageResource(R.mipmap.stars_ban)
                findViewById<ImageView>(R.id.imgStoreFive).setImageResource(R.mipmap.stars_hui)
            }
            "4.5" -> {
                findViewById<ImageView>(R.id.imgStoreOne).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreTwo).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreThree).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreFour).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreFive).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgStoreOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreThree).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreFour).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgStoreFive).setImageResource(R.mipmap.stars_ban)
            }
        }
    }

	override fun getAddCarRes(data: EmptyIntEntity) {
		TODO("Not yet implemented")
	}

	override fun getGoodSkuList(data: GoodSkuEntity) {
	}

	override fun getSkuList(data: SkuEntity) {
	}

	override fun getMainTj(data: EmptyEntity) {
	}

	/**
	 * pos is the position the coupon adapter passed to reqLqCoupon. Status 1 sets that coupon's
	 * status to 1 and redraws the strip, status 0 only shows a toast, and any other value does
	 * nothing.
	 */
	override fun getCouponRes(data: EmptyIntEntity,pos:Int) {
        when (data.status.toInt()) {
            0 -> {
                ToastUtil(this, "领取失败").show()
            }
            1 -> {
                ToastUtil(this, "领取成功").show()
	            yhjAdapter.datas!![pos].status = 1
	            yhjAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds the channel list for the popup (ids 1 and 2, in that order) and opens it with the
     * stored store detail and this response.
     */
    override fun getShareContent(data: ShereCEntity) {
        val userInfo = ShareChanEntity(
            1,
            R.mipmap.zb_py,
            "账本朋友",
            data.zb_icon.code,
            true
        )
        val qqInfo = ShareChanEntity(
            2,
            R.mipmap.weixin,
            "微信",
            true,
            true
        )
        val list = mutableListOf(
            userInfo,
            qqInfo
        )
        showPop(this,entity,list, data)
    }
    /**
     * Turns share results into messages for handler, so each toast runs on the main looper
     * whichever thread calls back. handler is declared after this field but is only read when a
     * callback fires, and by then construction has set it.
     */
    val mShareListener: UMShareListener = object : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {

        }

        override fun onResult(platform: SHARE_MEDIA) {
            handler?.let {
                val msg: Message = it.obtainMessage()
                msg.obj = "分享成功"
                it.sendMessage(msg)
            }

        }

        override fun onError(platform: SHARE_MEDIA, error: Throwable) {
            Log.e("MainActivity.TAG", "platform:$platform,msg:$error")
            handler?.let {
                val msg: Message = it.obtainMessage()
                msg.obj = "分享失败:" + error.message
                it.sendMessage(msg)
            }
        }

        override fun onCancel(platform: SHARE_MEDIA) {
            handler?.let {
                val msg: Message = it.obtainMessage()
                msg.obj = "分享取消"
                it.sendMessage(msg)
            }
        }

    }
    /**
     * Expects msg.obj to be a String; every message from mShareListener sets one.
     */
    private var handler: Handler? = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val obj: String = msg.obj as String
            Toast.makeText(this@StoreMainActivity, obj, Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * data is dereferenced with !!, so entity must already be filled. The share title, description
     * and thumbnail picture come from the store detail, while url and share_code come from the
     * share response. share_code goes to Tools.copy before the popup opens.
     */
    fun showPop(
        mContext: Context?,
        data: StoreDetailEntity?,
        channels: List<ShareChanEntity>,
        entity: ShereCEntity,
    ) {
        val url = entity.share_url
        val title = data!!.store_name
        val desc = data.intro
        val goods_img = data.store_pic
        val web = UMWeb(url)
        web.title = title//标题
        web.description = desc//描述
        Tools.copy(entity.share_code, mContext)
        // Popup flags: 1 launches another app's main activity with share_code and TAGSHARE after
        // an install check; 2 and 3 load the store picture as a bitmap and share a web card to
        // WeChat or WeChat Moments; 4 shares share_code as text to QQ; 5 only dismisses. The
        // returns for a missing app exit onShare and leave the popup open.
        sharePopWindow = mContext?.let {
            ShareStorePopWindow(
                it, object : ShareStorePopWindow.OnItemBtnClickListener {
                    override fun onShare(flag: Int) {
                        when (flag) {
                            1 -> {
                                //分享到账本朋友
                                val has: Boolean =
                                    mContext?.let {
                                        Tools.checkHasInstalledApp(
                                            it,
                                            "com.cloudLedger.speed"
                                        )
                                    } == true
                                if (!has) {
                                    ToastUtils.showShort("当前手机没有安装账本极速版，请安装后再使用此功能。")
                                    return
                                }
                                val intent = Intent("android.intent.action.MAIN")
                                val comp =
                                    ComponentName(
                                        "com.cloudLedger.speed",
                                        "com.cloudLedger.speed.ui.activity.MainActivity"
                                    )
                                // The install check above only confirms the package; this explicit
                                // component chooses which of its activities opens.
                                intent.component = comp
                                intent.putExtra(
                                    "PICPATHSHARE",
                                    entity.share_code
                                )
                                intent.putExtra("TAGSHARE", "2")
                                startActivity(intent)
                                sharePopWindow!!.dismiss()
                            }
                            2 -> {
                                //分享到微信
                                BitmapReturn.LoadImageCallback(
                                    BitmapReturn.Call { bitmap ->
                                        val shareWeb = UMWeb(url)
                                        // The card is built and shared only once BitmapReturn
                                        // delivers the bitmap, so the share and the dismiss both
                                        // happen inside this callback.
                                        shareWeb.title = title
                                        shareWeb.description = desc
                                        shareWeb.setThumb(UMImage(this@StoreMainActivity, bitmap))
                                        ShareAction(this@StoreMainActivity).withMedia(shareWeb)
                                            .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(mShareListener).share()
                                        sharePopWindow!!.dismiss()
                                    }, this@StoreMainActivity, goods_img

                                )
                            }
                            3 -> {
                                //分享到朋友圈
                                BitmapReturn.LoadImageCallback(
                                    BitmapReturn.Call { bitmap ->
                                        val shareWeb = UMWeb(url)
                                        shareWeb.title = title
                                        shareWeb.description = desc
                                        shareWeb.setThumb(UMImage(this@StoreMainActivity, bitmap))
                                        ShareAction(this@StoreMainActivity).withMedia(shareWeb)
                                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(mShareListener).share()
                                        sharePopWindow!!.dismiss()
                                    }, this@StoreMainActivity, goods_img

                                )
                            }
                            4 -> {
                                //分享到QQ
                                val has: Boolean = mContext?.let { Tools.isQQClientAvailable(it) } == true
                                if (!has) {
                                    ToastUtils.showShort("当前手机没有安装QQ应用，请安装后再使用此功能。")
                                    return
                                }
                                ShareAction(this@StoreMainActivity).withText(entity.share_code)
                                    .setPlatform(SHARE_MEDIA.QQ).setCallback(mShareListener).share()
                                sharePopWindow!!.dismiss()
                            }
                            5 -> {
                                //关闭
                                sharePopWindow!!.dismiss()
                            }
                        }
                    }
                }, -1, -2
            )
        }
        // Channels, share content, picture and title are set on the popup before it is shown.
        sharePopWindow!!.setChannel(channels, entity, goods_img, title)
        sharePopWindow!!.showPopupFromScreenBottom(R.layout.activity_webview)
    }


	override fun getChangeSkuRes(data: SucEntity) {
	}

	override fun getCarList(data: CarEntity, isMore: Boolean, isFirst: Boolean) {
	}

	override fun getDelGoodInfo(
		data: DelEntity,
		position: Int,
		lx: Int,
		holder: CarAdapter.ViewHolder?
	) {
		TODO("Not yet implemented")
	}

	override fun getAddNumInfo(
		data: DelEntity,
		string: CarEntity.CarItem,
		holder: CarAdapter.ViewHolder,
		type: String,
		position: Int
	) {
		TODO("Not yet implemented")
	}

	override fun getCarNum(data: CountEntity) {
		TODO("Not yet implemented")
	}

	/**
	 * Created in initView; every use dereferences it with !!, so the callbacks assume initView has
	 * already run.
	 */
	private var adapter: ShopAdapter? = null
	/**
	 * Six identical placeholder products; getStoreList replaces them with the first real page
	 * instead of appending to them.
	 */
	private val lists: List<GoodItem> =
		mutableListOf<GoodItem>(
			GoodItem(
				"鲸品集商品", "", "", "", MerchantInfo("", "")
				, 1, 0, arrayListOf("") as MutableList<String>, arrayListOf()
				, arrayListOf("") as MutableList<String>, arrayListOf("") as MutableList<String>,
				0, "", "", "", ""
			),
			GoodItem(
				"鲸品集商品", "", "", "", MerchantInfo("", "")
				, 1, 0, arrayListOf("") as MutableList<String>, arrayListOf()
				, arrayListOf("") as MutableList<String>, arrayListOf("") as MutableList<String>,
				0, "", "", "", ""
			),
			GoodItem(
				"鲸品集商品", "", "", "", MerchantInfo("", "")
				, 1, 0, arrayListOf("") as MutableList<String>, arrayListOf()
				, arrayListOf("") as MutableList<String>, arrayListOf("") as MutableList<String>,
				0, "", "", "", ""
			),
			GoodItem(
				"鲸品集商品", "", "", "", MerchantInfo("", "")
				, 1, 0, arrayListOf("") as MutableList<String>, arrayListOf()
				, arrayListOf("") as MutableList<String>, arrayListOf("") as MutableList<String>,
				0, "", "", "", ""
			),
			GoodItem(
				"鲸品集商品", "", "", "", MerchantInfo("", "")
				, 1, 0, arrayListOf("") as MutableList<String>, arrayListOf()
				, arrayListOf("") as MutableList<String>, arrayListOf("") as MutableList<String>,
				0, "", "", "", ""
			),
			GoodItem(
				"鲸品集商品", "", "", "", MerchantInfo("", "")
				, 1, 0, arrayListOf("") as MutableList<String>, arrayListOf()
				, arrayListOf("") as MutableList<String>, arrayListOf("") as MutableList<String>,
				0, "", "", "", ""
			),
		)
	/**
	 * Updated from the header on every scroll event; it stays 0 until the first scroll.
	 */
	private var headHeight = 0
}
