package com.example.jingpinji.api.utils

/** 拼多多/京东活动页轮播图：圆角 10dp。 */
class GlidePddJdRadiusImageLoader : GlideRadiusImageLoader(10)
