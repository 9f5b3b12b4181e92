package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOSenderKarmaSettings implements DTOMapper<DTOConfiguration.Config.SenderKarmaSettings, Configuration.SenderKarmaSettings> {

    @Override
    public Configuration.SenderKarmaSettings mapEntity(DTOConfiguration.Config.SenderKarmaSettings entity) {
        // Copies the enabled flag and threshold unchanged; no range check on the threshold here.
        return new Configuration.SenderKarmaSettings(entity.isKarmaEnabled(), entity.getKarmaThreshold());
    }
}
