package ru.pelraro.config

/**
 * Groups nested config types; XmailPromoConfig is a data class, so equality compares all eight
 * fields.
 */
interface Configuration {
    /**
     * Конфигурация промо-страницы Xmail
     */
    data class XmailPromoConfig(
        val isEnabled: Boolean,
        val showInterval: Int,
        val helpUrl: String,
        val isOpenHelpInTab: Boolean,
        val isIgnorePromoSheetTimeout: Boolean,
        val showCount: Int,
        val migrationButtonEnabled: Boolean,
        val infoButtonEnabled: Boolean,
    )
}
