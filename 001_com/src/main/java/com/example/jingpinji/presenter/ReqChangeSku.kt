/*
 * Hands the map to reqChangeSkuAsync on the sale-API client and returns its result, or null
 * without a client.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.SucEntity
import com.sylaren.baseui.bean.Result

suspend fun reqChangeSku(map : Map<String,String>): Result<SucEntity>? {
    return ApiHelper.api("https://sale-api.shop.example")?.reqChangeSkuAsync(map)
}
