/*
 * Routes the map to reqGoodSelectAsync on the sale-API client, typed as DelEntity, or null when
 * ApiHelper.api returns null.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.DelEntity
import com.sylaren.baseui.bean.Result

suspend fun reqDelCarGood(map : Map<String,String>): Result<DelEntity>? {
    return ApiHelper.api("https://sale-api.shop.example")?.reqGoodSelectAsync(map)
}
