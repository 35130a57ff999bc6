/*
 * Carries tips, a change_user_status code and a list of RzTjItem entries, and toString shows the
 * tips and list.
 */
package com.example.jingpinji.model.bean

//商家入驻商圈展示
class RzTjEntity(
    var tips: String,
    var change_user_status: Int,
    var list: MutableList<RzTjItem>
) {

    override fun toString(): String {
        return "RzTjEntity(tips='$tips', list=$list)"
    }

    /**
     * Nested, not inner, so an item needs no outer instance.
     */
    class RzTjItem(
        var id: String,
        var name: String,
        var is_valid: String
    ) {
        override fun toString(): String {
            return "RzTjItem(id='$id', name='$name', is_valid=$is_valid)"
        }
    }
}
