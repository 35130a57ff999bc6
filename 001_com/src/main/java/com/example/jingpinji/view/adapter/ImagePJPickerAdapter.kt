/*
 * Shows the chosen review photos in a grid, with an add tile at the end while there is room. The
 * list and the add-tile flag are set together in setImages. getItemCount and onBindViewHolder read
 * both to decide whether the last cell is the tile. Clicks go to the single listener.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R

/**
 * Review photos in a grid: the chosen images, then an "add" tile while fewer than max are chosen.
 * A tap reports the image's position, or -1 for the add tile.
 */
class ImagePJPickerAdapter(
    var mContext: Context, images: ArrayList<String>?, var maxImgCount: Int
) : RecyclerView.Adapter<ImagePJPickerAdapter.ViewHolder>() {

    var images: ArrayList<String> = images ?: ArrayList()
        private set
    /**
     * True while the add tile is shown. It is computed only in setImages, so if the list is
     * changed without calling setImages, the flag keeps its old value.
     */
    private var isAdded = false
    private var listener: OnRecyclerViewItemClickListener? = null

    init {
        // Runs after the constructor properties are set, so maxImgCount is already available for
        // the isAdded check.
        setImages(images)
    }

    fun setOnItemClickListener(listener: OnRecyclerViewItemClickListener?) {
        this.listener = listener
    }

    /** Shows these paths (the list is kept, not copied). */
    fun setImages(data: ArrayList<String>?) {
        images = data ?: ArrayList()
        // For example, maxImgCount 3 with 2 images gives 3 cells, the last being the tile. With 3
        // images, no tile is shown.
        isAdded = images.size < maxImgCount
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = if (isAdded) images.size + 1 else images.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_pj_image, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The tile is always the final cell, after every image.
        val isAddTile = isAdded && position == itemCount - 1
        holder.tvAdd.visibility = if (isAddTile) View.VISIBLE else View.GONE
        holder.ivImg.visibility = if (isAddTile) View.GONE else View.VISIBLE
        if (!isAddTile) {
            Glide.with(mContext).load(images[position]).placeholder(R.mipmap.ash_img).into(holder.ivImg)
        }
        // The click reports the position captured at bind time, or -1 for the tile.
        holder.itemView.setOnClickListener { v ->
            listener?.onItemClick(v, if (isAddTile) -1 else position)
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImg: ImageView = itemView.findViewById(R.id.iv_pj_img)
        val tvAdd: TextView = itemView.findViewById(R.id.tv_pj_add)
    }

    interface OnRecyclerViewItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }
}
