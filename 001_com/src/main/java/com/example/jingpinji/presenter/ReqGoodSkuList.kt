/*
 * Passes the map straight to reqGoodSkuListAsync on the sale-API client, giving null if
 * ApiHelper.api returns no client.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.GoodSkuEntity
import com.sylaren.baseui.bean.Result

//请求商品规格
suspend fun reqGoodSkuList(map : Map<String,String>): Result<GoodSkuEntity>? {
    return ApiHelper.api("https://sale-api.shop.example")?.reqGoodSkuListAsync(map)
 }
