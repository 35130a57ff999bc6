package com.example.jingpinji.view.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.model.bean.HzEntity
import com.example.jingpinji.model.bean.MainInfoEntity
import com.example.jingpinji.model.contract.ShopFragmentContract
import com.example.jingpinji.presenter.ShopFragmentImpl
import com.example.jingpinji.view.CXActivity
import com.example.jingpinji.view.CZHFActivity
import com.example.jingpinji.view.DZActivity
import com.example.jingpinji.view.GoodActivity
import com.example.jingpinji.view.JPFLActivity
import com.example.jingpinji.view.MXGoodActivity
import com.example.jingpinji.view.NewZqActivity
import com.example.jingpinji.view.PlaceActivity
import com.example.jingpinji.view.ShopDpActivity
import com.example.jingpinji.view.StoreCarMainActivity
import com.example.jingpinji.view.StoreMainActivity
import com.example.jingpinji.view.ThirdActActivity
import com.example.jingpinji.view.ThirdTbActActivity
import com.example.jingpinji.view.X5WebViewActivity
import com.example.jingpinji.view.YqFriendActivity
import com.example.jingpinji.view.ZhLogActivity
import com.example.jingpinji.view.ZkGoodActivity
import com.example.jingpinji.view.adapter.ShopAdapter
import com.stx.xhb.androidx.XBanner
import com.sylaren.baseui.fragment.BaseMvpFragment
import com.sylaren.baseui.utils.ToolsUtil
import com.sylaren.baseui.widget.permissionutil.PermissionManager
import java.util.Arrays

/**
 * Home shop screen. It dispatches banner, channel and entry clicks to activities and sends
 * position and click stats through the presenter.
 */
class ShopMainFragment : BaseMvpFragment<ShopFragmentContract.ShopFragmentView,ShopFragmentImpl>(),
    ShopFragmentContract.ShopFragmentView, ShopAdapter.OnGoodClickListener, ShopAdapter.OnHzSClickListener {
    /**
     * Set before the channel handlers run. Those handlers dereference it with !! and index
     * channel[0..2], so a null value or fewer than three channels throws.
     */
    private var mainEntity: MainInfoEntity? = null
    /**
     * Must be non-null before onHzLinkClick runs, which reads vip_link through !!.
     */
    private var hzEntity: HzEntity? = null
    /**
     * Starts empty and is passed to reqClickTj as it is. It is separate from the "TRACKKEY"
     * preference that reqMainTj receives.
     */
    private var track_key = ""

    companion object {
        fun newInstance(): ShopMainFragment = ShopMainFragment()
    }

    /**
     * Both lookups use !!, so this throws if the view is gone or either id is absent from the
     * layout.
     */
    private fun onTopButtonClick(v: View?)
    {
        view?.findViewById<View>(R.id.imgTop)!!.visibility = View.GONE
        view?.findViewById<RecyclerView>(R.id.ref_recyclerivew)!!.scrollToPosition(0)
    }

    /** 点击banner */
    private fun onBannerItemClick(banner: XBanner?,
                                  model: Any?,
                                  view: View?,
                                  position: Int)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        // Throws if model is null or not a BannerItem. After this line, model is smart-cast for
        // the rest of the method.
        model as MainInfoEntity.BannerItem
        // Type 1 is an in-app route chosen by url, and type 2 opens url as a web page. Any other
        // type, or an unmatched url, does nothing.
        when (model.type)
        {
            1 ->
            {
                when (model.url)
                {
                    "/newcomer" ->
                    {
                        val intent = Intent(requireActivity(), NewZqActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
            2 ->
            {
                activity?.let {
                    X5WebViewActivity.openH5ValueActivity(it,
                        model.url,
                        "2")
                }
            }
        }
    }

    /** 渠道点击 */
    private fun onChannelFirstClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        val intent = Intent(activity, GoodActivity::class.java)
        // Channel index 0, 1 and 2 is sent as TYPE 0, 1 and 2.
        intent.putExtra("ID", mainEntity!!.channel[0].param.id)
        intent.putExtra("TITLE", mainEntity!!.channel[0].title)
        intent.putExtra("TYPE", 0)
        startActivity(intent)
    }

    private fun onChannelSecondClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        val intent = Intent(activity, GoodActivity::class.java)
        intent.putExtra("ID", mainEntity!!.channel[1].param.id)
        intent.putExtra("TITLE", mainEntity!!.channel[1].title)
        intent.putExtra("TYPE", 1)
        startActivity(intent)
    }

    private fun onChannelThirdClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        val intent = Intent(activity, GoodActivity::class.java)
        intent.putExtra("ID", mainEntity!!.channel[2].param.id)
        intent.putExtra("TITLE", mainEntity!!.channel[2].title)
        intent.putExtra("TYPE", 2)
        startActivity(intent)
    }

    private fun onCzhfClick(v: View?)
    {
        startActivity(Intent(requireActivity(), CZHFActivity::class.java))
    }

    /**
     * Reads hzEntity through !!, so it throws if hzEntity has not been set.
     */
    private fun onHzLinkClick(root: View, v: View?)
    {
        // Uses the passed root's context rather than the fragment's activity.
        root.context?.let {
            X5WebViewActivity.openActH5(it, 1, hzEntity!!.vip_link)
        }
    }

    private fun onNewGoodsClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        // POSITION is written first because the next call reads it back from preferences.
        // Reordering would report the previous entry's code.
        SPStaticUtils.put("POSITION", "18")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString("POSITION"))
        presenter?.reqClickTj(track_key, "/new_goods")
        // Set to 1 before the screen is launched, as in the other product entry handlers.
        SPStaticUtils.put("ISCLICKMAINGOOD", 1)
        val mIntent = Intent(activity, GoodActivity::class.java)
        mIntent.putExtra("TITLE", "新品上架")
        // TYPE 3 follows the three channel types and carries no ID extra.
        mIntent.putExtra("TYPE", 3)
        startActivity(mIntent)
    }

    private fun onSaleGoodsClick(v: View?)
    {
        SPStaticUtils.put("POSITION", "17")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString("POSITION"))
        activity?.let {
            // TOKEN defaults to an empty string, so with no token the URL ends in "token=".
            X5WebViewActivity.openH5(it,
                "https://m.shop.example/saleGoods?token=" + SPStaticUtils.getString("TOKEN", ""))
        }
    }

    private fun onExchangeCreditClick(v: View?)
    {
        SPStaticUtils.put("ISCLICKMAINGOOD", 1)
        SPStaticUtils.put("POSITION", "13")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString("POSITION"))
        presenter?.reqClickTj(track_key, "/exchange_credit")
        startActivity(Intent(requireActivity(), ZkGoodActivity::class.java))
    }

    private fun onLowPriceClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        SPStaticUtils.put("ISCLICKMAINGOOD", 1)
        SPStaticUtils.put("POSITION", "19")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString("POSITION"))
        presenter?.reqClickTj(track_key, "/low_price")
        startActivity(Intent(requireActivity(), DZActivity::class.java))
    }

    private fun onBestGoodsClick(v: View?)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        SPStaticUtils.put("ISCLICKMAINGOOD", 1)
        // The position code is a string such as "1A", not a number.
        SPStaticUtils.put("POSITION", "1A")
        presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
            0,
            SPStaticUtils.getString("POSITION"))
        presenter?.reqClickTj(track_key, "/best_goods")
        val mIntent = Intent(activity, MXGoodActivity::class.java)
        mIntent.putExtra("TITLE", "明星商品")
        startActivity(mIntent)
    }

    private fun hideLinearTg(v: View)
    {
        // The id must exist in v; a missing id throws on the visibility write.
        v.findViewById<RelativeLayout>(R.id.linear_tg).visibility = View.GONE
    }

    private fun onBannerClick(root: View,
                              banner: XBanner?,
                              model: Any?,
                              view: View?,
                              position: Int)
    {
        if (!ToolsUtil().isFastDoubleClick())
        {
            showToast("请不要重复点击")
            return
        }
        // The tag is recorded before the cast and the type check, so it is sent even for banner
        // types that open nothing. Position is zero-based and the tag one-based: position 0 gives
        // "/banner1".
        presenter?.reqClickTj(track_key, "/banner" + (position + 1))
        // Throws if model is null or not a BannerItem; later branches rely on the smart cast.
        model as MainInfoEntity.BannerItem
        when (model.type)
        {
            1 ->
            {
                when (model.url)
                {
                    "/pinduoduo" ->
                    {
                        val mIntent =
                            Intent(requireActivity(), ThirdActActivity::class.java).putExtra("ACTFLAG",
                                1)
                        startActivity(mIntent)
                    }
                    "/taobao" ->
                    {
                        val mIntent = Intent(requireActivity(), ThirdTbActActivity::class.java).putExtra("ACTFLAG",
                            2)
                        startActivity(mIntent)
                    }
                    "/jd" ->
                    {
                        val mIntent = Intent(requireActivity(), ThirdActActivity::class.java).putExtra("ACTFLAG",
                            3)
                        startActivity(mIntent)
                    }
                    "/charge-phone" ->
                    {
                        val xIntent = Intent(requireActivity(), CZHFActivity::class.java)
                        startActivity(xIntent)
                    }
                    "/fuli" ->
                    {
                        // An empty TOKEN sends the user to the login screen instead of the target
                        // page. The same rule applies to "/invite".
                        if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN")))
                        {
                            val intent = Intent(root.context, ZhLogActivity::class.java)
                            startActivity(intent)
                        }
                        else
                        {
                            val intent = Intent(root.context, JPFLActivity::class.java)
                            startActivity(intent)
                        }
                    }
                    "/store" ->
                    {
                        val intent = Intent(requireActivity(), ShopDpActivity::class.java)
                        startActivity(intent)
                    }
                    "/merchant" ->
                    {
                        // Source is matched as a string, and values other than "1", "2" and "3"
                        // open nothing. Sources "1" and "3" both open StoreMainActivity, but "1"
                        // sends an empty COUPONID while "3" forwards coupon_id. Source "2" sets
                        // AddCar and opens the cart screen without a position stat.
                        when (model.param.source)
                        {
                            "1" ->
                            {
                                SPStaticUtils.put("ISCLICKMAINGOOD", 1)
                                // The same code "141" is used for merchant sources "1" and "3".
                                SPStaticUtils.put("POSITION", "141")
                                presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
                                    0,
                                    SPStaticUtils.getString("POSITION"))
                                startActivity(Intent(activity, StoreMainActivity::class.java)
                                    .putExtra("STOREID",model.param.merchant_id)
                                    .putExtra("SOURCE",1)
                                    .putExtra("COUPONID",""))
                            }
                            "2" -> {
                                SPStaticUtils.put("AddCar","1")
                                startActivity(Intent(requireActivity(), StoreCarMainActivity::class.java)
                                    .putExtra("STOREID",model.param.merchant_id)
                                    .putExtra("SOURCE",2))
                            }
                            "3" -> {
                                SPStaticUtils.put("POSITION", "141")
                                presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),
                                    0,
                                    SPStaticUtils.getString("POSITION"))
                                startActivity(Intent(requireActivity(), StoreMainActivity::class.java)
                                    .putExtra("STOREID",model.param.merchant_id)
                                    .putExtra("SOURCE",3)
                                    .putExtra("COUPONID",model.param.coupon_id))
                            }
                        }
                    }
                    "/travel" ->
                    {
                        val intent = Intent(requireActivity(), CXActivity::class.java)
                        startActivity(intent)
                    }
                    "/invite" ->
                    {
                        if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN")))
                        {
                            val intent = Intent(root.context, ZhLogActivity::class.java)
                            startActivity(intent)
                        }
                        else
                        {
                            val intent = Intent(requireActivity(), YqFriendActivity::class.java)
                            startActivity(intent)
                        }
                    }
                    "/meituan" ->
                    {
                        val map = HashMap<String, String>()
                        map["MDroidS.permission-group.LOCATION"] = "用于获取位置信息推荐最近位置店铺"
                        // PlaceActivity is started only from the success callback, so a denied
                        // request never opens it.
                        PermissionManager.permission(requireActivity(), object : PermissionManager.OnPermissionGrantCallback {
                            override fun onPermissionSuccess(permission: String?) {
                                //权限申请成功
                                Log.d(
                                    "ShopMainFragment",
                                    "Request Permission Success:$permission"
                                )
                                // The callback may run after the request returns. requireActivity
                                // throws if the fragment is no longer attached by then.
                                val intent = Intent(requireActivity(), PlaceActivity::class.java)
                                startActivity(intent)
                            }

                            override fun onPermissionFailed(permissions: Array<String?>?) {
                                //权限申请失败
                                Log.e(
                                    "ShopMainFragment",
                                    "Request Permission Success:" + Arrays.toString(
                                        permissions
                                    )
                                )
                                val builder =
                                    AlertDialog.Builder(requireContext())
                                builder.setTitle("提示")
                                builder.setMessage("拒绝权限无法搜索附近店铺")
                                // Not cancelable, so only the positive button closes the dialog.
                                builder.setCancelable(false)
                                builder.setPositiveButton("确定") { dialog, which ->
                                    dialog.dismiss()
                                }
                                builder.create().show()
                            }
                        }, "MDroidS.permission-group.LOCATION")
                    }
                }
            }
            2 ->
            {
                activity?.let {
                    X5WebViewActivity.openH5ValueActivity(it,
                        model.url,
                        "2")
                }
            }
        }
    }
}
