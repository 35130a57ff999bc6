/*
 * Carries one mutable cart count, kept as a string, not a number.
 */
package com.example.jingpinji.model.bean

class CountEntity(var cart_count:String) {
    
}
