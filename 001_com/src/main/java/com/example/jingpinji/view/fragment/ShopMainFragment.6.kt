package com.example.jingpinji.view.fragment

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.example.jingpinji.R
import com.example.jingpinji.api.App
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.GoodItem
import com.example.jingpinji.model.bean.GoodsEntity
import com.example.jingpinji.model.bean.HzEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.bean.UrlEntity
import com.example.jingpinji.model.contract.ShopFragmentContract
import com.example.jingpinji.presenter.ShopFragmentImpl
import com.example.jingpinji.view.StoreMainActivity
import com.example.jingpinji.view.adapter.ShopAdapter
import com.sylaren.baseui.fragment.BaseMvpFragment

class ShopMainFragment : BaseMvpFragment<ShopFragmentContract.ShopFragmentView, ShopFragmentImpl>()
    , ShopFragmentContract.ShopFragmentView , ShopAdapter.OnGoodClickListener,
    ShopAdapter.OnHzSClickListener {

    private var hzEntity: HzEntity? = null
    private var listener: OnBackInfoListener? = null
    /**
     * Four placeholder items that getGoods shows when the first page comes back empty.
     */
    private val lists = ArrayList(listOf(GoodItem(1, 0, 0),GoodItem(1, 0, 0),GoodItem(1, 0, 0),
        GoodItem(1, 0, 0)))
    private var adapter : ShopAdapter? = null

    object DipPx {
        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        fun dip2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 27.5 + 0.5 =
            // 28px.
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
         */
        fun px2dip(context: Context, pxValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (pxValue / scale + 0.5f).toInt()
        }
    }

    override fun getGoods(goods: GoodsEntity, isMore: Boolean) {
        // A first page replaces the adapter data; later pages append, and an empty later page
        // leaves the list unchanged.
        if (!isMore) {
            if (goods.list.isEmpty()) {
                adapter!!.setDatas(lists)
            }else
                adapter!!.setDatas(goods.list as ArrayList<GoodItem>)
        }else {
            if (goods.list.isEmpty()) {

            }else
                adapter!!.addPbDatas(goods.list as ArrayList<GoodItem>)
        }
    }

    override fun getMainTj(data: EmptyEntity) {  }

    override fun getClickNum(data: EmptyEntity) {}

    override fun getHzInfo(data: HzEntity) {
        hzEntity = data
        // Values other than 0 or 1 leave the image's visibility as it was. The fragment's view
        // must exist, or the !! calls throw.
        when (data.fill_service){//0-隐藏CZ,1-显示
            0-> {
                view?.findViewById<ImageView>(R.id.imgCz)!!.visibility = View.GONE
            }
            1-> {
                view?.findViewById<ImageView>(R.id.imgCz)!!.visibility = View.VISIBLE
                Glide.with(this).load(data.fill_img).into(view?.findViewById<ImageView>(R.id.imgCz)!!)
            }
        }
        when (data.vip_service){//0-隐藏,1-显示
            0-> {
                view?.findViewById<ImageView>(R.id.imgVip)!!.visibility = View.GONE
            }
            1-> {
                var options=RequestOptions.bitmapTransform(RoundedCorners(DipPx.dip2px(App.appContext, 10f)));
                view?.findViewById<ImageView>(R.id.imgVip)!!.visibility = View.VISIBLE
                // Only URLs containing "gif" are loaded as GIFs with the rounded-corner options;
                // other images load without them.
                if (data.vip_img.contains("gif")){
                    Glide.with(this).asGif().load(data.vip_img).apply(options).into(view?.findViewById<ImageView>(R.id.imgVip)!!)
                }else Glide.with(this).load(data.vip_img).into(view?.findViewById<ImageView>(R.id.imgVip)!!)
            }
        }
        // The container is hidden only when both services are off.
        if (data.vip_service == 0 && data.fill_service == 0){
            view?.findViewById<LinearLayout>(R.id.linearHd)!!.visibility = View.GONE
        }else view?.findViewById<LinearLayout>(R.id.linearHd)!!.visibility = View.VISIBLE
        // The view viewfg is shown only when both images are visible.
        if (data.vip_service == 1 && data.fill_service == 1) {
            view?.findViewById<View>(R.id.viewfg)!!.visibility = View.VISIBLE
        }else view?.findViewById<View>(R.id.viewfg)!!.visibility = View.GONE
    }

    override fun getJdUrl(data: UrlEntity) {//京东
        openJdAct(data.url)
    }

    fun setOnBackMainInfoListener(listener: OnBackInfoListener){
        this.listener = listener
    }

    interface OnBackInfoListener{
        fun onUpdateInfo(data : MainInfoEntity)
    }

    companion object {
        fun newInstance() = ShopMainFragment()
    }

    override fun onHzsClick(goodItem: GoodItem) {
        // POSITION is stored first because reqMainTj reads it back from preferences.
        SPStaticUtils.put("ISCLICKMAINGOOD",1)
        SPStaticUtils.put("POSITION","141")
        presenter?.reqMainTj(
            SPStaticUtils.getString("TRACKKEY")
            ,0,SPStaticUtils.getString("POSITION"))
        startActivity(Intent(activity ,StoreMainActivity::class.java)
            .putExtra("STOREID",goodItem.merchant_info.merchant_id)
            .putExtra("SOURCE",1)
            .putExtra("COUPONID",""))
    }
}
