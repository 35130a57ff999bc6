/*
 * Binds store ranking items into RecyclerView rows, each showing a logo, name, score, rank badge
 * and five-star rating, plus a button that hands the row's item to a caller-supplied listener.
 * onCreate inflates adapter_storeph and wraps it in ViewHolder, which looks up the row's views
 * once. onBind then writes one StorePhEntity.StorePhItem into those cached views. Rows are
 * recycled, so the rank branches set the visibility of both badge views every time, while the star
 * branches only ever show views. The button click is forwarded through setOnGoShopPhClickListener
 * to mListener.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.example.jingpinji.R
import com.example.jingpinji.api.widget.CustomRoundAngleImageView
import com.example.jingpinji.model.bean.StorePhEntity
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * mContext is used both to inflate rows and as the scope passed to Glide.with. mListener receives
 * every go-shop click from any row.
 */
class StorePhAdapter(var mContext: Context, var mListener: OnGoShopPhClickListener) : BaseRecyclerAdapter<StorePhEntity.StorePhItem>(){
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because parent is used only to resolve layout params, and the
        // returned view is attached later.
        val itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_storeph,parent,false)
        return ViewHolder(itemView)
    }

    /**
     * RealPosition is not read here; everything comes from data. If the holder is not this
     * adapter's ViewHolder, the call does nothing at all.
     */
    override fun onBind(viewHolder: RecyclerView.ViewHolder?, RealPosition: Int, data: StorePhEntity.StorePhItem) {
        if (viewHolder is ViewHolder){
            // asBitmap decodes the logo as a single bitmap, and dp_mr is shown while it loads.
            // Calling into on a recycled ImageView replaces any load still pending for it, so an
            // earlier item's logo cannot land on this row.
            val builder = Glide.with(mContext)
                .asBitmap()
                .load(data.logo)
                .placeholder(R.mipmap.dp_mr)
            builder.into(viewHolder.imgPic)
            viewHolder.tvFTitle.text = data.name
            // score is converted with toString, so the text is the value's default string form,
            // not a formatted one.
            viewHolder.tvScore.text = data.score.toString()
            // number is a string parsed with toInt, so a value such as "" or "1.0" throws
            // NumberFormatException out of onBind. Ranks 1 to 3 get a picture badge. For example,
            // "2" shows top_two and hides relaText.
            when(data.number.toInt()){
                1->{
                    viewHolder.imgNum.visibility = View.VISIBLE
                    viewHolder.relaText.visibility = View.GONE
                    viewHolder.imgNum.setImageResource(R.mipmap.top_one)
                }
                2->{
                    viewHolder.imgNum.visibility = View.VISIBLE
                    viewHolder.relaText.visibility = View.GONE
                    viewHolder.imgNum.setImageResource(R.mipmap.top_two)
                }
                3->{
                    viewHolder.imgNum.visibility = View.VISIBLE
                    viewHolder.relaText.visibility = View.GONE
                    viewHolder.imgNum.setImageResource(R.mipmap.top_three)
                }
                // Ranks 4 to 10 show the original number string in tvNumText instead of a picture.
                // For example, "7" hides imgNum, shows relaText and displays "7".
                4,5,6,7,8,9,10 ->{
                    viewHolder.imgNum.visibility = View.GONE
                    viewHolder.relaText.visibility = View.VISIBLE
                    viewHolder.tvNumText.text = data.number
                }
                else->{
                    // Any other rank, such as 0 or 11, hides both badges, so a recycled row never
                    // keeps a previous item's badge.
                    viewHolder.imgNum.visibility = View.GONE
                    viewHolder.relaText.visibility = View.GONE
                }
            }

            // Exact string match, so a value such as "3.0" or null matches no branch. Stars are
            // only ever made VISIBLE here, never hidden, and any unmatched value sets all five
            // star views to stars_hui.
            when(data.star){
                "0.5"->{
                    // Each branch gives the first whole-number count of views stars, puts
                    // stars_ban at the next position for .5 values, and fills the rest with
                    // stars_hui. Only the views up to the rounded-up count are made visible. For
                    // example, "3.5" makes views one to four visible, sets three stars, a
                    // stars_ban in the fourth and stars_hui in the fifth. The fifth view's
                    // visibility is left as the layout or an earlier binding set it.
                    viewHolder.imgStoreOne.visibility = View.VISIBLE
                    viewHolder.imgStoreOne.setImageResource(R.mipmap.stars_ban)
                    viewHolder.imgStoreTwo.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreThree.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFour.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive.setImageResource(R.mipmap.stars_hui)
                }
                "1"->{
                    viewHolder.imgStoreOne.visibility = View.VISIBLE
                    viewHolder.imgStoreOne.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreThree.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFour.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive.setImageResource(R.mipmap.stars_hui)
                }
                "1.5"->{
                    viewHolder.imgStoreOne.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo.visibility = View.VISIBLE
                    viewHolder.imgStoreOne.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo.setImageResource(R.mipmap.stars_ban)
                    viewHolder.imgStoreThree.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFour.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive.setImageResource(R.mipmap.stars_hui)
                }
                "2"->{
                    viewHolder.imgStoreOne.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo.visibility = View.VISIBLE
                    viewHolder.imgStoreOne.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFour.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive.setImageResource(R.mipmap.stars_hui)
                }
                "2.5"->{
                    viewHolder.imgStoreOne.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo.visibility = View.VISIBLE
                    viewHolder.imgStoreThree.visibility = View.VISIBLE
                    viewHolder.imgStoreOne.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree.setImageResource(R.mipmap.stars_ban)
                    viewHolder.imgStoreFour.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive.setImageResource(R.mipmap.stars_hui)
                }

                "3"->{
                    viewHolder.imgStoreOne.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo.visibility = View.VISIBLE
                    viewHolder.imgStoreThree.visibility = View.VISIBLE
                    viewHolder.imgStoreOne.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFour.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive.setImageResource(R.mipmap.stars_hui)
                }
                "3.5"->{
                    viewHolder.imgStoreOne.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo.visibility = View.VISIBLE
                    viewHolder.imgStoreThree.visibility = View.VISIBLE
                    viewHolder.imgStoreFour.visibility = View.VISIBLE
                    viewHolder.imgStoreOne.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFour.setImageResource(R.mipmap.stars_ban)
                    viewHolder.imgStoreFive.setImageResource(R.mipmap.stars_hui)
                }
                "4"->{
                    viewHolder.imgStoreOne.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo.visibility = View.VISIBLE
                    viewHolder.imgStoreThree.visibility = View.VISIBLE
                    viewHolder.imgStoreFour.visibility = View.VISIBLE
                    viewHolder.imgStoreOne.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFour.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFive.setImageResource(R.mipmap.stars_hui)
                }
                "4.5"->{
                    viewHolder.imgStoreOne.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo.visibility = View.VISIBLE
                    viewHolder.imgStoreThree.visibility = View.VISIBLE
                    viewHolder.imgStoreFour.visibility = View.VISIBLE
                    // "4.5" and "5" are the only values that make the fifth star view visible.
                    viewHolder.imgStoreFive.visibility = View.VISIBLE
                    viewHolder.imgStoreOne.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFour.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFive.setImageResource(R.mipmap.stars_ban)
                }
                "5"->{
                    viewHolder.imgStoreOne.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo.visibility = View.VISIBLE
                    viewHolder.imgStoreThree.visibility = View.VISIBLE
                    viewHolder.imgStoreFour.visibility = View.VISIBLE
                    viewHolder.imgStoreFive.visibility = View.VISIBLE
                    viewHolder.imgStoreOne.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFour.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFive.setImageResource(R.mipmap.stars)
                }
                else->{
                    // This branch touches no visibility, so each star view stays visible or hidden
                    // as the previous binding or the layout left it.
                    viewHolder.imgStoreOne.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreTwo.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreThree.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFour.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive.setImageResource(R.mipmap.stars_hui)
                }
            }

            // A new listener replaces the old one on every bind, and the lambda captures this
            // call's data. A recycled button therefore always reports the item currently bound to
            // it.
            viewHolder.tvGoShop.setOnClickListener {
                setOnGoShopPhClickListener(mListener,data)
            }
        }

    }

    /**
     * Calls the given listener directly with the item, on the same thread as the caller. Any
     * listener can be passed, not just mListener.
     */
    fun setOnGoShopPhClickListener(
        listener: OnGoShopPhClickListener,
        data: StorePhEntity.StorePhItem
    ) {
        listener.onGoShopPhClick(data)
    }

    /**
     * Being an inner class, each holder belongs to one adapter instance. Every findViewById runs
     * once per inflated row, and later binds reuse the results. A missing id would only surface as
     * a failure when onBind first uses that field.
     */
    inner class ViewHolder(itemView: View):BaseRecyclerAdapter<StorePhEntity.StorePhItem>.Holder(itemView){
        var imgPic = itemView.findViewById<CustomRoundAngleImageView>(R.id.imgPic)
        var tvNumText = itemView.findViewById<TextView>(R.id.tvNumText)
        /**
         * relaText's visibility controls whether the numeric badge is shown; tvNumText's text is
         * only written for ranks 4 to 10.
         */
        var relaText = itemView.findViewById<RelativeLayout>(R.id.relaText)
        var imgNum = itemView.findViewById<ImageView>(R.id.imgNum)
        var tvFTitle = itemView.findViewById<TextView>(R.id.tvFTitle)
        /**
         * The five star views are always addressed in order one to five, and the rating branches
         * depend on that order.
         */
        var imgStoreOne = itemView.findViewById<ImageView>(R.id.imgStoreOne)
        var imgStoreTwo = itemView.findViewById<ImageView>(R.id.imgStoreTwo)
        var imgStoreThree = itemView.findViewById<ImageView>(R.id.imgStoreThree)
        var imgStoreFour = itemView.findViewById<ImageView>(R.id.imgStoreFour)
        var imgStoreFive = itemView.findViewById<ImageView>(R.id.imgStoreFive)
        var tvScore = itemView.findViewById<TextView>(R.id.tvScore)
        var tvGoShop = itemView.findViewById<TextView>(R.id.tvGoShop)
    }

    /**
     * Single callback that receives the StorePhItem whose tvGoShop view was tapped. It runs inside
     * that view's click handler.
     */
    interface OnGoShopPhClickListener{
        fun onGoShopPhClick(data: StorePhEntity.StorePhItem)
    }
}
