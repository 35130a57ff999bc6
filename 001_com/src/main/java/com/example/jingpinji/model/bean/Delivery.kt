/*
 * Holds three mutable strings for consignee, mobile and address, with no methods.
 */
package com.example.jingpinji.model.bean

class Delivery(var consignee:String,var mobile:String,var address:String)
