/*
 * Declares the MarusiaHostResolver implementation, built from an Android context, the portal
 * manager, the app configuration and a device id provider.
 */
package ru.pelraro.setup

import android.content.Context

import ru.pelraro.config.Configuration
import ru.pelraro.deviceinfo.DeviceIdProvider
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.kit.config.MarusiaHostResolver

class MarusiaHostResolverImpl(private val context: Context,
                              private val portalManager: PortalManager,
                              private val configuration: Configuration,
                              private val deviceIdProvider: DeviceIdProvider)
    : MarusiaHostResolver
