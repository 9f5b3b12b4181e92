/*
 * Contract for reporting mini app and catalog analytics events; each method takes no arguments and
 * stands for one event.
 */
package ru.pelraro.miniapp


/**
 * Analytics events of mini apps.
 */
interface MiniappAnalytics {
    fun miniappShown()
    fun miniappSetBindSuccess()
    fun miniappCheckBindSuccess()
    fun miniappSetBindError()
    fun miniappCheckBindError()
    fun miniAppsCatalogUserAuthorizeInVkConnect()
    fun miniAppsCatalogCancelledAuth()
}
