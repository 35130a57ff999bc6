/*
 * Shows a three-page banner of local guide images with a matching indicator image for each page,
 * and reveals an entry button on the last page. Tapping the button opens MainActivity, passes on
 * the STATEZB value this screen received, and closes the guide.
 */
package com.example.jingpinji.view

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.example.jingpinji.R
import com.stx.xhb.androidx.XBanner
import com.stx.xhb.androidx.entity.LocalImageInfo
import com.sylaren.baseui.activity.BaseActivity

class GuidePageActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_guide

    /**
     * Indexed by banner position, so it needs one entry per banner image.
     */
    var iconsList: List<Int> = arrayListOf(
        R.mipmap.done1,
        R.mipmap.done2,
        R.mipmap.done3
    )

    /**
     * Forwarded unchanged to MainActivity, and stays 0 when the launching intent has no STATEZB
     * extra.
     */
    private var state = 0;

    override fun initView(rootView: View) {
        if (intent.hasExtra("STATEZB")) {
            state = intent.getIntExtra("STATEZB", 0)
        }

        val imgs = ArrayList<LocalImageInfo>()
        imgs.add(LocalImageInfo(R.mipmap.bg_page_01))
        imgs.add(LocalImageInfo(R.mipmap.bg_page_02))
        imgs.add(LocalImageInfo(R.mipmap.bg_page_03))
        val banner = findViewById<XBanner>(R.id.banner)
        findViewById<XBanner>(R.id.banner).setPointPosition(2)
        findViewById<XBanner>(R.id.banner).setPointContainerPosition(10)
        banner.setBannerData(imgs)
        banner.loadImage { _, model, view, _ ->
            (view as ImageView).setImageResource((model as LocalImageInfo).xBannerUrl)
        }
        banner.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Runs on every scroll callback and hides the banner's own dots; with three images,
            // only position 2 shows the button.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                findViewById<XBanner>(R.id.banner).setPointsIsVisible(false)
                findViewById<ImageView>(R.id.imgYd).setImageResource(iconsList[position])
                if (position == findViewById<XBanner>(R.id.banner).realCount - 1) {
                    findViewById<ImageView>(R.id.btn_entry).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.btn_entry).visibility = View.GONE
                }
                findViewById<ImageView>(R.id.btn_entry).setOnClickListener(this@GuidePageActivity)
            }
        })

    }

    override fun onError() {

    }

    /**
     * btn_entry is the only view that gets this listener here.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("STATEZB", state)
        startActivity(intent)
        finish()
    }
}
