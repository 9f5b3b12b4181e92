package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTONotificationSmartReplyMapper implements DTOMapper<DTOConfiguration.Config.NotificationSmartReplies, Configuration.NotificationSmartReplies> {
    @Override
    public Configuration.NotificationSmartReplies mapEntity(DTOConfiguration.Config.NotificationSmartReplies fromEntity) {
        // Arguments must stay in the constructor's parameter order. The action type is resolved
        // from b() by name through Companion.forName.
        return new Configuration.NotificationSmartReplies(
            Configuration.NotificationSmartReplies.ActionType.Companion.forName(fromEntity.b()),
            fromEntity.isEnabled(),
            fromEntity.f(),
            fromEntity.k(),
            fromEntity.c(),
            fromEntity.h());
    }
}
