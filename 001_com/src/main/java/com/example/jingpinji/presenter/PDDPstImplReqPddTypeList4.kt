package com.example.jingpinji.presenter

/**
 * Calling invoke does nothing and returns Unit, so callers get no result.
 */
class PDDPstImplReqPddTypeList4{
    // Completion step of the request; nothing to do here.
    suspend fun invoke() {}
}
