package com.example.jingpinji.view

import androidx.recyclerview.widget.RecyclerView

/**
 * Item decoration of the store goods grid; it adds no offsets, like the grid of StoreMainActivity.
 */
class StoreCarMainActivityInitView2 : RecyclerView.ItemDecoration()
