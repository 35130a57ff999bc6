/*
 * Holds payment info and a token id as two mutable strings.
 */
package com.example.jingpinji.model.bean

class ExpendEntity(var pay_info: String, var token_id: String)
