/*
 * Sends the map to reqPddTypeListAsync on the client built for the market base URL, expecting a
 * list of ThirdTypeEntity; the result is null whenever ApiHelper.api returns null.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.ThirdTypeEntity
import com.sylaren.baseui.bean.Result

suspend fun reqPddTypeListRequest(map: Map<String, String>): Result<List<ThirdTypeEntity>>? {
    return ApiHelper.api("https://market-api.example")?.reqPddTypeListAsync(map)
}
