/*
 * Lists the user's coupons or cards in one RecyclerView and switches which adapter it shows when
 * the tvJuan or tvKa tab is tapped. The presenter loads each list and calls back into getMyKJInfo
 * or getMyKaInfo, which fill the matching adapter and toggle the empty hint. Tapping a card opens
 * an in-layout confirmation overlay and stores that card's code. Confirming sends reqKaDh, and
 * getDhRes reloads the card list on success. Some clicks first write a tracking position to
 * SPStaticUtils under "POSITION" and then read it back, together with "TRACKKEY", for reqMainTj.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MyKaEntity
import com.example.jingpinji.model.bean.MyKjEntity
import com.example.jingpinji.model.contract.MyKJContract
import com.example.jingpinji.presenter.MyKJPstImpl
import com.example.jingpinji.view.adapter.KJAdapter
import com.example.jingpinji.view.adapter.KaAdapter
import com.sylaren.baseui.activity.BaseMvpActivity

class MyKJActivity : BaseMvpActivity<MyKJContract.MyKJView, MyKJPstImpl>(), MyKJContract.MyKJView {
    private var adapter: KJAdapter? = null
    private var kaAdapter: KaAdapter? = null
    /**
     * Code of the card last tapped. The kaAdapter click sets it, and btnSure sends it for
     * redemption.
     */
    private var code = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_mykj
    }

    override fun initView(rootView: View) {
        val mTopView = findViewById<RelativeLayout>(R.id.ll_title_sec)
        setAppBarView(mTopView)
        findViewById<RecyclerView>(R.id.recycleList)!!
            .layoutManager = LinearLayoutManager(this@MyKJActivity)
        // Coupon click: stores tracking position "141", reports it along with the stored TRACKKEY,
        // then opens StoreMainActivity with the item's merchant_id, coupon_id and SOURCE 3.
        adapter = KJAdapter(this) {
            SPStaticUtils.put("POSITION", "141")
            presenter?.reqMainTj(
                SPStaticUtils.getString("TRACKKEY"),
                0,
                SPStaticUtils.getString("POSITION")
            )
            startActivity(
                Intent(this, StoreMainActivity::class.java)
                    .putExtra("STOREID", it.merchant_id)
                    .putExtra("SOURCE", 3)
                    .putExtra("COUPONID", it.coupon_id)
            )
        }
        // Card click only fills the overlay with the card's money and HTML tips, remembers its
        // code and shows the overlay. Nothing is sent until btnSure is tapped.
        kaAdapter = KaAdapter(this) {
            findViewById<TextView>(R.id.tvDhMoney)!!.text = it.money
            findViewById<TextView>(R.id.textview)!!.text = Html.fromHtml(it.tips)
            code = it.code
            findViewById<RelativeLayout>(R.id.relaDhDialog)!!.visibility = View.VISIBLE
        }
        // The empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the list underneath.
        findViewById<RelativeLayout>(R.id.relaDhDialog).setOnClickListener {

        }
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener {
            SPStaticUtils.put("POSITION", "371")
            presenter?.reqMainTj(
                SPStaticUtils.getString("TRACKKEY"),
                0,
                SPStaticUtils.getString("POSITION")
            )
            // The right-hand title text also records the current mode. The tvJuan handler sets
            // "使用记录" and the tvKa handler sets "兑换记录", and these exact strings choose the history
            // screen. Any other text opens nothing.
            val to: CharSequence = findViewById<TextView>(R.id.tv_title_right).text
            if (to == "使用记录") {
                startActivity(Intent(this, UseHisActivity::class.java))
            } else if (to == "兑换记录") {
                startActivity(Intent(this, DhHisActivity::class.java))
            }
        }
        findViewById<ImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.btnCancle).setOnClickListener {
            findViewById<RelativeLayout>(R.id.relaDhDialog)!!.visibility = View.GONE
        }
        // Hides the overlay, then requests redemption with the stored code. The result comes back
        // through getDhRes.
        findViewById<TextView>(R.id.btnSure).setOnClickListener {
            findViewById<RelativeLayout>(R.id.relaDhDialog)!!.visibility = View.GONE
            presenter?.reqKaDh(code)
        }
        // Coupon mode: hides the empty hint, swaps in the coupon adapter, highlights this tab and
        // reloads the coupon list. The Ka handler below mirrors this for cards.
        findViewById<TextView>(R.id.tvJuan).setOnClickListener {
            findViewById<TextView>(R.id.tvNoQuan)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_title_right).text = "使用记录"
            findViewById<RecyclerView>(R.id.recycleList)!!.adapter = adapter
            initCheckStyle(1)
            presenter!!.reqMyKJInfo()
        }
        findViewById<TextView>(R.id.tvKa).setOnClickListener {
            findViewById<TextView>(R.id.tvNoQuan)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tv_title_right).text = "兑换记录"
            findViewById<RecyclerView>(R.id.recycleList)!!.adapter = kaAdapter
            initCheckStyle(2)
            presenter?.reqMyKaInfo()
        }
        // The screen starts in coupon mode. initCheckStyle is not called here, so the tab styling
        // starts as the layout defines it.
        findViewById<RecyclerView>(R.id.recycleList)!!.adapter = adapter
        presenter!!.reqMyKJInfo()
    }

    override fun onError() {
    }

    /**
     * An empty list shows tvNoQuan. The cast requires the entity's list to be an ArrayList
     * instance at runtime.
     */
    override fun getMyKJInfo(data: MyKjEntity) {
        findViewById<TextView>(R.id.tvNoQuan)!!.visibility =
            if (data!!.list.isEmpty()) View.VISIBLE else View.GONE
        adapter!!.setDatas(data.list as ArrayList)
    }

    override fun getMyKaInfo(data: MyKaEntity) {
        findViewById<TextView>(R.id.tvNoQuan)!!.visibility =
            if (data.list.isEmpty()) View.VISIBLE else View.GONE
        kaAdapter!!.setDatas(data.list as ArrayList)
    }

    override fun getMainTj(data: EmptyEntity) {
    }

    /**
     * Only a true status is handled: it shows a toast and reloads the card list. A false status
     * leaves the screen unchanged.
     */
    override fun getDhRes(data: EmptyEntity) {
        if (data.status) {
            ToastUtils.showShort("兑换成功")
            presenter?.reqMyKaInfo()
        }
    }

    /**
     * Resets both tabs to the normal background and grey text, then highlights tvJuan for flag 1
     * or tvKa for flag 2. Any other flag leaves both tabs unhighlighted.
     */
    fun initCheckStyle(flag: Int) {
        val juanStyle = R.drawable.juansel_shaper
        val juanStyleNor = R.drawable.juannor_shaper
        findViewById<TextView>(R.id.tvJuan).setBackgroundResource(juanStyleNor)
        findViewById<TextView>(R.id.tvJuan).setTextColor(resources.getColor(R.color.color_999999))
        findViewById<TextView>(R.id.tvKa).setBackgroundResource(juanStyleNor)
        findViewById<TextView>(R.id.tvKa).setTextColor(resources.getColor(R.color.color_999999))
        when (flag) {
            1 -> {
                findViewById<TextView>(R.id.tvJuan).setBackgroundResource(juanStyle)
                findViewById<TextView>(R.id.tvJuan).setTextColor(resources.getColor(R.color.color_FD3734))
            }
            2 -> {
                findViewById<TextView>(R.id.tvKa).setBackgroundResource(juanStyle)
                findViewById<TextView>(R.id.tvKa).setTextColor(resources.getColor(R.color.color_FD3734))
            }
        }
    }
}
