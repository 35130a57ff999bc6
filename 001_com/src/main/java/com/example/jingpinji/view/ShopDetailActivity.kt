/*
 * Shows one store's detail page. initView reads the STOREID extra into merchant_id, wires click
 * handlers for back navigation, two overlay panels (relaSm and relaCode), a PicCodeActivity screen
 * and an H5 page, and then asks the presenter for the store detail. getStoreDetail and getXjSm are
 * the StoreDetailContract view callbacks that receive those results. getStoreDetail fills the text
 * fields, loads two images with Glide and paints a five-star rating from the level string. getXjSm
 * fills and reveals the relaSm panel after reqXjSm is requested. merchant_id is the only state the
 * handlers share; it must be set before the detail request and is reused when opening
 * PicCodeActivity.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.utils.IsNullOrEmpty
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.StoreDetailEntity
import com.example.jingpinji.model.bean.XjSmEntity
import com.example.jingpinji.model.contract.StoreDetailContract
import com.example.jingpinji.presenter.StoreDetailImpl
import com.sylaren.baseui.activity.BaseMvpActivity

/**
 * The class passes itself as the view type to BaseMvpActivity alongside StoreDetailImpl, so the
 * inherited presenter can deliver results back through the overrides below.
 */
class ShopDetailActivity : BaseMvpActivity<StoreDetailContract.StoreDetailView, StoreDetailImpl>() ,
    StoreDetailContract.StoreDetailView {

    /**
     * Stays null until initView copies the STOREID extra. It is used both for the detail request
     * and as the STOREID extra forwarded to PicCodeActivity.
     */
    private var merchant_id: String? = null

    override fun getLayoutId(): Int = R.layout.activity_storedetail

    override fun initView(rootView: View) {

        val linearLayout: LinearLayout = findViewById(R.id.linearStore)
        setAppBarView(linearLayout)

        if (intent.hasExtra("STOREID")){
            merchant_id=intent.getStringExtra("STOREID")
        }

        // Finishes only this activity, returning to whatever screen started it.
        findViewById<ImageView>(R.id.img_backStore).setOnClickListener {
            finish()
        }
        // Only hides relaSm and leaves its title and content texts in place. The next getXjSm call
        // overwrites them before showing the panel again.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            findViewById<RelativeLayout>(R.id.relaSm).visibility=View.GONE
        }
        // Tapping gives no immediate visual change. relaSm appears only when the presenter answers
        // through getXjSm, so if that callback never arrives the panel stays hidden.
        findViewById<LinearLayout>(R.id.linStar).setOnClickListener {
            presenter!!.reqXjSm()
        }
        findViewById<LinearLayout>(R.id.ll_shopzz).setOnClickListener {
            // The TOKEN value comes from SPStaticUtils' stored strings. A missing or empty token
            // opens ZhLogActivity. Any non-empty token opens PicCodeActivity carrying the same
            // STOREID key and merchant_id, which may still be null if the extra was absent.
            if (IsNullOrEmpty.isEmptyString(SPStaticUtils.getString("TOKEN"))){
                startActivity(Intent(this,ZhLogActivity::class.java))
            }else{
                startActivity(Intent(this, PicCodeActivity::class.java).putExtra("STOREID",merchant_id))
            }
        }
        // Opens the relaCode overlay. It is closed only by imgCodeClose, because taps on the
        // overlay itself are consumed by the empty listener below.
        findViewById<LinearLayout>(R.id.ll_twocode).setOnClickListener {
            findViewById<RelativeLayout>(R.id.relaCode).visibility=View.VISIBLE
        }
        findViewById<ImageView>(R.id.imgCodeClose).setOnClickListener {
            findViewById<RelativeLayout>(R.id.relaCode).visibility=View.GONE
        }
        findViewById<RelativeLayout>(R.id.relaCode).setOnClickListener {
            // Swallow clicks so they don't reach the views under the overlay
        }
        // Opens a fixed H5 page through X5WebViewActivity.openH5. The address does not depend on
        // merchant_id.
        findViewById<TextView>(R.id.tvKhBf).setOnClickListener {
            X5WebViewActivity.openH5(this, "https://m.store.example/starRating")
        }

        // Runs last, after every listener is wired. The activity must be started with a STOREID
        // extra, otherwise merchant_id is null and the !! throws NullPointerException during
        // initView.
        presenter!!.reqStoreDetail(merchant_id!!)
    }

    override fun onError() {

    }

    /**
     * Fills the page from one StoreDetailEntity. Nothing here resets earlier values, so a second
     * call simply overwrites the texts and images.
     */
    override fun getStoreDetail(storeDetailEntity: StoreDetailEntity) {
        findViewById<TextView>(R.id.tvDir).text=storeDetailEntity.location
        findViewById<TextView>(R.id.tvRzTime).text=storeDetailEntity.create_ts
        // tvStoreJj and tvJjCon are toggled in opposite directions. For example, an empty intro
        // shows tvStoreJj and hides tvJjCon, while intro "abc" hides tvStoreJj and shows tvJjCon
        // with "abc".
        findViewById<TextView>(R.id.tvStoreJj).visibility=if (storeDetailEntity.intro.isEmpty()) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvJjCon).visibility=if (storeDetailEntity.intro.isEmpty()) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvJjCon).text=storeDetailEntity.intro
        findViewById<TextView>(R.id.tvStoreName).text=storeDetailEntity.store_name


        val imageview =findViewById<CustomRoundAngleImageView>(R.id.imgPic)
        // findViewById returns null when the layout lacks the view, so the load is skipped in that
        // case. Glide.with(this) ties the asynchronous load to this activity's lifecycle, and
        // dian_tou is shown until store_pic arrives or if it fails.
        if(imageview != null) Glide.with(this)
            .load(storeDetailEntity.store_pic)
            .placeholder(R.mipmap.dian_tou)
            .into(imageview)

        val imageview2 =findViewById<ImageView>(R.id.imgStoreCode)
        // No placeholder is given, so imgStoreCode stays as laid out until the qrcode image loads.
        if(imageview2 != null) Glide.with(this)
            .load(storeDetailEntity.qrcode)
            .into(imageview2)

        findViewById<TextView>(R.id.tvCodeStoreName).text=storeDetailEntity.store_name
        // score_info may be null. The safe call then passes null to each TextView, which shows
        // empty text instead of throwing.
        findViewById<TextView>(R.id.tvGoodPj).text=storeDetailEntity.score_info?.review_score
        findViewById<TextView>(R.id.tvFhSx).text=storeDetailEntity.score_info?.deliver_score
        findViewById<TextView>(R.id.tvKfZx).text=storeDetailEntity.score_info?.support_score
        findViewById<TextView>(R.id.tvWgKf).text=storeDetailEntity.score_info?.deduct_score
        findViewById<TextView>(R.id.tvScore).text=storeDetailEntity.score_info?.score
        // level is matched as an exact string. A whole value n fills the first n stars with stars
        // and the rest with stars_hui; for example, "3" fills imgOne to imgThree and greys imgFour
        // and imgFive. Views are only ever set to VISIBLE, never hidden, so star views beyond
        // those listed keep their layout visibility. Any other string, such as "0" or "4.0",
        // matches no branch and leaves every star untouched.
        when (storeDetailEntity.level) {
            "1" -> {
                findViewById<ImageView>(R.id.imgOne).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgFive).setImageResource(R.mipmap.stars_hui)
            }
            "2" -> {
                findViewById<ImageView>(R.id.imgOne).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgTwo).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgFive).setImageResource(R.mipmap.stars_hui)
            }
            "3" -> {
                findViewById<ImageView>(R.id.imgOne).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgTwo).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgThree).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgFive).setImageResource(R.mipmap.stars_hui)
            }
            "4" -> {
                findViewById<ImageView>(R.id.imgOne).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgTwo).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgThree).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgFour).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgFour).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgFive).setImageResource(R.mipmap.stars_hui)
            }
            "5" -> {
                findViewById<ImageView>(R.id.imgOne).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgTwo).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgThree).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgFour).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgFive).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgFour).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgFive).setImageResource(R.mipmap.stars)
            }
            "0.5" -> {
                // Half levels fill the stars below the value, draw stars_ban on the next one and
                // grey the rest. Tracing "0.5": imgOne shows stars_ban and the other four get
                // stars_hui.
                findViewById<ImageView>(R.id.imgOne).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.stars_ban)
                findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgFive).setImageResource(R.mipmap.stars_hui)
            }
            "1.5" -> {
                findViewById<ImageView>(R.id.imgOne).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgTwo).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.stars_ban)
                findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgFive).setImageResource(R.mipmap.stars_hui)
            }
            "2.5" -> {
                findViewById<ImageView>(R.id.imgOne).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgTwo).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgThree).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.stars_ban)
                findViewById<ImageView>(R.id.imgFour).setImageResource(R.mipmap.stars_hui)
                findViewById<ImageView>(R.id.imgFive).setImageResource(R.mipmap.stars_hui)
            }
            "3.5" -> {
                // Tracing "3.5": imgOne to imgFour become visible, imgOne to imgThree get stars,
                // imgFour gets stars_ban and imgFive gets stars_hui.
                findViewById<ImageView>(R.id.imgOne).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgTwo).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgThree).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgFour).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgFour).setImageResource(R.mipmap.stars_ban)
                findViewById<ImageView>(R.id.imgFive).setImageResource(R.mipmap.stars_hui)
            }
            "4.5" -> {
                // "4.5" shows all five views, like "5", but the fifth star is drawn with
                // stars_ban.
                findViewById<ImageView>(R.id.imgOne).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgTwo).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgThree).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgFour).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgFive).visibility=View.VISIBLE
                findViewById<ImageView>(R.id.imgOne).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgTwo).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgThree).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgFour).setImageResource(R.mipmap.stars)
                findViewById<ImageView>(R.id.imgFive).setImageResource(R.mipmap.stars_ban)
            }
        }
    }

    /**
     * The panel is made visible before its texts are set. Both updates run in this same callback,
     * so it is shown already filled with title and content. imgClose hides it again.
     */
    override fun getXjSm(data: XjSmEntity) {
        findViewById<RelativeLayout>(R.id.relaSm).visibility=View.VISIBLE
        findViewById<TextView>(R.id.tv1).text=data.title
        findViewById<TextView>(R.id.tvXjContent).text=data.content
    }
}
