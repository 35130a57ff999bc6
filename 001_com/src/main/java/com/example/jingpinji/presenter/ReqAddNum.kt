/*
 * Sends the map through reqCarGoodsAddListAsync on the sale-API client; a null client from
 * ApiHelper.api makes the result null.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.DelEntity
import com.sylaren.baseui.bean.Result

suspend fun reqAddNum(map : Map<String,String>): Result<DelEntity>? {
    return ApiHelper.api("https://sale-api.shop.example")?.reqCarGoodsAddListAsync(map)
}
