package com.example.jingpinji.api.utils

/** 淘宝活动页轮播图：圆角 10dp。 */
class GlideTbRadiusImageLoader : GlideRadiusImageLoader(10)
