/*
 * Binds VideoItem entries to inflated video_item rows, each holding a video player, its thumbnail,
 * a view count and a share icon. The caller supplies a Context, used for inflation and image
 * loading, and an OnShareClickListener. A tap on a row's share icon goes through
 * setOnShareClickListener to that listener's onShare, carrying the row's item.
 */
package com.example.jingpinji.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.jingpinji.R
import com.example.jingpinji.model.bean.VideoItem
import com.squareup.picasso.Picasso
import com.sylaren.baseui.adapter.BaseRecyclerAdapter
import com.sylaren.baseui.video.ZQVideoPlayerStandard

class VideoAdapter : BaseRecyclerAdapter<VideoItem>{
     var mContext : Context
    var listener : OnShareClickListener
    constructor(mContext: Context, listener : OnShareClickListener):super(){
        this.mContext = mContext
        this.listener = listener
    }
    override fun onCreate(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val inflate =
            LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false)
        return ViewHolder(inflate)
    }

    override fun onBind(
        viewHolder: RecyclerView.ViewHolder?,
        RealPosition: Int,
        data: VideoItem
    ) {
        if(viewHolder is ViewHolder){
            // Picasso loads avatar_url into the player's own thumbImageView, so the row shows that
            // picture as the video's thumbnail.
            Picasso.with(mContext).load(data.avatar_url).into(viewHolder.videoView!!.thumbImageView)
            viewHolder.videoView!!.setUp(data.video_source,1,"")
            viewHolder.tvLooknum!!.text = data.video_times
            // The click listener is replaced on every bind. A recycled holder therefore reports
            // the item it currently shows, not the one it was first bound to.
            viewHolder.imgShare!!.setOnClickListener {
                setOnShareClickListener(listener,data)
            }
        }
    }
    inner class ViewHolder : BaseRecyclerAdapter<VideoItem>.Holder{
        var tvTitle : TextView?
        var videoView : ZQVideoPlayerStandard?
        var tvLooknum : TextView?
        var imgShare : ImageView?
        constructor(itemView: View) : super(itemView){
            tvTitle = itemView.findViewById(R.id.tv_title)
            videoView = itemView.findViewById(R.id.videoView)
            tvLooknum = itemView.findViewById(R.id.tv_looknum)
            imgShare = itemView.findViewById(R.id.img_share)
        }


    }
    //点击分享
    fun setOnShareClickListener(listener: OnShareClickListener,item : VideoItem){
        listener.onShare(item)
    }
    /**
     * The adapter's owner implements this to react to a share tap; it receives the VideoItem bound
     * to the tapped row.
     */
    interface OnShareClickListener{
        fun onShare(item : VideoItem)
    }

}
