package com.example.jingpinji.model.bean

/**
 * Answer to the password-change and log-out calls; callers read no field.
 */
class ChangePwdEntity
