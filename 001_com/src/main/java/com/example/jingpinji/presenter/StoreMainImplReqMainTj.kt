package com.example.jingpinji.presenter

// Completion step of the main recommendation request; nothing to do here.
@Suppress("RedundantSuspendModifier")
suspend fun reqMainTj() {
}
