/*
 * Carries a single read-only income value, stored as a string.
 */
package com.example.jingpinji.model.bean

class ComTaskEntity(val income:String) {
}
