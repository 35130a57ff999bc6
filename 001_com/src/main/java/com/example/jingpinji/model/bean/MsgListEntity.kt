/*
 * Holds a mutable list of MsgListItem entries alongside a PageInfoItem.
 */
package com.example.jingpinji.model.bean

class MsgListEntity(
    var list: MutableList<MsgListItem>,
    var pageinfo: PageInfoItem,
)
