/*
 * Passes the map to reqAddCarAsync on the sale-API client, returning null when ApiHelper.api
 * yields no client.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyIntEntity
import com.sylaren.baseui.bean.Result

suspend fun reqAddCar(map : Map<String,String>): Result<EmptyIntEntity>? {
    return ApiHelper.api("https://sale-api.shop.example")?.reqAddCarAsync(map)
}
