/*
 * Wraps a single name string; toString shows it in single quotes.
 */
package com.example.jingpinji.model.bean

class JobEntity(var name: String) {
    override fun toString(): String {
        return "JobEntity(name='$name')"
    }
}
