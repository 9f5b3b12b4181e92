/*
 * Copies the seven AMP settings from the configuration DTO into a Configuration.AmpConfig one for
 * one, with no validation or defaults added.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOAmpConfigMapper implements DTOMapper<DTOConfiguration.Config.AmpConfig, Configuration.AmpConfig> {

    @Override
    public Configuration.AmpConfig mapEntity(DTOConfiguration.Config.AmpConfig entity) {
        // The arguments are positional, so their order must match the AmpConfig constructor's
        // parameter order.
        return new Configuration.AmpConfig(
                entity.isEnabled(),
                entity.getIframeSrc(),
                entity.getCdnHost(),
                entity.getProxyHost(),
                entity.isDebug(),
                entity.getTimeout(),
                entity.getViewerLogTag()
        );
    }
}
