/*
 * Invoking it passes the map to reqTbActListAsync; null if ApiHelper.api returns null.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper

class PDDPstImplReqTbActs1(private val map: Map<String, String>) {
    suspend operator fun invoke() =
        ApiHelper.api("https://market-api.shop.example")?.reqTbActListAsync(map)
}
