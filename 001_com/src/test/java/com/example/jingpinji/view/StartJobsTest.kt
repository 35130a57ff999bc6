/*
 * Robolectric tests of the launch path. The launcher shows a privacy popup: cancel closes the
 * launcher without starting anything, and agree opens the guide. The agreement is remembered, so a
 * second launch goes straight to the main shell. The guide's pager shows its entry button only on
 * the last page. Each test drives activities through AppDriver and reads the latest popup from the
 * Robolectric application shadow.
 */
package com.example.jingpinji.view

import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.SPStaticUtils
import com.example.jingpinji.AppDriver
import com.example.jingpinji.R
import com.example.jingpinji.StubServerRule
import com.example.jingpinji.awaitMain
import com.stx.xhb.androidx.XBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Privacy terms at launch, first-run guide. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    /**
     * Every test here talks to the stub server that this rule provides.
     */
    @get:Rule
    val stub = StubServerRule()

    /**
     * Robolectric's record of the newest popup window in the app, or null if none was shown, which
     * is why callers use !!.
     */
    private fun privacyPopup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    @Test
    fun cancellingThePrivacyTermsLeaves() {
        val launcher = AppDriver.launch()
        privacyPopup()!!.contentView.findViewById<View>(R.id.tv_cancle).performClick()
        assertTrue(launcher.isFinishing)
        assertNull(AppDriver.started(launcher))
        // The agree flag stays false in preferences, so the next launch asks again.
        assertTrue(!SPStaticUtils.getBoolean("ISAGREE"))
    }

    @Test
    fun agreeingOpensTheGuideOnceThenTheShell() {
        val launcher = AppDriver.launch()
        assertTrue(AppDriver.texts(privacyPopup()!!.contentView).isNotEmpty())
        privacyPopup()!!.contentView.findViewById<View>(R.id.tv_agree).performClick()
        // The first agreement leads to the guide, not the shell.
        assertEquals(GuidePageActivity::class.java.name, AppDriver.started(launcher)!!.component!!.className)
        // the next launch asks nothing and skips the guide
        val again = AppDriver.launch()
        assertEquals(MainActivity::class.java.name, AppDriver.started(again)!!.component!!.className)
    }

    @Test
    fun guideShowsEntryOnTheLastPageAndOpensTheShell() {
        val guide = AppDriver.start(android.content.Intent(RuntimeEnvironment.getApplication(), GuidePageActivity::class.java))
        val banner = guide.findViewById<XBanner>(R.id.banner)
        // The ViewPager is found by type among XBanner's direct children so the test can page it
        // directly.
        val pager = (0 until banner.childCount).map { banner.getChildAt(it) }.first { it is ViewPager } as ViewPager
        val entry = guide.findViewById<ImageView>(R.id.btn_entry)
        // Page 1 is not the last page, so the entry stays hidden; awaitMain with an always-true
        // check only lets the main looper run the page-change callbacks.
        pager.setCurrentItem(1, false)
        awaitMain { true }
        assertEquals(View.GONE, entry.visibility)
        // realCount counts the banner's own pages, so realCount - 1 is the last one, for example
        // index 2 for three pages.
        pager.setCurrentItem(banner.realCount - 1, false)
        awaitMain { true }
        assertEquals(View.VISIBLE, entry.visibility)
        entry.performClick()
        assertEquals(MainActivity::class.java.name, AppDriver.started(guide)!!.component!!.className)
        assertTrue(guide.isFinishing)
    }
}
