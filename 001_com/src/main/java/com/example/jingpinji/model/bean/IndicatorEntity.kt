package com.example.jingpinji.model.bean

/**
 * Wraps one mutable isSelect flag that callers can change in place.
 */
class IndicatorEntity(var isSelect:Boolean) {
}
