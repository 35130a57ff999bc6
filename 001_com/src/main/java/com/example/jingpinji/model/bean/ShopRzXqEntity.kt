/*
 * Holds many mutable string fields, each starting as an empty string, plus an optional list of
 * category name/id pairs, so an instance can be created blank and filled one field at a time.
 */
package com.example.jingpinji.model.bean

import java.io.Serializable

class ShopRzXqEntity : Serializable {

    /**
     * Prints category_name without quotes through the list's own toString, so an unset list shows
     * as null while unset strings show as ''.
     */
    override fun toString(): String {
        return "ShopRzXqEntity(type='$type', earnest='$earnest', name='$name', license_code='$license_code', legal_name='$legal_name', idcard_num='$idcard_num', legal_mobile='$legal_mobile', province='$province', city='$city', area='$area', entity_type='$entity_type', intro='$intro', idcard_front='$idcard_front', idcard_back='$idcard_back', business_licences='$business_licences', bank_licences='$bank_licences', brand_pic='$brand_pic', auth_pic='$auth_pic', brand_idcard_front='$brand_idcard_front', category='$category', brand_type='$brand_type', brand_idcard_back='$brand_idcard_back', area_name='$area_name', category_name=$category_name, earnest_name='$earnest_name', entity_type_name='$entity_type_name', brand_name='$brand_name', brand_type_new='$brand_type_new')"
    }

    var type: String = ""
    var earnest: String = ""
    var name: String = ""
    var license_code: String = ""
    var legal_name: String = ""
    var idcard_num: String = ""
    var legal_mobile: String = ""
    var province: String = ""
    var city: String = ""
    var area: String = ""
    var entity_type: String = ""
    var intro: String = ""
    var idcard_front: String = ""
    var idcard_back: String = ""
    var business_licences: String = ""
    var bank_licences: String = ""
    var brand_pic: String = ""
    var auth_pic: String = ""
    var brand_idcard_front: String = ""
    var category: String = ""
    var brand_type: String = ""
    var brand_idcard_back: String = ""
    var area_name: String = ""
    /**
     * The only nullable field: it stays null until a list is assigned, while every string defaults
     * to empty.
     */
    var category_name: List<CategoryItem>? = null
    var earnest_name: String = ""
    var entity_type_name: String = ""
    var brand_name: String = ""
    var brand_type_new: String = ""

    /**
     * Nested rather than inner, so it needs no outer instance; being Serializable keeps a non-null
     * category_name from breaking serialization of the outer object.
     */
    class CategoryItem : Serializable {
        var name: String = ""
        var id: String = ""

        override fun toString(): String {
            return "ShopRzXqEntityitem(name='$name', id='$id')"
        }
    }
}
