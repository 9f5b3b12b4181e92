/*
 * Reads only the qrAuth block of the whole config. It copies the web-auth flag, the two warning
 * flags and helpNoAccount into a QrAuthConfig in that order.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOQrAuthMapper : DTOMapper<DTOConfiguration.Config, Configuration.QrAuthConfig> {

    override fun mapEntity(from: DTOConfiguration.Config): Configuration.QrAuthConfig {
        with(from.qrAuth) {
            return Configuration.QrAuthConfig(
                this.isWebAuthEnabled,
                this.isShowConfirmWarning,
                this.isShowDomainWarning,
                this.helpNoAccount
            )
        }
    }
}
