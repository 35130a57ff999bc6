package com.example.jingpinji

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.example.jingpinji.view.adapter.ShopAdapter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.stx.xhb.androidx.XBanner
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app the way a device does (the Application, then the launcher activity) against the
 * server stand-in on loopback, agrees to the privacy terms, goes through the guide to the home
 * feed, signs in and opens the cart tab, and prints what each screen shows; PNGs of the screens
 * (and of the home feed scrolled to its goods) go to 001_com/target/screens.
 * Not a test of its own: README's start command runs it (mvn ... -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xxhdpi")
class AppStart {
    @get:Rule
    val stub = StubServerRule()

    private val screens = File("target/screens")

    private fun show(name: String, root: View) {
        println("== $name")
        AppDriver.texts(root).forEach { println("  $it") }
        AppDriver.screenshot(root, File(screens, "$name.png"))
    }

    /** The home feed's goods list. */
    private fun feed(v: View): View? = if (v is RecyclerView && v.adapter is ShopAdapter) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { feed(g.getChildAt(it)) } }

    @Test
    fun start() {
        val launcher = AppDriver.launch()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        show("1-launcher", launcher.window.decorView)
        if (popup != null) {
            show("1-privacy", popup.contentView)
            popup.contentView.findViewById<View>(R.id.tv_agree).performClick()
        }
        val guide = AppDriver.next(launcher)
        show("2-guide", guide.window.decorView)
        val banner = guide.findViewById<XBanner>(R.id.banner)
        val pager = (0 until banner.childCount).map { banner.getChildAt(it) }.first { it is ViewPager } as ViewPager
        pager.setCurrentItem(banner.realCount - 1, false)
        awaitMain { true }
        guide.findViewById<ImageView>(R.id.btn_entry).performClick()
        val main = AppDriver.next(guide)
        awaitMain { stub.server.requests("/v1/home/list").isNotEmpty() }
        repeat(20) { awaitMain { true }; Thread.sleep(20) }
        show("3-home", main.window.decorView)
        (feed(main.window.decorView) as RecyclerView).scrollToPosition(1)
        repeat(20) { awaitMain { true }; Thread.sleep(20) }
        show("3-home-goods", main.window.decorView)
        AppDriver.signIn(stub)
        main.findViewById<BottomNavigationView>(R.id.design_bottom_sheet).selectedItemId = R.id.ShopCarFragment
        awaitMain { main.findViewById<TextView>(R.id.tvTotalPrice).text.isNotEmpty() }
        repeat(20) { awaitMain { true }; Thread.sleep(20) }
        show("4-cart", main.window.decorView)
    }
}
