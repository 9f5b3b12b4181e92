package ru.pelraro.util.push.provider.factory

import ru.pelraro.logic.pushfilters.FilterAccessor
import ru.pelraro.util.push.provider.CapabilitiesProvider
import ru.pelraro.util.push.provider.impl.MailCapabilitiesProvider
import ru.pelraro.util.push.provider.impl.PortalAppCapabilitiesProvider

/**
 * Mail app providers take a push-message flag and a filter accessor, while portal app providers
 * need no arguments.
 */
object CapabilitiesProviderFactory {
    fun createProviderForMailApp(needPushMsg: Boolean, accessor: FilterAccessor): CapabilitiesProvider = MailCapabilitiesProvider(needPushMsg, accessor)

    fun createProviderForPortalApps(): CapabilitiesProvider = PortalAppCapabilitiesProvider()
}
