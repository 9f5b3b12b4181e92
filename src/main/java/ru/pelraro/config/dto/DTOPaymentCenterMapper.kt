/*
 * Builds PaymentCenterSettings from the DTO. It copies the menu, counter and scanner flags and the
 * URL, narrows the fine and bill limits to Int, and turns the refresh-after-scanner string into an
 * enum.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

class DTOPaymentCenterMapper :
    DTOMapper<DTOConfiguration.Config.PaymentCenterSettings, Configuration.PaymentCenterSettings> {

    override fun mapEntity(from: DTOConfiguration.Config.PaymentCenterSettings): Configuration.PaymentCenterSettings {
        // Several names change here: finesLimit feeds maxUnpaidFinesCount, billsLimit feeds
        // maxUnpaidBillsCount, and isQrScannerEnabled feeds isScannerEnabled.
        return Configuration.PaymentCenterSettings(
            isEnabledInAccountMenu = from.isEnabledInAccountMenu,
            isUnpaidBillsCounterEnabled = from.isUnpaidBillsCounterEnabled,
            url = from.url,
            maxUnpaidFinesCount = from.finesLimit.toInt(),
            maxUnpaidBillsCount = from.billsLimit.toInt(),
            isScannerEnabled = from.isQrScannerEnabled,
            refreshWebViewConfig = from.refreshWebviewAfterScanner.mapRefreshConfig()
        )
    }

    /**
     * Matching is exact and case-sensitive. "all" gives ALL, but "ALL", an empty string or any
     * unknown value falls to NONE.
     */
    private fun String.mapRefreshConfig() =
        when (this) {
            "all" -> Configuration.PaymentCenterSettings.RefreshWebViewConfig.ALL
            "post_message_only" -> Configuration.PaymentCenterSettings.RefreshWebViewConfig.POST_MESSAGE_ONLY
            "native_only" -> Configuration.PaymentCenterSettings.RefreshWebViewConfig.NATIVE_ONLY
            else -> Configuration.PaymentCenterSettings.RefreshWebViewConfig.NONE
        }
}
