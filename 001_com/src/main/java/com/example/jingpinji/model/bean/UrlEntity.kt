/*
 * Wraps one url string; toString prints it within single quotes.
 */
package com.example.jingpinji.model.bean

class UrlEntity(
    var url: String
) {
    override fun toString(): String {
        return "UrlEntity(url='$url')"
    }
}
