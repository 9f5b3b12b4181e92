/*
 * Adapts the search mass-operations DTO to ActionsInfoProvider for results without unread mail.
 * Here the branch's action serves as the main action and its filters as the overflow actions.
 */
package ru.pelraro.config.dto;

import androidx.annotation.NonNull;

import java.util.List;

import ru.pelraro.mailapp.DTOConfiguration;

public class DTOMassOperationsSearchWithoutUnread implements DTOMassOperationsMapper.ActionsInfoProvider {
    private final DTOConfiguration.Config.MassOperationsSearch.SearchActions.SearchNoUnreadMail mNoUnreadActions;

    public DTOMassOperationsSearchWithoutUnread(@NonNull DTOConfiguration.Config.MassOperationsSearch search) {
        // The no-unread search branch is selected once here, and later calls only read its fields.
        mNoUnreadActions = search.getSearchActions().getSearchNoUnreadMail();
    }

    @Override
    public String getMainAction() {
        return mNoUnreadActions.getAction();
    }

    @Override
    public List<String> getOverflowActions() {
        return mNoUnreadActions.getFilters();
    }
}
