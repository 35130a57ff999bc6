/*
 * Invoking it passes the map to reqTbGoodsListAsync, or yields null when ApiHelper.api returns
 * null.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper

class PDDPstImplReqTbGoosList1(private val map: Map<String, String>) {
    suspend operator fun invoke() =
        ApiHelper.api("https://market-api.shop.example")?.reqTbGoodsListAsync(map)
}
