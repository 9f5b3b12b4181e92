/*
 * Adapts the any-folder mass-operations DTO to ActionsInfoProvider for the case where the folder
 * has no unread mail. It exposes that branch's main action and overflow actions to
 * DTOMassOperationsMapper.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsAnyFolderWithoutUnread implements DTOMassOperationsMapper.ActionsInfoProvider {
    private final DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderNoUnreadMail mNoUnreadActions;

    public DTOMassOperationsAnyFolderWithoutUnread(@NonNull DTOConfiguration.Config.MassOperationsAnyFolder anyFolder) {
        // The no-unread branch is selected once here, and later calls only read its fields.
        mNoUnreadActions = anyFolder.getAnyFolderActions().getAnyFolderNoUnreadMail();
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
