/*
 * Adapts the search mass-operations DTO to ActionsInfoProvider for results that contain unread
 * mail. Here the branch's action serves as the main action and its filters as the overflow
 * actions.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsSearchWithUnread implements DTOMassOperationsMapper.ActionsInfoProvider {
    private final DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchHasUnreadMail mUnreadActions;

    public DTOMassOperationsSearchWithUnread(@NonNull DTOConfiguration.Config.MassOperationsSearch search) {
        // The unread search branch is selected once here, and later calls only read its fields.
        mUnreadActions = search.getSearchActions().getSearchHasUnreadMail();
    }

    @Override
    public String getMainAction() {
        return mUnreadActions.getAction();
    }

    @Override
    public List<String> getOverflowActions() {
        return mUnreadActions.getFilters();
    }
}
