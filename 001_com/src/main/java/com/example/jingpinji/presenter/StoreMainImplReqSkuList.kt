/*
 * Passes the map to reqSkuListAsync on the sale API client, and returns null if no client comes
 * back.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper
import com.example.jingpinji.model.bean.SkuEntity
import com.sylaren.baseui.bean.Result

suspend fun reqSkuList(map: Map<String,String>): Result<SkuEntity>? {
   return ApiHelper.api("https://sale-api.shop.example")?.reqSkuListAsync(map)
}
