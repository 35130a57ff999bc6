package com.example.jingpinji.model.bean

/**
 * A banner answer is a plain JSON array of BannerItem, so the list itself goes to XBanner.
 */
class BannerEntity : ArrayList<BannerItem>()
