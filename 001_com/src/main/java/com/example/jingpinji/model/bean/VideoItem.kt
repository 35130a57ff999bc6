/*
 * Holds one video record as thirteen mutable string fields, durations and timestamps included,
 * with no parsing or validation.
 */
package com.example.jingpinji.model.bean

/**
 * Desc:  视频
 */
class VideoItem(
    var id: String,
    var title: String,
    var author: String,
    var intro: String,
    var avatar_url: String,
    var duration: String,
    var vid: String,
    var video_date: String,
    var type: String,
    var create_ts: String,
    var video_source: String,
    var video_times: String,
    var update_ts: String
) {
    /**
     * Joins three literals into one dump that quotes every property in declaration order.
     */
    override fun toString(): String {
        return "VideoItem(id='$id', title='$title', author='$author', intro='$intro', avatar_url='$avatar_url', duration='$duration', " +
                "vid='$vid', video_date='$video_date', type='$type', create_ts='$create_ts', video_source='$video_source', " +
                "video_times='$video_times', update_ts='$update_ts')"
    }
}
