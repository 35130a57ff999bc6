/*
 * Forwards the map to reqStoreCouponLqAsync on the sale-API client; a missing client from
 * ApiHelper.api yields null.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.sylaren.baseui.bean.Result

suspend fun reqLqCoupon(map : Map<String,String>): Result<EmptyIntEntity>? {
    return ApiHelper.api("https://sale-api.shop.example")?.reqStoreCouponLqAsync(map)
}
