package ru.pelraro.config.dto;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailapp.DTOConfiguration;

public class DTONotificationSmartReplyMapper implements DTOMapper<DTOConfiguration.Config.NotificationSmartReplies, Configuration.NotificationSmartReplies> {
    @Override
    public Configuration.NotificationSmartReplies mapEntity(DTOConfiguration.Config.NotificationSmartReplies fromEntity) {
        // Arguments must stay in the constructor's parameter order. The action type is resolved
        // from the action-on-select name through Companion.forName.
        return new Configuration.NotificationSmartReplies(
            Configuration.NotificationSmartReplies.ActionType.Companion.forName(fromEntity.getActionOnSelect()),
            fromEntity.isEnabled(),
            fromEntity.isMarkReadEnabled(),
            fromEntity.getRetryDelay(),
            fromEntity.getRetriesAmountLimit(),
            fromEntity.getSendDelay());
    }
}
