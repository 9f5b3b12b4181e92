package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOSenderKarmaSettings implements DTOMapper<DTOConfiguration.Config.SenderKarmaSettings, Configuration.SenderKarmaSettings> {

    @Override
    public Configuration.SenderKarmaSettings mapEntity(DTOConfiguration.Config.SenderKarmaSettings entity) {
        // Copies the period and the delete-actions amount unchanged; no range check here.
        return new Configuration.SenderKarmaSettings(entity.getPeriod(), entity.getRecognizableDeleteActionsAmount());
    }
}
