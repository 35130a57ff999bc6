/*
 * Pairs a PageEntity with a VideoItem list, and toString prints both.
 */
package com.example.jingpinji.model.bean

class VideoEntity (
    var pageInfo: PageEntity,
    var list: List<VideoItem>
){
    override fun toString(): String {
        return "VideoEntity(pageInfo=$pageInfo, list=$list)"
    }
}
