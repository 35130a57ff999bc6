/*
 * Sends the map to reqComTaskAsync on the client built for the market base URL; the result is null
 * whenever ApiHelper.api returns null.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.ComTaskEntity
import com.sylaren.baseui.bean.Result

suspend fun reqComTaskRequest(map: Map<String, String>): Result<ComTaskEntity>? {
    return ApiHelper.api("https://market-api.example")?.reqComTaskAsync(map)
}
