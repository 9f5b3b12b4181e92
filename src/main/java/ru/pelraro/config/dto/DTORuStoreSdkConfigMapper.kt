/*
 * Builds RuStoreSdkConfig from the RuStore SDK DTO. It derives a few flags, nests a ShowPushConfig
 * and turns the preferred host string into an enum.
 */
package ru.pelraro.config.dto

import java.util.Locale
import ru.pelraro.config.Configuration
import ru.pelraro.config.RustoreInfoProvider
import ru.pelraro.mailapp.DTOConfiguration

internal class DTORuStoreSdkConfigMapper(
    val rustoreInfoProvider: RustoreInfoProvider
) :
    DTOMapper<
        DTOConfiguration.Config.RustoreSdk,
        Configuration.RuStoreSdkConfig
        > {

    // Lowercasing with Locale.ROOT keeps the match independent of the device locale, so
    // "FORCE_MAIL" also matches; unknown values fall back to AUTO.
    private fun mapPreferredHost(value: String): Configuration.RuStoreSdkConfig.PreferredHost =
        when (value.lowercase(Locale.ROOT)) {
            "auto_sdk" -> Configuration.RuStoreSdkConfig.PreferredHost.AUTO_SDK
            "force_mail" -> Configuration.RuStoreSdkConfig.PreferredHost.FORCE_MAIL
            "force_rustore" -> Configuration.RuStoreSdkConfig.PreferredHost.FORCE_RUSTORE
            else -> Configuration.RuStoreSdkConfig.PreferredHost.AUTO
        }

    override fun mapEntity(from: DTOConfiguration.Config.RustoreSdk): Configuration.RuStoreSdkConfig {
        val isEnabledInSandbox = from.isInitPushSdk
        // True only when both flags are set; if isInitPushSdk is false, the result is false
        // whatever isInitPushSdkForAllApps holds.
        val needConfirmStep = from.isInitPushSdk && from.isInitPushSdkForAllApps
        val editorClidForReply = from.packageName
        val isEnabledInMail = from.isPushAnalyticsEnabled
        // rustoreMinVersion is converted to Long for the nested push settings.
        val showPushConfig = Configuration.RuStoreSdkConfig.ShowPushConfig(
            from.showPushConfig.isEnabled(),
            from.showPushConfig.rustoreMinVersion.toLong(),
            from.showPushConfig.isHostBgPermissionRequired,
            from.showPushConfig.isKeepReceivedPushesTillTheLast
        )
        val preferredHost = from.preferredHost.run(::mapPreferredHost)
        // The six arguments are positional, so the local values must line up with the
        // RuStoreSdkConfig constructor order.
        return Configuration.RuStoreSdkConfig(
            isEnabledInSandbox,
            needConfirmStep,
            editorClidForReply,
            isEnabledInMail,
            showPushConfig,
            preferredHost
        )
    }
}
