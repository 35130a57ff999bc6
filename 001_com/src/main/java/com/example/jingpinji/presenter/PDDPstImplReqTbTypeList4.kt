package com.example.jingpinji.presenter

/**
 * invoke has an empty body, so calling it changes no state.
 */
class PDDPstImplReqTbTypeList4{
    // Completion step of the request; nothing to do here.
    suspend fun invoke() {}
}
