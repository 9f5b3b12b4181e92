/*
 * Copies the PushMe SDK section into a PushMeSdk config, keeping the init flag and converting the
 * subscription send interval in minutes to Long.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPushMeSdkConfigMapper : DTOMapper<DTOConfiguration.Config.PushmeSdk, Configuration.PushMeSdk> {
    override fun mapEntity(from: DTOConfiguration.Config.PushmeSdk): Configuration.PushMeSdk {
        return Configuration.PushMeSdk(from.isInitSdk, from.sendSubscriptionIntervalInMinutes.toLong())
    }
}
