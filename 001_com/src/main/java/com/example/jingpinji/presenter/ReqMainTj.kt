/*
 * Unlike the other request functions here, this targets the track-API host, sending the map to
 * reqMainTjAsync, or null without a client.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.EmptyEntity
import com.sylaren.baseui.bean.Result

suspend fun reqMainTj(map : Map<String,String>): Result<EmptyEntity>? {
    return ApiHelper.api("https://track-api.shop.example")?.reqMainTjAsync(map)
}
