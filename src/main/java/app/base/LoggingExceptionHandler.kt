/*
 * Coroutine exception handler that logs an uncaught coroutine failure under the model's class
 * name. It then passes the throwable to the supplied error callback.
 */
package app.base

import app.ads.AppErrorCallback
import logging.Logger2
import controller.sony.playstation.remote.app.AppViewModel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

    /**
     * Coroutines look up the handler by CoroutineExceptionHandler.Key, so the key passed in must
     * be that one.
     */
    class LoggingExceptionHandler(
        key: CoroutineExceptionHandler.Key,
        val model: AppViewModel,
        val errorCallback: AppErrorCallback,
    ) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger2.logTree.tag(model.javaClass.simpleName)
            Logger2.logTree.error("got error: $exception")

            errorCallback.invoke(exception)
        }

    }
