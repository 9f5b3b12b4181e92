package ru.pelraro.portal.kit.config

import ru.pelraro.portal.app.adapter.AppAdapter

/**
 * Creates the adapter of one portal app.
 */
interface AppAdapterResolver {
    fun createAppAdapter(): AppAdapter
}
