/*
 * Forwards the map unchanged to reqStoreCarGoodsListAsync on the sale-API client, yielding null
 * whenever ApiHelper.api returns no client.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.CarEntity
import com.sylaren.baseui.bean.Result

suspend fun reqCarList(map : Map<String,String>): Result<CarEntity>? {
    return ApiHelper.api("https://sale-api.shop.example")?.reqStoreCarGoodsListAsync(map)
}
