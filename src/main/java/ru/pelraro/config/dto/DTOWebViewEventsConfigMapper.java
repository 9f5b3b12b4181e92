package ru.pelraro.config.dto;

import java.util.regex.Pattern;

import ru.pelraro.config.MailWebViewEventsConfig;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTOWebViewEventsConfigMapper implements DTOMapper<DTOConfiguration.Config.WebviewConfig.WebviewEvent, MailWebViewEventsConfig> {

    @Override
    public MailWebViewEventsConfig mapEntity(DTOConfiguration.Config.WebviewConfig.WebviewEvent entity) {
        // The event's name holds the analytics log tag regex (its "set" flag is getAnalyticsRegexSet).
        // Pattern.compile throws PatternSyntaxException on an invalid regex; nothing here catches it.
        return new MailWebViewEventsConfig(Boolean.TRUE.equals(entity.isLoggingEnabled()),
                Pattern.compile(entity.getName()), entity.getAmpFallbackLogTags());
    }
}
