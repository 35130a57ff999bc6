/*
 * Holds six mutable string fields (pic, url, titile, appName, appIcon, desc) and has no behaviour
 * of its own.
 */
package com.example.jingpinji.model.bean

class ShareZbEntity(var pic:String,
                    var url:String,
                    var titile:String,
                    var appName:String,
                    var appIcon:String,
                    var desc:String) {
}
