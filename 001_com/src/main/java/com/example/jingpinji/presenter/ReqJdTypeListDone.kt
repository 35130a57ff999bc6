/*
 * Suspending function with an empty body; calling it has no effect and returns Unit.
 */
package com.example.jingpinji.presenter

suspend fun reqJdTypeListDone() {
}
