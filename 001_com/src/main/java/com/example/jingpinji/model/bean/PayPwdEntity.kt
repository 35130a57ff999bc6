package com.example.jingpinji.model.bean

/**
 * status 0 means no pay password is set yet; any other value means one exists.
 */
class PayPwdEntity(var status: Int)
