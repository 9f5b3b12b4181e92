/*
 * Copies the Pulse section of the parsed configuration into a PulseConfig. It picks the URL
 * parameter list and converts numeric fields with toInt or toLong on the way.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.portal.kit.config.pulse.PulseUrlParam

class DTOPulseConfigMapper : DTOMapper<DTOConfiguration.Config.Pulse, Configuration.PulseConfig> {
    override fun mapEntity(from: DTOConfiguration.Config.Pulse): Configuration.PulseConfig {

        // Falls back to the default url param unless the config sets the list explicitly (an
        // explicitly empty list disables the default)
        val urlParams = if (from.tags.isEmpty() && !from.urlParamsSet) {
            // For example, no tags with urlParamsSet false gives exactly one parameter: fromSA=1
            // of type MRG.
            listOf(DEFAULT_URL_PARAM)
        } else {
            // Each tag becomes one PulseUrlParam in the same order, with key, value and type
            // copied unchanged.
            from.tags.map { params ->
                PulseUrlParam(params.key, params.value, params.type)
            }
        }

        // Arguments are positional, so their order must match the PulseConfig constructor.
        return Configuration.PulseConfig(
            from.uaSuffix,
            urlParams,
            from.plateProviderItemsCount.toInt(),
            from.isUseVkTrustManager,
            from.vkDomains,
            from.prefixUrlsToIgnoreInWebview,
            from.availableWebviewUrlPrefix,
            from.isRbGaidEnabled,
            from.allNewsRequestsTimeout.toLong(),
            from.newsAdClid.toInt(),
            from.newsAdUtmPartnerId.toInt(),
            from.isCitySelectEnabled,
            from.cityDefault,
            from.isRubricsEnabled,
        )
    }

    companion object {
        private val DEFAULT_URL_PARAM = PulseUrlParam("fromSA", "1", "MRG")
    }
}
