/*
 * Carries a single mutable status flag and nothing else.
 */
package com.example.jingpinji.model.bean

class EmptyEntity(var status: Boolean)
