package com.example.jingpinji.api.utils

/** 饿了么页轮播图：圆角 8dp。 */
class GlideRadiusElmImageLoader : GlideRadiusImageLoader(8)
