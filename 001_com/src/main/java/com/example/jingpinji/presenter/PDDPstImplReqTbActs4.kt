package com.example.jingpinji.presenter

/**
 * invoke has an empty body and returns Unit without suspending.
 */
class PDDPstImplReqTbActs4{
    // Completion step of the request; nothing to do here.
    suspend fun invoke() {}
}
