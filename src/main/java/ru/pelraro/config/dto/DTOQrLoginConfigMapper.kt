/*
 * Copies the QR login section into a QrLoginConfig. The enabled flag and the init, scan-path and
 * help URLs pass through unchanged, while the retry count and wait in milliseconds are converted
 * to Int.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOQrLoginConfigMapper : DTOMapper<DTOConfiguration.Config.QrLogin, Configuration.QrLoginConfig> {

    override fun mapEntity(from: DTOConfiguration.Config.QrLogin): Configuration.QrLoginConfig {
        return Configuration.QrLoginConfig(
            from.isEnabled,
            from.initQrUrl,
            from.qrScanUrlPath,
            from.helpUrl,
            from.retryCount.toInt(),
            from.retryWaitMs.toInt()
        )
    }
}
