/*
 * Builds the entries for the settings menu by implementing OptionItemInfoFactory. Each create
 * method wraps the caller's Runnable in a new OptionsAdapter.OptionItemInfo with a drawable,
 * usually a pair of theme colour attributes, and a label. Some methods also add a subtitle. All
 * strings are looked up from the stored Context when the method is called, so an item reflects the
 * resources current at that moment. A few methods choose their text from a resource flag or from
 * account state instead of fixed strings.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.logic.content.impl.CommonDataManager;

public class LeelooOptionItemInfoFactory implements OptionItemInfoFactory {

    /**
     * Used only for string, resource and data-manager lookups at item creation time.
     */
    private final Context context;

    public LeelooOptionItemInfoFactory(Context context) {
        this.context = context;
    }

    @Override
    public OptionsAdapter.OptionItemInfo createAddressBookSyncItem(Runnable runnable) {
        // The theme attributes passed here resolve to colours in FolderListSection, where
        // attribute 0 skips tinting or the background.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_address_book,
                R.attr.mailAppColorSettingsContacts, R.attr.mailAppColorSettingsContactsBackgroundAlpha,
                context.getString(R.string.dialog_addressook_sync_title));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createDeveloperSettingsItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_settings_leeloo,
                R.attr.mailAppColorSettingsDeveloper, R.attr.mailAppColorSettingsDeveloperBackgroundAlpha,
                context.getString(R.string.developer_settings_title));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createCloudSettingsItem(Runnable runnable) {
        // One of the items that also pass a subtitle string after the title.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_cloud_leeloo, R.attr.mailAppColorSettingsCloud,
                R.attr.mailAppColorSettingsCloudBackgroundAlpha, context.getString(R.string.cloud_settings_title),
                context.getString(R.string.cloud_settings_description));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createTaskCenterItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_todo_leeloo, R.attr.mailAppColorSettingsTasks,
                R.attr.mailAppColorSettingsTasksBackgroundAlpha, context.getString(R.string.task_center));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createInformationItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_information, R.attr.mailAppColorSettingsInfo,
                R.attr.mailAppColorSettingsInfoBackgroundAlpha, context.getString(R.string.mapp_settings_information));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createPaymentsItem(Runnable runnable) {
        // Uses the four-argument form: runnable, icon, two colour attributes and a title.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_currency_rouble,
                R.attr.mailAppColorSettingsPayments, R.attr.mailAppColorSettingsPaymentsBackgroundAlpha,
                context.getString(R.string.payments));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createPersonalDataItem(Runnable runnable) {
        // The subtitle starts with the name-and-avatar string and switches to the VK connect title
        // when the is_settings_vk_connect_enabled resource is true. For example, with the flag
        // true the subtitle reads "<vk_connect_title>, <mapp_set_other_subscript>".
        String clientDataTitle = context.getString(R.string.name_and_avatar);
        if(context.getResources().getBoolean(R.bool.is_settings_vk_connect_enabled)) {
            clientDataTitle = context.getString(R.string.vk_connect_title);
        }
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_personal_data_settings,
                R.attr.mailAppColorSettingsPersonalData, R.attr.mailAppColorSettingsPersonalDataBackgroundAlpha,
                context.getString(R.string.contactlistmenu_personal_data),
                clientDataTitle + ", " + context.getString(R.string.mapp_set_other_subscript));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createToggleOptionItem(boolean isEnableToggle, Runnable runnable) {
        // Uses the longest constructor form, passing isEnableToggle and an extra colour attribute
        // after the subtitle, with 0 in two more slots.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.mail, R.attr.mailAppColorSettingsPersonalData,
            R.attr.mailAppColorSettingsPersonalDataBackgroundAlpha, context.getString(R.string.xmail_migration_section_label),
                    context.getString(R.string.xmail_migration_section_description), 0, isEnableToggle, 0, R.attr.mailAppColorSettingsPersonalData);
    }

    @Override
    public OptionsAdapter.OptionItemInfo createMyDocumentsItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_government, R.attr.mailAppColorSettingsFines,
                R.attr.mailAppColorSettingsFinesBackgroundAlpha, context.getString(R.string.my_documents));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createCalendarItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_calendar_leeloo, R.attr.mailAppColorSettingsCalendar,
                R.attr.mailAppColorSettingsCalendarBackgroundAlpha, context.getString(R.string.calendar));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createHelpItem(Runnable runnable) {
        // Shares the developer colour attributes with the developer settings and write-to-support
        // items.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_help, R.attr.mailAppColorSettingsDeveloper,
                R.attr.mailAppColorSettingsDeveloperBackgroundAlpha, context.getString(R.string.settings_help_menu_text));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createVkComboItem(Runnable runnable) {
        // Passes 0 in the first colour attribute slot, where most other items pass a settings
        // colour, with only the VK connect background attribute after it.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.logo_vk_color, 0,
                R.attr.colorMailAppVkConnectBackground,
                context.getString(R.string.mapp_miniapp_vkcombo));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createManageSubscriptionsItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_cleanmaster,
                R.attr.mailAppColorSettingsSubscriptions,  R.attr.mailAppColorSettingsSubscriptionsBackgroundAlpha,
                context.getString(R.string.mapp_set_manage_subscriptions));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createAppSettingsItem(Runnable runnable) {
        // The subtitle joins five setting names with ", ", in the order notifications, sound,
        // images, open links in browser, precache attachments.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_settings_leeloo,
                R.attr.mailAppColorSettingsAppWork, R.attr.mailAppColorSettingsAppWorkBackgroundAlpha,
                context.getString(R.string.app_settings_title),
                context.getString(R.string.mapp_set_notif) + ", " + context.getString(R.string.mapp_set_sound) + ", " + context.getString(R.string.show_images_settings) + ", " +
                        context.getString(R.string.prefs_open_links_in_browser) + ", " + context.getString(R.string.prefs_precache_attach));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createWriteToSupportItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_feedback_fix, R.attr.mailAppColorSettingsDeveloper,
                R.attr.mailAppColorSettingsDeveloperBackgroundAlpha, context.getString(R.string.settings_write_to_support_text));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createMarusiaItem(Runnable runnable) {
        // Takes its drawable from ru.pelraro.mailapp.R and passes no color attributes.
        return new OptionsAdapter.OptionItemInfo(runnable, ru.pelraro.mailapp.R.drawable.ic_marusia_item, context.getString(R.string.marusia_title));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createGptProjectItem(Runnable runnable) {
        // Takes the same cloud colours as the cloud items, plus a description subtitle.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_gpt_project_stars,
                R.attr.mailAppColorSettingsCloud, R.attr.mailAppColorSettingsCloudBackgroundAlpha,
                context.getString(R.string.neural_networks_gpt_project_title), context.getString(R.string.neural_networks_gpt_project));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createXmailMigrationSignOutItem(Runnable runnable) {
        // Uses the short form with only an icon and a label, so no colour attributes are passed.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_sign_out,
                context.getString(R.string.xmail_migration_sign_out_section_label)
        );
    }

    @Override
    public OptionsAdapter.OptionItemInfo createCallsItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_video_leeloo,
                R.attr.mailAppColorSettingsVideocalls, R.attr.mailAppColorSettingsVideocallsBackgroundAlpha,
                context.getString(R.string.calls_title)
        );
    }

    @Override
    public OptionsAdapter.OptionItemInfo createAppearanceItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_appearance_settings,
                R.attr.mailAppColorSettingsView, R.attr.mailAppColorSettingsViewBackgroundAlpha,
                context.getString(R.string.prefs_appearance_title),
                context.getString(R.string.theme_picker) + ", " + context.getString(R.string.thread_preference_activity_title)
        );
    }

    @Override
    public OptionsAdapter.OptionItemInfo createCloudItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_cloud_leeloo,
                R.attr.mailAppColorSettingsCloud, R.attr.mailAppColorSettingsCloudBackgroundAlpha,
                context.getString(R.string.contactlistmenu_cloud)
        );
    }

    @Override
    public OptionsAdapter.OptionItemInfo createVkItem(Runnable runnable) {
        // Built like createVkComboItem, with 0 in the first colour slot and the VK connect
        // background attribute, but with the contact card VK title.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.logo_vk_color, 0,
                R.attr.colorMailAppVkConnectBackground,
                context.getString(R.string.contact_card_title_vk));
    }

    @Override
    public OptionsAdapter.OptionItemInfo createPortalItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_portal_app,
                R.attr.mailAppColorSettingsPortal, R.attr.mailAppColorSettingsPortalBackgroundAlpha,
                context.getString(R.string.portal_option_title)
        );
    }

    @Override
    public OptionsAdapter.OptionItemInfo createGptProjectToggleItem(Runnable runnable) {
        // Compared with createGptProjectItem, the cloud attribute moves one slot later, after
        // vkuiColorIconContrast. The cloud background alpha attribute is passed last, with true in
        // the slot where createToggleOptionItem passes isEnableToggle.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_gpt_project_stars,
                R.attr.vkuiColorIconContrast,R.attr.mailAppColorSettingsCloud,
                context.getString(R.string.neural_networks_gpt_project_title), context.getString(R.string.neural_networks_gpt_project), 0, true, R.attr.mailAppColorSettingsCloudBackgroundAlpha);
    }

    @Override
    public OptionsAdapter.OptionItemInfo createQuotaItem(Runnable runnable) {
        // Shares the cloud icon with the cloud items but passes no colour attributes.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_cloud_leeloo,
                context.getString(R.string.contactlistmenu_quota)
        );
    }

    @Override
    public OptionsAdapter.OptionItemInfo createCoronavirusItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_covid,
                R.attr.mailAppColorSettingsCovid, R.attr.mailAppColorSettingsCovidBackgroundAlpha,
                context.getString(R.string.coronavirus), context.getString(R.string.coronavirus_desc)
        );
    }

    @Override
    public OptionsAdapter.OptionItemInfo createAddAccountItem(Runnable runnable) {
        // Shares the sign-out icon and the short form with the quit and migration sign-out items;
        // only the label differs.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_sign_out,
                context.getString(R.string.contactlistmenu_add_account)
        );
    }

    @Override
    public OptionsAdapter.OptionItemInfo createQuitItem(Runnable runnable) {
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_sign_out,
                context.getString(R.string.contactlistmenu_quit)
        );
    }

    @Override
    public OptionsAdapter.OptionItemInfo createMailboxSettingsItem(Runnable runnable) {

        // Builds the subtitle from folder names, adding the filters name only when
        // CommonDataManager reports no accounts. For example, with accounts present the subtitle
        // is "<folders>, <blind copy title>"; with none it is "<folders>, <filters>, <blind copy
        // title>".
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.folders));
        if(!CommonDataManager.from(context).hasAccounts()) {
            sb.append(", ");
            sb.append(context.getString(R.string.filters));
        }
        sb.append(", ");
        sb.append(context.getString(R.string.prefs_confirm_blind_copy_title));

        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_mailbox_settings,
                R.attr.mailAppColorSettingsMailWork, R.attr.mailAppColorSettingsMailWorkBackgroundAlpha,
                context.getString(R.string.contactlistmenu_mailbox_settings),
                sb.toString()
        );
    }

    @Override
    public OptionsAdapter.OptionItemInfo createLoginAndSecurityItem(Runnable runnable) {

        // Plain four-argument item with security colour attributes and no subtitle.
        return new OptionsAdapter.OptionItemInfo(runnable, R.drawable.ic_secure,
                R.attr.mailAppColorSettingsSecurity, R.attr.mailAppColorSettingsSecurityBackgroundAlpha,
                context.getString(R.string.login_and_security)
        );
    }
}
