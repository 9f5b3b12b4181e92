/*
 * Copies the meta-threads promo settings (enabled flag, start counter and version) from the DTO
 * into Configuration.MetaThreadsPromoConfig without changing them.
 */
package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMetaThreadsPromoConfigMapper implements DTOMapper<DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig,
        Configuration.MetaThreadsPromoConfig> {

    @Override
    public Configuration.MetaThreadsPromoConfig mapEntity(DTOConfiguration.Config.MetaThreadConfig.MetaThreadsPromoConfig config) {
        // The arguments are positional and must follow the MetaThreadsPromoConfig constructor's
        // order.
        return new Configuration.MetaThreadsPromoConfig(
                config.isEnabled(),
                config.getStartCounter(),
                config.getVersion());
    }
}
