/*
 * Reads the default good, moderate and poor bandwidth values from the configuration and assembles
 * them into BandwidthConstants through its builder.
 */
package ru.pelraro.config.dto;

import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.util.connection_class.BandwidthConstants;

public class DTOBandwidthMapper implements DTOMapper<DTOConfiguration.Config, BandwidthConstants> {

    @Override
    public BandwidthConstants mapEntity(DTOConfiguration.Config entity) {
        // All three thresholds are set before build() and pass through unchanged, with no range or
        // ordering checks here.
        BandwidthConstants.Builder builder = new BandwidthConstants.Builder();
        builder.setGood(entity.getDefaultGoodBandwidth());
        builder.setModerate(entity.getDefaultModerateBandwidth());
        builder.setPoor(entity.getDefaultPoorBandwidth());
        return builder.build();
    }
}
