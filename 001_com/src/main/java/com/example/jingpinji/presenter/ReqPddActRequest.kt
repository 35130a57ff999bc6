/*
 * Sends the map to reqPddActListAsync on the client built for the market base URL; the result is
 * null whenever ApiHelper.api returns null.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.PddJdActEntity
import com.sylaren.baseui.bean.Result

suspend fun reqPddActRequest(map: Map<String, String>): Result<PddJdActEntity>? {
    return ApiHelper.api("https://market-api.example")?.reqPddActListAsync(map)
}
