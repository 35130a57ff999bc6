/*
 * Holds a titled text block with title, explain and content, plus a list of HFItem goods links.
 * Each HFItem carries app, shop, goods, price and link fields. Both classes print every field they
 * hold.
 */
package com.example.jingpinji.model.bean

class CZHFEntity(
    var title: String,
    var explain: String,
    var content: String,
    var list: List<HFItem>
) {
    /**
     * Declared inner, so an HFItem can only be built from an existing CZHFEntity instance.
     */
    inner class HFItem(
        var app_id: String,
        var wx_name: String,
        var link_type: String,
        var goods_url: String,
        var goods_name: String,
        var shop_name: String,
        var price: String,
        var link_url: String
    ) {
        override fun toString(): String {
            return "HFItem(app_id='$app_id', wx_name='$wx_name', link_type='$link_type', goods_url='$goods_url', goods_name='$goods_name', shop_name='$shop_name', price='$price', link_url='$link_url')"
        }
    }

    override fun toString(): String {
        // list is printed through each HFItem's own toString.
        return "CZHFEntity(title='$title', explain='$explain', content='$content', list=$list)"
    }
}
