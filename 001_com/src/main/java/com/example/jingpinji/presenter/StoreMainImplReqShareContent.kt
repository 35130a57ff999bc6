/*
 * Sends the map to reqShareAsync on the market API client, and returns null when ApiHelper.api
 * gives no client.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.ShereCEntity
import com.sylaren.baseui.bean.Result

suspend fun reqShareContent(map:Map<String,String>): Result<ShereCEntity>? {
    return ApiHelper.api(
        "https://market-api.shop.example"
    )?.reqShareAsync(map)
}
