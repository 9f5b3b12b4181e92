/*
 * Builds four preference-style key strings per login for the push-filtration folder sets, split by
 * a with-notifications suffix and a reserved suffix. All four are fixed at construction.
 */
package ru.pelraro.logic.content;

public class AccountFoldersPushFiltersKeyStore {

    private final String uncheckedDataSetKey;
    private final String reservedUncheckedDataSetKey;
    private final String checkedDataSetKey;
    private final String reservedCheckedDataSetKey;

    public AccountFoldersPushFiltersKeyStore(String login) {
        // For login "user" the keys are push_filtration_folder_set_user,
        // push_filtration_folder_set_user_reserved,
        // push_filtration_folder_set_user_with_notifications and
        // push_filtration_folder_set_user_with_notifications_reserved.
        uncheckedDataSetKey = "push_filtration_folder_set_" + login;
        reservedUncheckedDataSetKey = "push_filtration_folder_set_" + login + "_reserved";
        checkedDataSetKey = "push_filtration_folder_set_" + login + "_with_notifications";
        reservedCheckedDataSetKey = "push_filtration_folder_set_" + login + "_with_notifications_reserved";
    }

    public String getCheckedDataSetKey() {
        return checkedDataSetKey;
    }

    public String getReservedCheckedDataSetKey() {
        return reservedCheckedDataSetKey;
    }

    public String getReservedUncheckedDataSetKey() {
        return reservedUncheckedDataSetKey;
    }

    public String getUncheckedDataSetKey() {
        return uncheckedDataSetKey;
    }
}
