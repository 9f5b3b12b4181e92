/*
 * Rebuilds the trusted-mail settings as a master enabled flag plus separate BIMI and
 * official-sender flag groups, which are built first and then passed into TrustedMailConfig.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOTrustedMailConfigMapper : DTOMapper<DTOConfiguration.Config.TrustedMailConfig, Configuration.TrustedMailConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.TrustedMailConfig): Configuration.TrustedMailConfig {
        val isEnabled = from.isEnabled
        val bimiCfg = from.bimiConfig
        val officialCfg = from.officialConfig
        // The arguments are positional Booleans, and swapping two of them still compiles, so their
        // order must follow the constructor.
        val bimiConfig = Configuration.TrustedMailConfig.BimiFlagsConfig(
            bimiCfg.isEnabledOnList,
            bimiCfg.isEnabledOnReadMail,
            bimiCfg.isHighlightBimiImportantMsg
        )
        // Six flags in order: list, read mail, the two highlight flags, then the two metathread
        // flags.
        val officialFlags = Configuration.TrustedMailConfig.OfficialFlagsConfig(
            officialCfg.isEnabledOnList,
            officialCfg.isEnabledOnReadMail,
            officialCfg.isHighlightOfficial,
            officialCfg.isHighlightOfficialNewsletter,
            officialCfg.isEnabledOfficialMetathread,
            officialCfg.isShowSignInMetathread
        )
        return Configuration.TrustedMailConfig(
            isEnabled,
            bimiConfig,
            officialFlags
        )
    }
}
