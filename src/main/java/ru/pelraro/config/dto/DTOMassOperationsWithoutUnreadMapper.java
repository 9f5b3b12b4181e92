/*
 * Adapts the meta-thread mass-operations DTO to ActionsInfoProvider for the case without unread
 * mail. It exposes that branch's main action and overflow actions to DTOMassOperationsMapper.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsWithoutUnreadMapper implements DTOMassOperationsMapper.ActionsInfoProvider {

    private final DTOConfiguration.Config.MassOperationsMetaThread.Actions.NoUnreadMail mNoUnreadActions;

    public DTOMassOperationsWithoutUnreadMapper(
            @NonNull DTOConfiguration.Config.MassOperationsMetaThread metaThread) {
        // The no-unread branch is selected once here, and later calls only read its fields.
        mNoUnreadActions = metaThread.getActions().getNoUnreadMail();
    }

    @Override
    public String getMainAction() {
        return mNoUnreadActions.getMain();
    }

    @Override
    public List<String> getOverflowActions() {
        return mNoUnreadActions.getOverflow();
    }
}
