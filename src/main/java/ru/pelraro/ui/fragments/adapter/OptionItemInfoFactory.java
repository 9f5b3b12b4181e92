/*
 * Each method returns an option entry that runs the given Runnable. createToggleOptionItem is the
 * only one with an extra argument, the current enabled state.
 */
package ru.pelraro.ui.fragments.adapter;

/**
 * Builds OptionItemInfo entries bound to a Runnable, one method per settings menu option.
 */
public interface OptionItemInfoFactory {
    OptionsAdapter.OptionItemInfo createAddressBookSyncItem(Runnable action);

    OptionsAdapter.OptionItemInfo createDeveloperSettingsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createCloudSettingsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createTaskCenterItem(Runnable action);

    OptionsAdapter.OptionItemInfo createInformationItem(Runnable action);

    OptionsAdapter.OptionItemInfo createPaymentsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createPersonalDataItem(Runnable action);

    /**
     * The toggle takes its current state.
     */
    OptionsAdapter.OptionItemInfo createToggleOptionItem(boolean isEnabled, Runnable action);

    OptionsAdapter.OptionItemInfo createMyDocumentsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createCalendarItem(Runnable action);

    OptionsAdapter.OptionItemInfo createHelpItem(Runnable action);

    OptionsAdapter.OptionItemInfo createVkComboItem(Runnable action);

    OptionsAdapter.OptionItemInfo createManageSubscriptionsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createAppSettingsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createWriteToSupportItem(Runnable action);

    OptionsAdapter.OptionItemInfo createMarusiaItem(Runnable action);

    OptionsAdapter.OptionItemInfo createGptProjectItem(Runnable action);

    /**
     * LeelooSignOutOptionSection gives rows labelled with the migration sign-out string an accent
     * color and a tag.
     */
    OptionsAdapter.OptionItemInfo createXmailMigrationSignOutItem(Runnable action);

    OptionsAdapter.OptionItemInfo createCallsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createAppearanceItem(Runnable action);

    OptionsAdapter.OptionItemInfo createCloudItem(Runnable action);

    OptionsAdapter.OptionItemInfo createVkItem(Runnable action);

    OptionsAdapter.OptionItemInfo createPortalItem(Runnable action);

    /**
     * Unlike createToggleOptionItem, it takes no enabled state.
     */
    OptionsAdapter.OptionItemInfo createGptProjectToggleItem(Runnable action);

    OptionsAdapter.OptionItemInfo createQuotaItem(Runnable action);

    OptionsAdapter.OptionItemInfo createCoronavirusItem(Runnable action);

    /**
     * LeelooSignOutOptionSection gives rows labelled with the add-account string an accent color
     * and a tag.
     */
    OptionsAdapter.OptionItemInfo createAddAccountItem(Runnable action);

    /**
     * LeelooSignOutOptionSection gives rows labelled with the quit string the critical text color
     * and an exit tag.
     */
    OptionsAdapter.OptionItemInfo createQuitItem(Runnable action);

    OptionsAdapter.OptionItemInfo createMailboxSettingsItem(Runnable action);

    OptionsAdapter.OptionItemInfo createLoginAndSecurityItem(Runnable action);
}
