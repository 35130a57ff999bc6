/*
 * Passes the map to reqStoreCarCountAsync on the sale-API client; null comes back if ApiHelper.api
 * gives no client.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.CountEntity
import com.sylaren.baseui.bean.Result

suspend fun reqCarNum(map : Map<String,String>): Result<CountEntity>? {
    return ApiHelper.api("https://sale-api.shop.example")?.reqStoreCarCountAsync(map)
}
