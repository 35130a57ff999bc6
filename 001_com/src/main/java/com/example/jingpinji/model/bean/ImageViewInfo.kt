package com.example.jingpinji.model.bean

/**
 * One picture handed to the image preview, by its URL.
 */
class ImageViewInfo(var url: String) {
    override fun toString(): String {
        return "ImageViewInfo(url='$url')"
    }
}
