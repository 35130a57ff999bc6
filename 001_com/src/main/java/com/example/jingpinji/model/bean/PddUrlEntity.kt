/*
 * Wraps a single pdd_url string, which toString prints in quotes.
 */
package com.example.jingpinji.model.bean

class PddUrlEntity(
    var pdd_url: String
) {
    override fun toString(): String {
        return "PddUrlEntity(pdd_url='$pdd_url')"
    }
}
