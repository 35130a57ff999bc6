/*
 * Popup that loads one good chosen by TYPE and GOODSID, fills in its title, price and image, and
 * on "look detail" opens the matching detail screen and closes. initView picks one of four
 * presenter requests from type, and getGoodDetail then fills the view. For types other than 1, 2
 * and 4, getGoodDetail also stores link_url in typeUrl, which the click handler needs for its last
 * branch. Of the MainContract.MainView callbacks, only getGoodDetail does any work here.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.AppEntity
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.example.jingpinji.model.bean.RefrushTokenEntity
import com.example.jingpinji.model.bean.ShareGoodsEntity
import com.example.jingpinji.model.bean.UrlEntity
import com.example.jingpinji.model.contract.MainContract
import com.example.jingpinji.presenter.MainPstImpl
import com.sylaren.baseui.activity.BaseMvpActivity

class DialogActivity :BaseMvpActivity<MainContract.MainView,MainPstImpl>(),MainContract.MainView{
    override fun getLayoutId(): Int {
        return R.layout.gooddetaildialog
    }
    /**
     * Stays 0 when the extra is missing, which sends the request down the reqOwnGoodDetail path
     * and the click to the goods_id page.
     */
    private var type=0
    private var goodsId=""
    /**
     * Empty until getGoodDetail runs its last branch, so a click before that builds the page
     * address with an empty path.
     */
    private var typeUrl=""
    override fun initView(rootView: View) {
        if (intent.hasExtra("TYPE")) {//判断Intent中是否有数据
            type = intent.getIntExtra("TYPE", 0)
        }
        if (intent.hasExtra("GOODSID")) {//判断Intent中是否有数据
            goodsId = intent.getStringExtra("GOODSID")!!
        }
        when(type){
            1->{presenter!!.reqThirdTbActInfo(goodsId, type)}
            2->{presenter!!.reqThirdPddActInfo(goodsId, type)}
            4->{presenter!!.reqThirdJdActInfo(goodsId, type)}
            else->{
                // Covers type 0 and any value other than 1, 2 or 4.
                presenter!!.reqOwnGoodDetail(goodsId, type)//获取数据
            }
        }
        findViewById<TextView>(R.id.tvLookDetail).setOnClickListener{
            when(type){
                // For 1, 2 and 4 the type is passed on unchanged as ACTFLAG, with goodsId as
                // GOODSIGN.
                1->startActivity(Intent(this,ThirdActGoodDetailActivity::class.java).putExtra("GOODSIGN",goodsId).putExtra("ACTFLAG",1))
                2->startActivity(Intent(this,ThirdActGoodDetailActivity::class.java).putExtra("GOODSIGN",goodsId).putExtra("ACTFLAG",2))
                4->startActivity(Intent(this,ThirdActGoodDetailActivity::class.java).putExtra("GOODSIGN",goodsId).putExtra("ACTFLAG",4))
                0->{
                    // POSITION is written first and read straight back, so reqMainTj sends "123".
                    // The stored value also stays in place for any later reader of POSITION.
                    SPStaticUtils.put("POSITION","123")
                    // The result comes back to getMainTj, which ignores it, so navigation does not
                    // wait for it.
                    presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,
                        SPStaticUtils.getString("POSITION"))
                    X5WebViewActivity.openH5(this,
                        "https://m.mall.example/goodsDetail?token=${SPStaticUtils.getString("TOKEN")}&goods_id=$goodsId")
                }
                else->{
                    SPStaticUtils.put("POSITION","123")
                    presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,
                        SPStaticUtils.getString("POSITION"))
                    X5WebViewActivity.openH5(this,
                        "https://m.mall.example/$typeUrl&token=${SPStaticUtils.getString("TOKEN")}")
                }

            }

            // Runs after every branch, so the popup always closes once navigation starts.
            finish()
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }

    }

    override fun onError() {
    }

    override fun getGoodDetail(data: ShareGoodsEntity, type: Int) {
        Log.e("lllll",data.toString())
        // Branches on the type argument it is given, not on the field. Types 1, 2 and 4 read the
        // same set of flat fields.
        when(type){
            1->{
                // Expects goods_lunbo_urls to have at least one entry.
                Glide.with(this).load(data.goods_lunbo_urls[0]).into(findViewById<CustomRoundAngleImageView>(R.id.imgGoodTwo))
                findViewById<TextView>(R.id.tvTitle).text=data.goods_name
                findViewById<TextView>(R.id.tvPrice).text=data.min_price
            }
            2->{
                Glide.with(this).load(data.goods_lunbo_urls[0]).into(findViewById<CustomRoundAngleImageView>(R.id.imgGoodTwo))
                findViewById<TextView>(R.id.tvTitle).text=data.goods_name
                findViewById<TextView>(R.id.tvPrice).text=data.min_price
            }
            4->{
                Glide.with(this).load(data.goods_lunbo_urls[0]).into(findViewById<CustomRoundAngleImageView>(R.id.imgGoodTwo))
                findViewById<TextView>(R.id.tvTitle).text=data.goods_name
                findViewById<TextView>(R.id.tvPrice).text=data.min_price
            }
           else->{
                // Saved for the click handler's last branch.
                typeUrl=data.link_url
                // Reads from goods_img and the nested goods object instead of the flat fields used
                // above, and expects goods_img to be non-empty.
                Glide.with(this).load(data.goods_img[0]).into(findViewById<CustomRoundAngleImageView>(R.id.imgGoodTwo))
                findViewById<TextView>(R.id.tvTitle).text=data.goods.name
                findViewById<TextView>(R.id.tvPrice).text=data.goods.price
            }

        }
    }

    override fun getPushToken(data: RefrushTokenEntity) {

    }

    override fun getUpdateInfo(appEntity: AppEntity?) {
    }

    override fun getJdUrl(data: UrlEntity) {
    }

    override fun getStoreDialog(data: EmptyIntEntity) {
    }

    override fun getMainTj(data: EmptyEntity) {
    }
}
