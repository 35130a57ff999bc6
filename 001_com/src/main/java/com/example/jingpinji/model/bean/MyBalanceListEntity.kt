/*
 * Wraps a mutable list of BalanceListItem rows for a balance listing.
 */
package com.example.jingpinji.model.bean

class MyBalanceListEntity(
    var list: List<BalanceListItem>
)
