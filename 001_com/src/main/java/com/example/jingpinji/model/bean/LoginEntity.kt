/*
 * Groups a LoginInfo with three mutable token strings.
 */
package com.example.jingpinji.model.bean

class LoginEntity(
    var info: LoginInfo,
    var auth_token: String,
    var refrush_token: String,
    var token_end_ts: String,
)
