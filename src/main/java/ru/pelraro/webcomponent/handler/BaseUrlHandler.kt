/*
 * Base for handlers that claim a url when it starts with any subclass prefix; it also holds an
 * optional result receiver.
 */
package ru.pelraro.webcomponent.handler

abstract class BaseUrlHandler<T>(private val resultReceiver: T?) : UrlHandler {

    protected fun getResultReceiver(): T? = resultReceiver

    protected abstract fun getPrefixes(): List<String>

    override fun canHandleUrl(url: String): Boolean {
        return getPrefixes().any { url.startsWith(it) }
    }
}
