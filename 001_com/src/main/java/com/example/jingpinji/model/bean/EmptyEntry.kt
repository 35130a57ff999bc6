package com.example.jingpinji.model.bean

/**
 * Payload of the SMS-code and reset calls; callers read no field, only that the call succeeded.
 */
class EmptyEntry
