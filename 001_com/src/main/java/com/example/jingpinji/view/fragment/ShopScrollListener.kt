package com.example.jingpinji.view.fragment

import android.view.View
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.example.jingpinji.R

/**
 * Moves the header's seek bar along with the horizontal scroll of the focus grid, so the bar
 * shows how far the grid is scrolled.
 */
class ShopScrollListener(private val header: View) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val seekBar = header.findViewById<SeekBar>(R.id.seekBar)
        val range = recyclerView.computeHorizontalScrollRange() - recyclerView.computeHorizontalScrollExtent()
        seekBar.progress = if (range > 0) recyclerView.computeHorizontalScrollOffset() * seekBar.max / range else 0
    }
}
