/*
 * Adapts the any-folder mass-operations DTO to ActionsInfoProvider for the case where the folder
 * has unread mail. It exposes that branch's main action and overflow actions to
 * DTOMassOperationsMapper.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsAnyFolderWithUnread implements DTOMassOperationsMapper.ActionsInfoProvider {

    private final DTOConfiguration.Config.MassOperationsAnyFolder.AnyFolderActions.AnyFolderHasUnreadMail mUnreadActions;

    public DTOMassOperationsAnyFolderWithUnread(@NonNull DTOConfiguration.Config.MassOperationsAnyFolder anyFolder) {
        // The unread branch is selected once here, and later calls only read its fields.
        mUnreadActions = anyFolder.getAnyFolderActions().getAnyFolderHasUnreadMail();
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
