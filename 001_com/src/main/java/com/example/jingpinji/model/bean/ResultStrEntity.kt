package com.example.jingpinji.model.bean

/**
 * Answer to the scan-login confirmation; callers read no field.
 */
class ResultStrEntity
