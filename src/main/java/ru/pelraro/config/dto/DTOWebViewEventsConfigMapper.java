package ru.pelraro.config.dto;

import java.util.regex.Pattern;

import ru.pelraro.config.MailWebViewEventsConfig;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOWebViewEventsConfigMapper implements DTOMapper<DTOConfiguration.Config.WebviewConfig.WebviewEvent, MailWebViewEventsConfig> {

    @Override
    public MailWebViewEventsConfig mapEntity(DTOConfiguration.Config.WebviewConfig.WebviewEvent entity) {
        // Pattern.compile throws PatternSyntaxException on an invalid URL pattern; nothing here
        // catches it.
        return new MailWebViewEventsConfig(entity.getName(), Pattern.compile(entity.getUrlPattern()), entity.getAction());
    }
}
