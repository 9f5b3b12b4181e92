/*
 * Supplies RuStore SDK settings on demand by mapping the rustoreSdk DTO through a new mapper,
 * built with the RuStore info provider, on each call.
 */
package ru.pelraro.config

import ru.pelraro.config.dto.DTORuStoreSdkConfigMapper

internal class RuStoreSdkConfigProvider(
    private val rustoreInfoProvider: RustoreInfoProvider,
    private val configuration: MailAppConfiguration
) : Function0<Configuration.RuStoreSdkConfig> {

    override fun invoke(): Configuration.RuStoreSdkConfig = configuration.config.rustoreSdk
        .let { DTORuStoreSdkConfigMapper(rustoreInfoProvider).mapEntity(it) }
}
