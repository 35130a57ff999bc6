package com.sylaren.baseui.mvp

import com.sylaren.baseui.bean.Result
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base presenter. The base activity/fragment attaches its screen as [view] before initView and
 * detaches it when the screen goes; requests still running then are cancelled.
 */
abstract class KotlinPresenter<V : BaseMvpView> {

    /** The attached screen, null once it is detached. */
    @get:JvmName("getAttachedView")
    var view: V? = null
        private set

    private var scope: CoroutineScope? = null

    fun getView(): V? = view

    fun attachView(view: V) {
        this.view = view
    }

    fun detachView() {
        view = null
        scope?.cancel()
        scope = null
    }

    /**
     * Runs [request] off the main thread, then on the main thread: status 200 gives the payload to
     * [success], any other status gives (status_code, error_msg) to [error], a failed request
     * gives (null, message) to [error]. A null result (no client) calls neither. [complete] always
     * runs last.
     */
    fun <T> launchRequest(
        request: suspend () -> Result<T>?,
        success: (T) -> Unit,
        error: (Int?, String?) -> Unit,
        complete: () -> Unit
    ) {
        val s = scope ?: MainScope().also { scope = it }
        s.launch {
            try {
                val result = try {
                    withContext(Dispatchers.IO) { request() }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    error(null, e.message ?: e.toString())
                    return@launch
                }
                if (result != null) {
                    if (result.status_code == 200) {
                        success(result.data)
                    } else {
                        error(result.status_code, result.error_msg)
                    }
                }
            } finally {
                complete()
            }
        }
    }
}
