package com.example.jingpinji.model.bean

import androidx.annotation.Keep

/*
 * unpay_num: 待付款
 * unreceive_num: 待收货
 * unreview_num: 待审核
 */
@Keep
class MyOrderInfo(var unpay_num:String,var unreceive_num:String,var unsupport_num:String,var unreview_num:String){
}
