/*
 * Sends the map to reqPDDGoodsListAsync on the client built for the market base URL; the result is
 * null whenever ApiHelper.api returns null.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.PDDEntity
import com.sylaren.baseui.bean.Result

suspend fun reqPddGoodsListRequest(map: Map<String, String>): Result<PDDEntity>? {
    return ApiHelper.api("https://market-api.example")?.reqPDDGoodsListAsync(map)
}
