/*
 * Mutable record of a channel id, an integer picture value, text and two boolean flags.
 */
package com.example.jingpinji.model.bean

class ShareChanEntity (var chanId:Int,var  pic:Int,var chanText:String,var isShow:Boolean,var isEnable:Boolean)
