/*
 * Fetches store details by passing the map to reqStoreDetailsync on the sale API client, and
 * returns null without a client.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.StoreDetailEntity
import com.sylaren.baseui.bean.Result

suspend fun reqStoreDetail(map: Map<String,String>): Result<StoreDetailEntity>? {
    return ApiHelper.api("https://sale-api.shop.example")?.reqStoreDetailsync(map)
}
