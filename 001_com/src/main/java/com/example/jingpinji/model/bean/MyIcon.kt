/*
 * Wraps a single mutable string named rmb.
 */
package com.example.jingpinji.model.bean

class MyIcon(var rmb:String)
