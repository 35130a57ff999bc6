/*
 * Binds a list of store items to rows of a RecyclerView, each with a logo, name, score, a
 * five-icon star rating and a go-shop button. The adapter extends BaseRecyclerAdapter and
 * overrides its onCreate and onBind hooks. onCreate inflates a row and wraps it in the inner
 * ViewHolder, which looks up its child views once. onBind then fills those views from one
 * StorePhItem. A tap on the go-shop text is passed, with that row's item, to the listener given to
 * the constructor.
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
import com.example.jingpinji.model.bean.StorePhEntity.StorePhItem
import com.sylaren.baseui.adapter.BaseRecyclerAdapter

/**
 * mContext is used both to inflate rows and as the Glide request scope; mListener is the single
 * receiver of every row's go-shop taps.
 */
class StoreAdapter(var mContext: Context, var mListener: OnGoShopPhClickListener):
    BaseRecyclerAdapter<StorePhItem>() {
    /**
     * Inflates adapter_storesearch with attachToRoot false, because RecyclerView adds the row to
     * the parent itself; passing the parent still lets the layout's own layout params apply.
     */
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(
                R.layout.adapter_storesearch,
                parent,
                false
            ))
    }

    /**
     * Fills one row from data; RealPosition is not read here, so the row's content depends only on
     * the item.
     */
    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        RealPosition: Int,
        data: StorePhItem
    ) {
        // Only holders of this adapter's inner ViewHolder type are filled; any other holder passed
        // in is left as it is.
        if(viewHolder is ViewHolder) {

            //加载图片
            Glide.with(mContext).asBitmap().load(data.logo).placeholder(R.mipmap.dp_mr)
                .into(viewHolder.imgPic!!)
            // The !! on each view throws a NullPointerException if the inflated layout lacks that
            // id, so the ids in the ViewHolder must stay in the layout.
            viewHolder.tvFTitle!!.text = data.name
            // Matching is on the exact string, so only these ten values draw stars. Any other
            // value, such as "0" or "3.0", falls to the else branch and shows five stars_hui
            // icons.
            viewHolder.tvScore!!.text = data.score.toString()
            //店铺星级
            when (data.star) {
                "1" -> {
                    // Integer ratings fill that many leading icons with stars; the rest get
                    // stars_hui, so all five icons are always assigned an image.
                    viewHolder.imgStoreOne!!.visibility = View.VISIBLE
                    viewHolder.imgStoreOne!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreThree!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFour!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive!!.setImageResource(R.mipmap.stars_hui)
                }
                "2" -> {
                    // Each branch sets visibility only for the icons it fills and never hides one;
                    // any icon it does not touch keeps the visibility it already had.
                    viewHolder.imgStoreOne!!.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo!!.visibility = View.VISIBLE

                    viewHolder.imgStoreOne!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFour!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive!!.setImageResource(R.mipmap.stars_hui)
                }
                "3" -> {
                    viewHolder.imgStoreOne!!.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo!!.visibility = View.VISIBLE
                    viewHolder.imgStoreThree!!.visibility = View.VISIBLE
                    viewHolder.imgStoreOne!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFour!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive!!.setImageResource(R.mipmap.stars_hui)
                }
                "4" -> {
                    viewHolder.imgStoreOne!!.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo!!.visibility = View.VISIBLE
                    viewHolder.imgStoreThree!!.visibility = View.VISIBLE
                    viewHolder.imgStoreFour!!.visibility = View.VISIBLE
                    viewHolder.imgStoreOne!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFour!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFive!!.setImageResource(R.mipmap.stars_hui)
                }
                "5" -> {
                    viewHolder.imgStoreOne!!.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo!!.visibility = View.VISIBLE
                    viewHolder.imgStoreThree!!.visibility = View.VISIBLE
                    viewHolder.imgStoreFour!!.visibility = View.VISIBLE
                    viewHolder.imgStoreFive!!.visibility = View.VISIBLE
                    viewHolder.imgStoreOne!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFour!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFive!!.setImageResource(R.mipmap.stars)
                }
                "0.5" -> {
                    // Half ratings use stars_ban for the last filled icon; for "0.5" that is the
                    // first icon, with the other four set to stars_hui.
                    viewHolder.imgStoreOne!!.visibility = View.VISIBLE
                    viewHolder.imgStoreOne!!.setImageResource(R.mipmap.stars_ban)
                    viewHolder.imgStoreTwo!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreThree!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFour!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive!!.setImageResource(R.mipmap.stars_hui)
                }
                "1.5" -> {
                    // Example for "1.5": icon one is stars, icon two is stars_ban, icons three to
                    // five are stars_hui, and the first two are made visible.
                    viewHolder.imgStoreOne!!.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo!!.visibility = View.VISIBLE
                    viewHolder.imgStoreOne!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo!!.setImageResource(R.mipmap.stars_ban)
                    viewHolder.imgStoreThree!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFour!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive!!.setImageResource(R.mipmap.stars_hui)
                }
                "2.5" -> {
                    viewHolder.imgStoreOne!!.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo!!.visibility = View.VISIBLE
                    viewHolder.imgStoreThree!!.visibility = View.VISIBLE
                    viewHolder.imgStoreOne!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree!!.setImageResource(R.mipmap.stars_ban)
                    viewHolder.imgStoreFour!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive!!.setImageResource(R.mipmap.stars_hui)
                }
                "3.5" -> {
                    // Example for "3.5": icons one to four are made visible, the first three show
                    // stars, the fourth shows stars_ban and the fifth shows stars_hui.
                    viewHolder.imgStoreOne!!.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo!!.visibility = View.VISIBLE
                    viewHolder.imgStoreThree!!.visibility = View.VISIBLE
                    viewHolder.imgStoreFour!!.visibility = View.VISIBLE
                    viewHolder.imgStoreOne!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFour!!.setImageResource(R.mipmap.stars_ban)
                    viewHolder.imgStoreFive!!.setImageResource(R.mipmap.stars_hui)
                }
                "4.5" -> {
                    // "4.5" makes all five icons visible, with only the fifth drawn as stars_ban.
                    viewHolder.imgStoreOne!!.visibility = View.VISIBLE
                    viewHolder.imgStoreTwo!!.visibility = View.VISIBLE
                    viewHolder.imgStoreThree!!.visibility = View.VISIBLE
                    viewHolder.imgStoreFour!!.visibility = View.VISIBLE
                    viewHolder.imgStoreFive!!.visibility = View.VISIBLE
                    viewHolder.imgStoreOne!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreTwo!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreThree!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFour!!.setImageResource(R.mipmap.stars)
                    viewHolder.imgStoreFive!!.setImageResource(R.mipmap.stars_ban)
                }
                else -> {
                    // This branch changes only the images and not visibility, so each icon shows
                    // stars_hui at whatever visibility it already had.
                    viewHolder.imgStoreOne!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreTwo!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreThree!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFour!!.setImageResource(R.mipmap.stars_hui)
                    viewHolder.imgStoreFive!!.setImageResource(R.mipmap.stars_hui)
                }
            }

            // The click handler is replaced on every bind, so a recycled holder reports the item
            // it is bound to now and not the earlier one.
            viewHolder.tvGoShop!!.setOnClickListener {
                // Goes through setOnGoShopPhClickListener, which calls mListener.onGoShopPhClick
                // straight away with this row's item.
                setOnGoShopPhClickListener(mListener, data)
            }
        }
    }

    /**
     * Holds the row's child views, found once when the row is inflated, so onBind does no view
     * lookups; every field is nullable because findViewById returns null when an id is not in the
     * layout.
     */
    inner class ViewHolder(itemView: View) : Holder(itemView){
        var imgPic: CustomRoundAngleImageView?
        var tvNumText: TextView?
        var relaText: RelativeLayout?
        var imgNum: ImageView?
        var tvFTitle: TextView?
        var imgStoreOne: ImageView?
        var imgStoreTwo: ImageView?
        var imgStoreThree: ImageView?
        var imgStoreFour: ImageView?
        var imgStoreFive: ImageView?
        var tvScore: TextView?
        var tvGoShop: TextView?

        init {
            // The cast to each field's type is inferred from its declaration, so an id bound to a
            // view of a different class fails here at holder creation.
            imgPic = itemView.findViewById(R.id.imgPic)
            tvNumText = itemView.findViewById(R.id.tvNumText)
            relaText = itemView.findViewById(R.id.relaText)
            imgNum = itemView.findViewById(R.id.imgNum)
            tvFTitle = itemView.findViewById(R.id.tvFTitle)
            imgStoreOne = itemView.findViewById(R.id.imgStoreOne)
            imgStoreTwo = itemView.findViewById(R.id.imgStoreTwo)
            imgStoreThree = itemView.findViewById(R.id.imgStoreThree)
            imgStoreFour = itemView.findViewById(R.id.imgStoreFour)
            imgStoreFive = itemView.findViewById(R.id.imgStoreFive)
            tvScore = itemView.findViewById(R.id.tvScore)
            tvGoShop = itemView.findViewById(R.id.tvGoShop)
        }
    }

    /**
     * Callback the host supplies to react to a go-shop tap; it receives the StorePhItem of the
     * tapped row.
     */
    interface OnGoShopPhClickListener {
        fun onGoShopPhClick(data: StorePhItem)
    }

    /**
     * Takes the listener as a parameter rather than reading mListener, so a caller can deliver an
     * item to any listener; it stores nothing.
     */
    fun setOnGoShopPhClickListener(
        listener: OnGoShopPhClickListener,
        data: StorePhItem
    ) {
        // Runs the callback on the calling thread; from the click handler above that is the main
        // thread.
        listener.onGoShopPhClick(data)
    }
}
