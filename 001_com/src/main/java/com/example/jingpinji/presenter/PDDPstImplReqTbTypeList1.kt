/*
 * Invoking it passes the map to reqTbTypeListAsync; null if ApiHelper.api returns null.
 */
package com.example.jingpinji.presenter

import com.example.jingpinji.api.ApiHelper

class PDDPstImplReqTbTypeList1(private val map: Map<String, String>) {
    suspend operator fun invoke() =
        ApiHelper.api("https://market-api.shop.example")?.reqTbTypeListAsync(map)
}
