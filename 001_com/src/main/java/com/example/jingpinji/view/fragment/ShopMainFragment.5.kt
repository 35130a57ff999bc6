package com.example.jingpinji.view.fragment

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.Tools
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.contract.ShopFragmentContract
import com.example.jingpinji.presenter.ShopFragmentImpl
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.adapter.ShopAdapter
import com.kepler.jd.login.KeplerApiManager
import com.kepler.jd.sdk.bean.KeplerAttachParameter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.utils.ToolsUtil

/**
 * Shop home tab: loads goods page by page, restyles the header and footer from the main-info
 * template, and opens goods detail pages.
 */
class ShopMainFragment : BaseMvpFragment<ShopFragmentContract.ShopFragmentView, ShopFragmentImpl>(), ShopFragmentContract.ShopFragmentView, ShopAdapter.OnGoodClickListener, ShopAdapter.OnHzSClickListener{
	private var page = 1
	private var track_key:String?=null
	private var adapter: ShopAdapter?=null
	/**
	 * Opens the url in the JD app only if its package is installed; otherwise a toast is shown and
	 * nothing opens. The result callback is ignored.
	 */
	private fun openJdAct(url:String){
		if(!Tools.checkHasInstalledApp(requireActivity(),"com.jingdong.app.mall")){
			showToast(R.string.jdmsg)
		}else{
			val keplerAttachParameter = KeplerAttachParameter()
			KeplerApiManager.getWebViewService().openAppWebViewPage(requireActivity(), url,
					keplerAttachParameter) { data, extraData -> }
		}
	}

	override fun onResume() {
		super.onResume()
		// ISLOODING is a one-shot flag. It is cleared before the request so the main info reloads
		// once per set, not on every resume.
		if(SPStaticUtils.getBoolean("ISLOODING")){
			SPStaticUtils.put("ISLOODING",false)
			presenter!!.reqMainInfo()
		}
	}
	override fun initListener() {
		view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout1)!!.setEnableScrollContentWhenLoaded(true)
		view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout1)!!.setOnRefreshListener {
			// A refresh restarts at page 1 and passes false so the list is replaced; load-more
			// passes true to append the next 20.
			page=1
			presenter!!.reqGoods(page, 20,false)
			presenter!!.reqMainInfo()
			presenter!!.reqHzIn()
			// The indicator closes after 1000 ms whether or not the requests have answered.
			view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout1)!!.finishRefresh(1000)
		}
		view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout1)!!.setOnLoadMoreListener {
			page++
			presenter!!.reqGoods(page, 20,true)
			view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout1)!!.finishLoadMore(1000)
		}
	}
	override fun onOperate(str: GoodItem){
		// The click goes on only when isFastDoubleClick() returns true; otherwise a repeat-click
		// toast is shown.
		if (!ToolsUtil().isFastDoubleClick()) {
			showToast("请不要重复点击")
			return
		}
		// An empty goods_id is treated as a failed load, so no detail URL is built from it.
		if(str.goods_id.isEmpty()){
			showToast("请检查网络")
			return
		}
		activity?.let {
			// POSITION must be written before reqMainTj reads it back on the next line.
			SPStaticUtils.put("POSITION","123")
			presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
			SPStaticUtils.put("ISCLICKMAINGOOD",1)
			X5WebViewActivity.openH5(it,"https://m.shop.example/goodsDetail?token="+SPStaticUtils.getString("TOKEN")+"&goods_id="+str.goods_id)
		}
	}
	private var listener: OnBackInfoListener? = null
	interface OnBackInfoListener {
		fun onUpdateInfo(data: MainInfoEntity)
	}

	override fun getMainInfo(data: MainInfoEntity) {
		// Throws if no OnBackInfoListener has been set before the first main-info response.
		listener!!.onUpdateInfo(data)
		track_key=data.keys.track
		presenter?.reqMainTj(track_key,0,SPStaticUtils.getString("POSITION"))
		// type 0 uses the bundled look; types 1 and 2 take colours and images from the template params
		when{
			// Any other type, or a null template, leaves the current styling unchanged.
			data.template?.type==0->{
				view?.findViewById<RelativeLayout>(R.id.linearRoot)!!.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
				adapter!!.getFooter()!!.findViewById<RelativeLayout>(R.id.relaFoot)!!.setBackgroundColor(resources.getColor(R.color.color_f1f2f4))
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaMiao)!!.background=resources.getDrawable(R.mipmap.miao_bg)
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaHot)!!.background=resources.getDrawable(R.mipmap.hot_bg)
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaDK)!!.background=resources.getDrawable(R.mipmap.dikou_bg)
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaDZ)!!.background=resources.getDrawable(R.mipmap.dizhi_bg)
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaXPSJ)!!.background=resources.getDrawable(R.mipmap.new_bg)
				adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaBack)!!.background=resources.getDrawable(R.mipmap.toptwo)
				view?.findViewById<View>(R.id.view1)!!.background=resources.getDrawable(R.mipmap.toptwo)
			}
			data.template?.type==2||data.template?.type==1->{
				// bg_colour is stored without '#', e.g. "f1f2f4" becomes "#f1f2f4". parseColor
				// throws IllegalArgumentException on a malformed value.
				view?.findViewById<RelativeLayout>(R.id.linearRoot)!!.setBackgroundColor(Color.parseColor("#"+data.template?.param?.bg_colour))
				adapter!!.getFooter()!!.findViewById<RelativeLayout>(R.id.relaFoot)!!.setBackgroundColor(Color.parseColor("#"+data.template?.param?.bg_colour))
				Glide.with(requireActivity()).load(data.template?.param?.channel?.channel_img1).centerCrop().into(view?.findViewById<ImageView>(R.id.goodJp)!!)
				Glide.with(requireActivity()).load(data.template?.param?.channel?.channel_img2).centerCrop().into(view?.findViewById<ImageView>(R.id.goodYp)!!)
				Glide.with(requireActivity()).load(data.template?.param?.channel?.channel_img3).centerCrop().into(view?.findViewById<ImageView>(R.id.goodDz)!!)
				// Glide.with(this) ties these loads to the fragment's lifecycle. Each background
				// is swapped only when its image arrives, so the header can show a mix of old and
				// new for a moment.
				Glide.with(this).load(data.template?.param?.rush_sale).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaMiao)!!.background=resource
					}
				})
				Glide.with(this).load(data.template?.param?.exchange_credit).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaDK)!!.background=resource
					}
				})
				Glide.with(this).load(data.template?.param?.low_price).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaDZ)!!.background=resource
					}
				})
				Glide.with(this).load(data.template?.param?.hot_sale).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaHot)!!.background=resource
					}
				})
				Glide.with(this).load(data.template?.param?.new_goods).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaXPSJ)!!.background=resource
					}
				})
				Glide.with(this).load(data.template?.param?.bg_img2).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						adapter!!.getHeader()!!.findViewById<RelativeLayout>(R.id.relaBack)!!.background=resource
					}
				})
				// bg_img2 is requested a second time because each target holds its own request.
				Glide.with(this).load(data.template?.param?.bg_img2).into(object : SimpleTarget<Drawable>(){
					override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
						view?.findViewById<View>(R.id.view1)!!.background=resource
					}
				})
			}
		}
		getInfoEntity(data)
	}

}
