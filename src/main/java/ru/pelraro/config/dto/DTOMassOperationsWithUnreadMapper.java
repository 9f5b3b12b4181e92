/*
 * Adapts the meta-thread mass-operations DTO to ActionsInfoProvider for the case with unread mail.
 * It exposes that branch's main action and overflow actions to DTOMassOperationsMapper.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsWithUnreadMapper implements DTOMassOperationsMapper.ActionsInfoProvider {

    private final DTOConfiguration.Config.MassOperationsMetaThread.Actions.HasUnreadMail mUnreadActions;

    public DTOMassOperationsWithUnreadMapper(
            @NonNull DTOConfiguration.Config.MassOperationsMetaThread metaThread) {
        // The unread branch is selected once here, and later calls only read its fields.
        mUnreadActions = metaThread.getActions().getHasUnreadMail();
    }

    @Override
    public String getMainAction() {
        return mUnreadActions.getMain();
    }

    @Override
    public List<String> getOverflowActions() {
        return mUnreadActions.getOverflow();
    }
}
