/*
 * Wraps the top-level list of the area tree.
 */
package com.example.jingpinji.model.bean

class AddressListEntity(var list: List<AddressAreaItemOne>)
