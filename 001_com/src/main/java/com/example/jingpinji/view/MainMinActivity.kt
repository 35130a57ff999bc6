/*
 * Shows the user's profile screen: name, signature, avatar, day counts, money and score totals,
 * and a horizontal list of medals. initView sets up the list and the two buttons, then asks the
 * presenter for the profile, and getMyInfo fills the views from the returned MyMainEntity. Each
 * button stores a value under "POSITION" and sends it with the stored "TRACKKEY" through
 * reqMainTj. It then sets isClickEdit and opens another activity, so onResume reloads the profile
 * once on return.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPStaticUtils
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.model.bean.EmptyEntity
import com.example.jingpinji.model.bean.MyMainEntity
import com.example.jingpinji.model.contract.MainMinContract
import com.example.jingpinji.presenter.MainMinPstImpl
import com.example.jingpinji.view.adapter.YearMineAdapter
import com.sylaren.baseui.activity.BaseMvpActivity
import com.sylaren.baseui.widget.PrettyImageView

class MainMinActivity : BaseMvpActivity<MainMinContract.MainMinView, MainMinPstImpl>(), MainMinContract.MainMinView {
    private val adapter by lazy { YearMineAdapter(this) }
    /**
     * Set by the two navigation buttons and cleared in onResume, so the reload happens only on
     * returns from those screens and not on every resume.
     */
    private var isClickEdit:Boolean =false
    override fun getLayoutId(): Int = R.layout.activity_mainmin

    override fun initView(rootView: View) {
        setAppBarView(findViewById<RelativeLayout>(R.id.relaTwoOut))

        // One span with horizontal orientation lays the medals out as a single scrolling row.
        findViewById<RecyclerView>(R.id.recyclerMeJpj).layoutManager = GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerMeJpj).adapter = adapter

        findViewById<TextView>(R.id.tvInfoEdit).setOnClickListener{
            isClickEdit=true
            // The value is written to preferences and read back on the next line, so reqMainTj
            // sends what was just stored.
            SPStaticUtils.put("POSITION","392")
            presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
            startActivity(Intent(this,PersionInfoActivity::class.java))
        }

        // 左侧按钮点击
        findViewById<ImageView>(R.id.img_back).setOnClickListener{
            finish()
        }
        findViewById<TextView>(R.id.tvJsMore).setOnClickListener{
            SPStaticUtils.put("POSITION","391")
            presenter?.reqMainTj(SPStaticUtils.getString("TRACKKEY"),0,SPStaticUtils.getString("POSITION"))
            isClickEdit=true
            startActivity(Intent(this,XZActivity::class.java))
        }
        presenter!!.reqMyInfo()
    }

    override fun onError() {
    }

    override fun onResume() {
        super.onResume()
        // The first onResume after initView sees false, so it does not repeat the request made
        // there.
        if(isClickEdit){
            isClickEdit=false
            presenter!!.reqMyInfo()
        }
    }

    override fun getMyInfo(data: MyMainEntity) {
        findViewById<TextView>(R.id.tvUesrName).text = data.nickname
        findViewById<TextView>(R.id.tvUseSign).text = data.signature
        Glide.with(this).asBitmap().load(data.head_icon).placeholder(R.mipmap.ic_no_logo).into(findViewById<PrettyImageView>(R.id.imgMyMineHead))
        // Day counts get a smaller "天" suffix through changTVsize.
        findViewById<TextView>(R.id.tvJoinGwTime).text = changTVsize("${data.join_plat_day}天")
        findViewById<TextView>(R.id.tvJoinJpjTime).text = changTVsize("${data.join_jpj_day}天")
        findViewById<TextView>(R.id.tvShengMoney).text = "${data.exchange_money}元"
        findViewById<TextView>(R.id.tvJoinTime).text = "加入鲸品集日期 ${data.first_login_time}"
        findViewById<TextView>(R.id.tvTotalMoney).text = "${data.pay_money}元"
        findViewById<TextView>(R.id.tvTotalGxz).text = "${data.contribution}"
        findViewById<TextView>(R.id.tvTotalScore).text = "${data.get_credit}"
        // Shows the owned count and the brackets in one color and "/total" in gray, for example
        // 我与鲸品集（3/10）.
        findViewById<TextView>(R.id.tvMyJpj).text = Html.fromHtml("<font color=#7D3A3A>我与鲸品集（${data.medal.have}</font><font color=#BBBBBB>/${data.medal.total}</font><font color=#7D3A3A>）</font>")
        // An empty medal list hides the whole section instead of showing an empty row.
        if (data.medal.list.isEmpty()) {
            findViewById<LinearLayoutCompat>(R.id.linearMyjpj).visibility = View.GONE
        } else {
            findViewById<LinearLayoutCompat>(R.id.linearMyjpj).visibility = View.VISIBLE
            adapter.setDatas(data.medal.list as ArrayList)
        }
    }
    override fun getMainTj(data: EmptyEntity) {

    }
    /**
     * For "12天", indexOf gives 2 and the length is 3, so only "天" is drawn at 65% size; a string
     * without "天" comes back with no span.
     */
    fun changTVsize(value:String):SpannableString{
        val spannableString=SpannableString(value)
        if(value.contains("天")){
            val sizeSpan= RelativeSizeSpan(0.65f)
            spannableString.setSpan(
                sizeSpan,
                value.indexOf("天"),
                value.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        return spannableString
    }
}
