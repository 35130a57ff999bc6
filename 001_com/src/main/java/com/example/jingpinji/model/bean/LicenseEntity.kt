/*
 * Holds one read-only string, license_img, set at construction.
 */
package com.example.jingpinji.model.bean

class LicenseEntity(val license_img:String)
