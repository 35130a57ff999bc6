/*
 * Passes the map to reqGoodsInfoAsync on the sale API client, and the result is null when no
 * client is returned.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.GoodsEntity
import com.sylaren.baseui.bean.Result

suspend fun reqStoreList(map: Map<String, String>): Result<GoodsEntity>? {
    return ApiHelper.api("https://sale-api.shop.example")?.reqGoodsInfoAsync(map)
}
