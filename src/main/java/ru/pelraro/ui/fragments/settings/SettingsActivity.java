/*
 * Builds the main settings screen from an XML preference resource, attaches click and change
 * handlers, and removes or disables entries that the remote configuration or the accounts'
 * features do not allow. onCreate sets the order: inflate the XML, add debug entries, bind
 * handlers, store XML defaults, set summaries, then prune categories. onResume re-checks
 * feature-gated entries and summaries. Per-preference change listeners run before a value is
 * stored, while onSharedPreferenceChanged reacts after it is stored. A credentials API client is
 * connected between onStart and onStop and serves the save-credential dialogs. Once the custom
 * list adapter reports ready, onReady wraps it so a promoted entry is highlighted and scrolled to.
 */
package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.preference.PreferenceManager;

import cn.onlinecache.breakpad.NativeBreakpad;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.microsoft.appcenter.AppCenter;
import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.MailApplication;
import ru.pelraro.addressbook.backup.GetContactsFromSystemCommand;
import ru.pelraro.addressbook.backup.server.ContactNwDto;
import ru.pelraro.addressbook.backup.server.DomainAndServerContactMapper;
import ru.pelraro.addressbook.backup.server.UploadContactsToServerCommand;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterConfiguration;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Description;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.ClearMailContentCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileExtKt;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.debug.DebugManager;
import ru.pelraro.debug.DebugManagerKt;
import ru.pelraro.dependencies.SettingsEntryPoint;
import ru.pelraro.deviceinfo.di.DeviceInfoEntryPoint;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.kit.result.tools.Result;
import ru.pelraro.logic.auth.AccountManagerFallback;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.promo.PromoManager;
import ru.pelraro.logic.sync.SyncAdapter;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.DefaultExecutorSelector;
import ru.pelraro.mailbox.cmd.ExecutionResult;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.network.HostProviderWrapperImpl;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.system.addressbook.domain.model.Contact;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.auth.MailboxDomainRegexpPredicate;
import ru.pelraro.ui.configuration.ConfigurationSettingsDelegate;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.util.push.PushMessagesTransport;
import ru.pelraro.util.push.PushTokenCheckWorker;
import ru.pelraro.util.push.PushType;
import ru.pelraro.util.push.component.PushComponent;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.util.signal_indicator.SignalIndicatorManager;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

/**
 * Implements ListReadyListener so that onReady runs once the SettingsListReadyNotifyAdapter
 * installed in onCreate has built its list; only then can positions of preferences in the ListView
 * be looked up.
 */
public class SettingsActivity extends BaseSettingsActivity implements SettingsListReadyNotifyAdapter.ListReadyListener {

    /**
     * Built in onCreate, connected in onStart and disconnected in onStop. SaveToSmartLockListener
     * checks isConnected before it offers a save, so a click before the connection completes only
     * shows a toast.
     */
    private GoogleApiClient apiClient;
    /**
     * Located in onCreate before any list callback. findPromoPosition, onReady and
     * OnSettingsItemClickListener read it to decide which entry to highlight and to report clicks
     * on that entry.
     */
    private PromoManager promoManager;

    /**
     * The entry stays only when the configuration shows it and at least one account supports the
     * feature. With no accounts, isFeatureEnabledForAnyAccount returns false, so the entry is
     * removed from "decor".
     */
    private void hidePersonalDataProcessingPref() {
        if (!getAppConfiguration().isPersonalDataProcessingDenialVisible()
                || !isFeatureEnabledForAnyAccount(MailFeature.PERSONAL_DATA_PROCESSING)) {
            removePreference("decor", "prefs_key_appearance_personal_data_processing");
        }
    }

    /**
     * The summary becomes the label of the selected value, not the stored value string. Called
     * from refreshSummaries on resume and from onSharedPreferenceChanged after the value changes.
     * The key must name a list preference in the inflated XML, because the result is cast and used
     * without a null check.
     */
    private void updatePrefetchAttachSummary() {
        ListPreference pref = (ListPreference) findPreference("prefs_key_prefetch_attach");
        pref.setSummary(pref.getEntry());
    }

    /**
     * A missing entry is skipped. Otherwise a click opens MailPortalActivity.
     */
    private void bindOpenPortalKitPref() {
        Preference preference = findPreference("key_open_portal_kit");
        if (preference != null) {
            preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SettingsActivity.this.openPortalActivity();
                    return true;
                }
            });
        }
    }

    /**
     * The checkbox switches the push host and API between the dev and default string resources
     * through onUsePushDevHostChanged. That handler returns true, so the new checkbox state is
     * stored after the hosts are rewritten.
     */
    private void bindUseDevHostPref() {
        CheckBoxPreference useDevHostAndApiPref = (CheckBoxPreference) findPreference("ru.pelraro.use_dev_host_and_api");
        if (useDevHostAndApiPref != null) {
            useDevHostAndApiPref.setOnPreferenceChangeListener(this::onUsePushDevHostChanged);
        }
    }

    /**
     * Recomputed on every resume, so a push state changed on another screen shows when the user
     * returns.
     */
    private void updatePushSummary() {
        Preference preference = findPreference("push");
        preference.setSummary(getFiltrationSummary(isPushEnabled(getApplicationContext()), this));
    }

    /**
     * Called unconditionally from onCreate, so the rotation entry never appears on this screen.
     */
    private void removeScreenRotationPref() {
        removePreference("general", "screen_rotation");
    }

    /**
     * Runs only while no value is stored. It picks the entry whose name in the ad_rb_slot array
     * equals "34314" and stores it as the value. If no name matches, indexOf returns -1 and the
     * preference stays unset.
     */
    private void setupAdRbSlotDefault() {
        ListPreference adRbSlot = (ListPreference) findPreference("ad_rb_slot");
        if (adRbSlot != null && adRbSlot.getValue() == null) {
            List<String> entryNames = Arrays.asList(getResources().getStringArray(R.array.ad_rb_slot));
            int entryIndex = entryNames.indexOf("34314");
            if (entryIndex > -1) {
                adRbSlot.setValueIndex(entryIndex);
            }
        }
    }

    /**
     * Asks the data manager about every account, even after one has matched, and ORs the answers.
     * An empty account list yields false. Many entries use this result to decide whether to stay,
     * be enabled or be removed.
     */
    private boolean isFeatureEnabledForAnyAccount(MailFeature feature) {
        CommonDataManager commonDataManager = CommonDataManager.from(getApplicationContext());
        Collection<MailboxProfile> accounts = commonDataManager.getAccounts();
        boolean enabled = false;
        for (MailboxProfile profile : accounts) {
            enabled |= commonDataManager.isFeatureSupported(profile.getLogin(), feature, this);
        }
        return enabled;
    }

    /**
     * A click clears the two-factor TSA cookie user data on every app account in the account
     * manager, with one toast per account. A missing entry means no listener is set.
     */
    private void bindRemoveTsaCookiesPref(String key) {
        final Preference preference = findPreference(key);
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                Application application = getApplication();
                AccountManagerWrapper amWrapper = Authenticator.getAccountManagerWrapper(application);
                for (Account account : amWrapper.getAppAccounts()) {
                    removeTsaCookie(amWrapper, account);
                }
                return true;
            }
        });
    }

    /**
     * Builds a PushTokenCheckWorker request with a fixed unique name and hands it to the located
     * WorkScheduler. The click returns at once and does not wait for the check.
     */
    private boolean onCheckPushTokenClicked(Preference preference) {
        WorkRequest request = new WorkRequest.Builder<>(PushTokenCheckWorker.class, "PushTokenCheckWorkerUniqueId").build();
        Locator.locate(getApplicationContext(), WorkScheduler.class).schedule(request);
        return true;
    }

    private void bindResetSendersHintPref() {
        Preference preference = findPreference("reset_senders_hint");
        if (preference != null) {
            preference.setOnPreferenceClickListener(this::onResetSendersHintClicked);
        }
    }

    /**
     * Runs on the main looper because invalidatePushTokens posts it there. A Toast needs a looper
     * thread, and the background thread has none.
     */
    private void showPushTokenInvalidatedToast() {
        Toast.makeText(SettingsActivity.this.getApplicationContext(), "Push token invalidated", Toast.LENGTH_SHORT).show();
    }

    private void bindResetXmailMigrationHintPref() {
        Preference preference = findPreference("reset_xmail_migration_hint");
        if (preference != null) {
            preference.setOnPreferenceClickListener(this::onResetXmailMigrationClicked);
        }
    }

    /**
     * Runs on the background thread started by onBreakPushTokenClicked. It deletes the token of
     * each push transport's kit wrapper in turn, then posts the confirmation toast through the
     * main-thread handler passed in.
     */
    private void invalidatePushTokens(Handler handler) {
        MailApplication application = (MailApplication) getApplication();
        PushComponent pushComponent = application.getPushComponent();
        Collection<PushMessagesTransport> transports = pushComponent.getPushMessagesTransports();
        for (PushMessagesTransport transport : transports) {
            transport.getPushKitWrapper().deleteToken();
        }
        handler.post(this::showPushTokenInvalidatedToast);
    }

    private void bindRestartAppPref() {
        Preference preference = findPreference("restart_app");
        if (preference != null) {
            preference.setOnPreferenceClickListener(this::onRestartAppClicked);
        }
    }

    /**
     * The Handler is created on the click thread, bound to the main looper, before the worker
     * thread starts. This lets the worker report back, while the deleteToken calls stay off the UI
     * thread.
     */
    private boolean onBreakPushTokenClicked(Preference preference) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> invalidatePushTokens(handler)).start();
        return true;
    }

    /**
     * Binds three save-credential entries. The first uses the current login and the password that
     * the account manager holds when the screen is bound, so a later password change shows only
     * after the activity is recreated. The other two save fixed login and password pairs. Each
     * entry is optional.
     */
    private void bindSaveToSmartLockPrefs() {
        Preference saveToSmartLock = findPreference("save_to_smart_lock");
        if (saveToSmartLock != null) {
            String currentLogin = getCurrentLogin();
            String passwordForLogin = getPasswordForLogin(currentLogin);
            saveToSmartLock.setOnPreferenceClickListener(new SaveToSmartLockListener(currentLogin, passwordForLogin));
        }
        Preference saveWrongNameAndPass = findPreference("save_wrong_account_to_smart_lock");
        if (saveWrongNameAndPass != null) {
            saveWrongNameAndPass.setOnPreferenceClickListener(new SaveToSmartLockListener("wrong_account", "123"));
        }

        Preference saveWrongPass = findPreference("save_account_with_wrong_pass");
        if (saveWrongPass != null) {
            saveWrongPass.setOnPreferenceClickListener(new SaveToSmartLockListener("test_account@test.example", "123"));
        }
    }

    /**
     * The clear command is handed to the default executor selector, and the toast is shown right
     * away rather than when the command completes.
     */
    private boolean onClearMailsDbClicked(Preference preference) {
        new ClearMailContentCmd(getApplication(), null).execute(new DefaultExecutorSelector());
        Toast.makeText(getApplicationContext(), "Cleared mails database", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Same pattern as the attachment prefetch summary: the selected label is shown. The key must
     * exist as a list preference in the XML.
     */
    private void updateShowImagesSummary() {
        ListPreference pref = (ListPreference) findPreference("show_images_settings_pref");
        pref.setSummary(pref.getEntry());
    }

    /**
     * Collects only transports whose token is non-empty and pairs each with its push type. With
     * zero tokens a toast says so. With one token it is copied straight away. With more, a dialog
     * lists the type names in the same order as the list, so the tapped index maps back to a
     * token. For example, two transports with tokens give two items, and tapping the second copies
     * tokens.get(1).
     */
    private boolean onCopyPushTokenClicked(Preference preference) {
        PushComponent pushComponent = ((MailApplication) getApplication()).getPushComponent();
        Collection<PushMessagesTransport> transports = pushComponent.getPushMessagesTransports();
        List<PushToken> tokens = new ArrayList<>();
        for (PushMessagesTransport transport : transports) {
            String pushToken = transport.getPushToken();
            if (!TextUtils.isEmpty(pushToken)) {
                tokens.add(new PushToken(pushToken, transport.getPushType()));
            }
        }
        if (tokens.isEmpty()) {
            Toast.makeText(this, "No available push tokens", Toast.LENGTH_SHORT).show();
        } else if (tokens.size() == 1) {
            copyPushTokenToClipboard(tokens.get(0));
        } else {
            String[] pushTypeNames = new String[tokens.size()];
            for (int i = 0; i < tokens.size(); i++) {
                pushTypeNames[i] = tokens.get(i).pushType.name();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select the transport whose token you want to copy");
            builder.setItems(pushTypeNames, (dialog, which) -> copyPushTokenAtIndex(tokens, dialog, which));
            builder.show();
        }
        return true;
    }

    /**
     * The change listener is attached only when SignalIndicatorManager reports debug mode.
     * Otherwise toggling only stores the value. The new value is cast to Boolean, so the entry
     * must be a two-state preference.
     */
    private void bindSignalIndicatorPref() {
        Preference preference = findPreference("is_signal_indicator");
        if (preference != null) {
            if (SignalIndicatorManager.isDebugEnabled()) {
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        SignalIndicatorManager signalIndicatorManager = Locator.from(getApplication()).locate(SignalIndicatorManager.class);
                        signalIndicatorManager.setListening((Boolean) newValue);
                        return true;
                    }
                });
            }
        }
    }

    /**
     * The dialog items were built by index from the same tokens list, so which is a valid index
     * into it.
     */
    private void copyPushTokenAtIndex(List<PushToken> tokens, DialogInterface dialog, int which) {
        PushToken pushToken = tokens.get(which);
        copyPushTokenToClipboard(pushToken);
    }

    /**
     * The clip gets a null label and only the token text. The toast names the push type, not the
     * token.
     */
    private void copyPushTokenToClipboard(PushToken pushToken) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText(null, pushToken.token));
        Toast.makeText(this, String.format("You copied %s push token", pushToken.pushType), Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports each new snippet setting to analytics and returns true, so the value is always
     * stored.
     */
    private void bindSnippetsPref() {
        Preference preference = findPreference("prefs_key_appearance_snippets");
        if (preference != null) {
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MailAppDependencies.analytics(getApplicationContext()).messageListSnippetsState(newValue.toString());
                    return true;
                }
            });
        }
    }

    /**
     * Asks the shrink manager for an immediate run; what the run does belongs to the shrink
     * manager.
     */
    private void runDbShrink() {
        SettingsEntryPoint.getShrinkManager(getApplicationContext()).scheduleImmediately();
    }

    /**
     * Binds the manual contacts backup; a missing entry is skipped.
     */
    private void bindContactsBackupPref() {
        Preference preference = findPreference("key_pref_start_contacts_backup");
        if (preference != null) {
            preference.setOnPreferenceClickListener(this::onContactsBackupClicked);
        }
    }

    /**
     * A no-argument Handler binds to the current thread's looper. The click arrives on the main
     * thread, so the shrink runs there after the delay returned by getDbShrinkDelay, in
     * milliseconds.
     */
    private boolean onDbShrinkClicked(Preference preference) {
        new Handler().postDelayed(() -> runDbShrink(),
                getDbShrinkDelay(getApplicationContext()));
        return true;
    }

    /**
     * Runs a full sync pass by hand for the current login. A new SyncAdapter is invoked directly
     * on a single-thread executor with null extras, authority, provider and result. Calling
     * shutdown right after execute lets the queued sync finish and then lets the thread end,
     * without blocking the click.
     */
    private void bindStartSyncPref() {
        Preference startsync = findPreference("key_pref_start_sync");
        if (startsync != null) {
            startsync.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Account account = new Account(getCurrentLogin(), "com.my.mail");
                    SyncAdapter syncAdapter = new SyncAdapter(getApplicationContext(), true);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(() -> syncAdapter.onPerformSync(account, null, null, null, null));
                    executor.shutdown();
                    return true;
                }
            });
        }
    }

    /**
     * Order matters: the host preferences are rewritten first, then the saved portal apps state is
     * cleared, and last the GCM transport is unregistered. That transport later prompts for a
     * restart so the new host takes effect.
     */
    private boolean onUsePushDevHostChanged(Preference p, Object newValue) {
        applyPushHost((Boolean) newValue);
        clearPortalAppsState();
        unregisterGcmTransport();
        return true;
    }

    /**
     * Does nothing unless the entry exists and is a MultiSelectListPreference. An instanceof check
     * on null is false, so a missing entry is covered too. The delegate fills in its values.
     */
    private void setupUsedPushTransportsPref() {
        Preference usedPushesPref = findPreference("used_push_transports");
        if (!(usedPushesPref instanceof MultiSelectListPreference)) {
            return;
        }

        DevSettingsUsedPushTransportsDelegate delegate = new DevSettingsUsedPushTransportsDelegate(this);
        delegate.setup((MultiSelectListPreference) usedPushesPref);
    }

    /**
     * Writes 0 under SENDERS_HINT_SHOW_KEY in the default shared preferences. apply writes
     * asynchronously, so the toast may show before the write reaches disk.
     */
    private boolean onResetSendersHintClicked(Preference preference) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("SENDERS_HINT_SHOW_KEY", 0)
                .apply();
        Toast.makeText(getApplicationContext(), "Reset senders hint success", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Requests a sync for the platform contacts authority "com.android.contacts".
     * onAddressBookSyncChanged calls it when no contacts permission needs to be asked for.
     */
    private void clearContactsAccountData() {
        CommonDataManager.from(getApplicationContext()).requestSync("com.android.contacts");
    }

    /**
     * Stores true under XMAIL_MIGRATION_SECTION_PROMOTING in the default shared preferences, then
     * confirms with a toast.
     */
    private boolean onResetXmailMigrationClicked(Preference preference) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean("XMAIL_MIGRATION_SECTION_PROMOTING", true)
                .apply();
        Toast.makeText(getApplicationContext(), "Reset xmail migration hint success", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Requests a sync for the app's own ContactsProvider authority. Called once both contacts
     * permissions have been granted.
     */
    private void clearContactsSyncData() {
        CommonDataManager.from(getApplicationContext()).requestSync(ContactsProvider.Companion.getAuthority());
    }

    /**
     * Starts the splash activity in a cleared new task, then ends the process with status 0. The
     * return value is never used by the platform.
     */
    private boolean onRestartAppClicked(Preference preference) {
        Intent intent = new Intent(SettingsActivity.this, SplashScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        Runtime.getRuntime().exit(0);
        return true;
    }

    /**
     * Expects the done result to be an ExecutionResult.Success whose value is a Result holding the
     * list of system contacts. Each contact is mapped to its server form. The upload parameters
     * bundle the device id, those contacts, the active mailbox's account info and folder state.
     * The command also gets the migrate-to-post flag and runs on the same arbiter that read the
     * contacts.
     */
    private void uploadContacts(RequestArbiter arbiter, ExecutionResult executionResult) {
        List<Contact> contacts = (List<Contact>) ((Result) ((ExecutionResult.Success) executionResult).getValue()).successOrNull();
        List<ContactNwDto> nwContacts = new ArrayList<>(contacts.size());
        for (Contact contact : contacts) {
            nwContacts.add(DomainAndServerContactMapper.INSTANCE.toServerContact(contact));
        }
        CommonDataManager commonDataManager = CommonDataManager.from(getApplicationContext());
        MailboxContext mailboxContext = commonDataManager.getMailboxContext();
        UploadContactsToServerCommand.Params params = new UploadContactsToServerCommand.Params(
                DeviceInfoEntryPoint.obtainDeviceIdProvider(this).getDeviceId(),
                nwContacts,
                MailboxContextUtil.getAccountInfo(mailboxContext, commonDataManager),
                MailboxContextUtil.getFolderState(mailboxContext));
        new UploadContactsToServerCommand(getApplicationContext(),
                params,
                MigrateToPostUtils.isMigrateToPost11954Enabled(getApplicationContext())).execute(arbiter);
    }

    /**
     * Two chained steps: read contacts on the request arbiter, then, when that command is done,
     * call uploadContacts on the main thread.
     */
    private boolean onContactsBackupClicked(Preference preference) {
        RequestArbiter arb = Locator.locate(getApplicationContext(), RequestArbiter.class);
        GetContactsFromSystemCommand command = new GetContactsFromSystemCommand(getApplicationContext());
        command.execute(arb)
                .observeDoneResult(Schedulers.mainThread(), executionResult -> uploadContacts(arb, executionResult));
        return true;
    }

    /**
     * Reads the stored flag, falling back to the resource default. Only when sync is on are write
     * and read contacts permissions that still should be requested collected. An empty list,
     * whether sync is off or all is granted, requests a contacts sync. Otherwise the permissions
     * are asked for, and the answer arrives in onRequestPermissionsResult.
     */
    private void onAddressBookSyncChanged(SharedPreferences sharedPreferences) {
        boolean syncEnabled = sharedPreferences.getBoolean("addressbook_sync",
                getResources().getBoolean(R.bool.prefs_addressbook_sync));
        List<Permission> permissions = new ArrayList<>();
        if (syncEnabled) {
            Permission writeContacts = Permission.WRITE_CONTACTS;
            if (writeContacts.shouldBeRequested(this)) {
                permissions.add(writeContacts);
            }
            Permission readContacts = Permission.READ_CONTACTS;
            if (readContacts.shouldBeRequested(this)) {
                permissions.add(readContacts);
            }
        }
        if (permissions.isEmpty()) {
            clearContactsAccountData();
        } else {
            requestContactsPermissions(permissions, RequestCode.GET_CONTACTS_PERMISSION);
        }
    }

    /**
     * Pairs a token with the push type it came from, so the copy dialog can show type names and
     * the toast can name the type.
     */
    private static class PushToken {

        final String token;
        final PushType pushType;

        public PushToken(String token, PushType pushType) {
            this.token = token;
            this.pushType = pushType;
        }
    }

    /**
     * Login and password are fixed when the screen binds. The dialog offers saving with the
     * password or with the login alone.
     */
    private class SaveToSmartLockListener implements Preference.OnPreferenceClickListener {

        private final String login;
        private final String password;

        private SaveToSmartLockListener(String login, String password) {
            this.login = login;
            this.password = password;
        }

        @Override
        public boolean onPreferenceClick(Preference preference) {
            // Saving needs a connected client. Until onStart's connect completes, or after onStop,
            // only a toast is shown.
            if (apiClient.isConnected()) {
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle("Save to SmartLock")
                        .setMessage("Save account \"" + login + "\" to SmartLock?")
                        .setNeutralButton("With Pass", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveToSmartLock(login, password);
                            }
                        })
                        .setPositiveButton("Only login", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                saveToSmartLock(login, null);
                            }
                        })
                        .show();
            } else {
                Toast.makeText(SettingsActivity.this, "GoogleAliClient not connected yet", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    }

    /**
     * Wraps the ListView's original item click listener and adds analytics. Every click reports
     * the preference key and whether it was the highlighted entry. A click on the highlighted
     * entry also notifies the promo manager and removes the highlight.
     */
    private class OnSettingsItemClickListener implements AdapterView.OnItemClickListener {

        private final AdapterView.OnItemClickListener wrappedListener;
        private final PromoManager.PromoFeature promoFeature;
        /**
         * Starts at the position found in onReady, or -1 for none. It is set to -1 after the first
         * click on it, so later clicks at that position count as ordinary ones.
         */
        private int highlightPosition;

        OnSettingsItemClickListener(AdapterView.OnItemClickListener wrappedListener, PromoManager.PromoFeature promoFeature, int highlightPosition) {
            this.wrappedListener = wrappedListener;
            this.promoFeature = promoFeature;
            this.highlightPosition = highlightPosition;
        }

        /**
         * Falls back to "unknown" when the adapter item is not a Preference or has no key, so
         * analytics always gets a string.
         */
        private String getPreferenceKeyAt(int position) {
            Object item = getListView().getAdapter().getItem(position);
            if (item instanceof Preference && ((Preference) item).getKey() != null) {
                return ((Preference) item).getKey();
            }
            return "unknown";
        }

        /**
         * -1 is the "no highlight" value; notifyDataSetChanged makes the list redraw without it.
         */
        private void clearHighlight(HighlightAdapterWrapper adapter) {
            adapter.setHighlightedPosition(-1);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View clicked, int position, long id) {
            // The original listener runs first, so the preference's own click handling, such as
            // opening its intent, happens before the analytics and highlight logic.
            if (wrappedListener != null) {
                wrappedListener.onItemClick(parent, clicked, position, id);
            }
            boolean isHighlightedPref = position == highlightPosition;
            String preferenceKey = getPreferenceKeyAt(position);
            MailAppDependencies.analytics(getApplicationContext()).clickSettingsItemAction(isHighlightedPref, preferenceKey);
            if (isHighlightedPref) {
                promoManager.onPromoFeatureClicked(promoFeature);
                // The cast holds because onReady installed a HighlightAdapterWrapper as the list
                // adapter before this listener.
                clearHighlight((HighlightAdapterWrapper) parent.getAdapter());
                highlightPosition = -1;
            }
        }
    }

    /**
     * Builds a restart intent for the component of the package's launch intent.
     * makeRestartActivityTask clears the task and starts that component as its root, then the
     * process exits with status 0. Reached from the restart dialog shown after GCM unregistration.
     */
    private void restartApp() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        startActivity(mainIntent);
        Runtime.getRuntime().exit(0);
    }

    /**
     * A null password builds a login-only credential. On success a toast confirms. A failure with
     * a resolution starts the system flow with SAVE_SMART_LOCK_ACCOUNT, and onActivityResult
     * reports that outcome. A failure without one, or a failed launch of the resolution, shows
     * "Save failed".
     */
    private void saveToSmartLock(String login, final String password) {
        Credential credential = new Credential.Builder(login)
                .setPassword(password)
                .build();
        Auth.CredentialsApi.save(apiClient, credential).setResultCallback(
                new ResultCallback<com.google.android.gms.common.api.Result>() {
                    @Override
                    public void onResult(com.google.android.gms.common.api.Result result) {
                        Status status = result.getStatus();
                        if (status.isSuccess()) {
                            Toast.makeText(SettingsActivity.this, "Credentials saved", Toast.LENGTH_SHORT).show();
                        } else {
                            if (status.hasResolution()) {
                                try {
                                    status.startResolutionForResult(SettingsActivity.this,
                                            RequestCode.SAVE_SMART_LOCK_ACCOUNT.id());
                                } catch (IntentSender.SendIntentException e) {
                                    Toast.makeText(SettingsActivity.this, "Save failed", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(SettingsActivity.this, "Save failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Picks the dev or default host and API string resources, then writes both keys in one editor
     * commit. It also updates the two text preferences, when present on the screen, so the values
     * they show match what was stored.
     */
    private void applyPushHost(boolean useDevHost) {
        String hostAddress, hostApi;
        if (useDevHost) {
            hostAddress = getString(R.string.push_default_host_dev);
            hostApi = getString(R.string.push_default_dev_api);
        } else {
            hostAddress = getString(R.string.push_default_host);
            hostApi = getString(R.string.push_default_api);
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        prefs.edit()
                .putString("ru.pelraro.preference_host_push", hostAddress)
                .putString("ru.pelraro.preference_api_push", hostApi)
                .apply();

        EditTextPreference pushHostPref = (EditTextPreference) findPreference("ru.pelraro.preference_host_push");
        if (pushHostPref != null) {
            pushHostPref.setValue(hostAddress);
        }

        EditTextPreference pushApiPref = (EditTextPreference) findPreference("ru.pelraro.preference_api_push");
        if (pushApiPref != null) {
            pushApiPref.setValue(hostApi);
        }
    }

    /**
     * Replaces the stored token with a marker string. Example: type "ru.pelraro.oauth2.access" stores
     * "broken_token_ru.pelraro.oauth2.access".
     */
    private void breakAuthToken(AccountManagerWrapper amWrapper, Account account, String authTokenType) {
        amWrapper.setAuthToken(account, authTokenType, "broken_token_" + authTokenType);
        Toast.makeText(getApplicationContext(), authTokenType + " broken for " + account.name,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the portal screen on top of settings; nothing is returned from it.
     */
    private void openPortalActivity() {
        startActivity(new Intent(this, MailPortalActivity.class));
    }

    /**
     * Setting the user data to null clears the stored TSA cookie for that account; one toast per
     * account.
     */
    private void removeTsaCookie(AccountManagerWrapper amWrapper, Account account) {
        amWrapper.setUserData(account, "key_user_2factor_tsa_cookie", null);
        Toast.makeText(getApplicationContext(), " TSA Cookie removed for " + account.name,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Drops the pusher transport's saved portal apps state, so it is rebuilt against the newly
     * chosen push host.
     */
    private void clearPortalAppsState() {
        MailApplication application = (MailApplication) getApplication();
        PushComponent pushComponent = application.getPushComponent();
        pushComponent.getPusherTransport().clearSavedPortalAppsState();
    }

    /**
     * A click overwrites the token of tokenType for every app account with the marker from
     * breakAuthToken. A missing entry means nothing is bound.
     */
    private void bindBreakTokenPref(String preferenceKey, final String tokenType) {
        Preference breakToken = findPreference(preferenceKey);
        if (breakToken == null) {
            return;
        }
        breakToken.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Application application = getApplication();
                AccountManagerWrapper amWrapper = Authenticator.getAccountManagerWrapper(application);
                for (Account account : amWrapper.getAppAccounts()) {
                    breakAuthToken(amWrapper, account, tokenType);
                }
                return true;
            }
        });
    }

    /**
     * Reports each new avatar setting to analytics; returning true lets the value be stored.
     */
    private void bindAvatarPref() {
        Preference preference = findPreference("prefs_key_appearance_avatar");
        if (preference != null) {
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MailAppDependencies.analytics(getApplicationContext()).messageListAvatarsState(newValue.toString());
                    return true;
                }
            });
        }
    }

    /**
     * Fetched on each call rather than cached, so each setup step reads the repository's current
     * configuration.
     */
    private Configuration getAppConfiguration() {
        return ConfigurationRepository.from(this).getConfiguration();
    }

    /**
     * The click throws IllegalStateException out of the listener on the main thread. Nothing
     * catches it, so it reaches the uncaught exception handler.
     */
    private void bindCrashTestPref() {
        Preference preference = findPreference("tratatata");
        if (preference == null) {
            return;
        }
        preference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                throw new IllegalStateException();
            }
        });
    }

    /**
     * Fires two test assertions through the "test" asserter configuration. The first carries a
     * composite description: a constant line followed by the collected log. The second carries a
     * one-entry property map. What each fail call does depends on that configuration.
     */
    private void bindAsserterPref() {
        Preference nativeCrashSettings = findPreference("tratatatatam");
        if (nativeCrashSettings == null) {
            return;
        }
        nativeCrashSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AsserterConfigFactory configFactory = Locator.locate(getApplicationContext(), AsserterConfigFactory.class);
                AsserterConfiguration testConfig = configFactory.createByName("test");
                LogCollector logCollector = Locator.from(getApplicationContext()).locate(LogCollector.class);
                AsserterFactory.create(testConfig).fail("Test assertion",
                        new RuntimeException("Cause message"),
                        Descriptions.composite(
                                Arrays.asList(new Description[]{
                                        Descriptions.constant("Constant description\n"),
                                        Descriptions.log(logCollector)})));

                Map<String, String> ordInfo = new HashMap<>();
                ordInfo.put("Constant description", "test");

                AsserterFactory.create(configFactory.createByName("test")).fail("Test assertion",
                        new RuntimeException("Cause message"),
                        Descriptions.property(ordInfo));
                return true;
            }
        });
    }

    /**
     * Calls the native crash helper of the breakpad library directly from the click.
     */
    private void bindNativeCrashPref() {
        Preference nativeCrashSettings = findPreference("ulalala");
        if (nativeCrashSettings == null) {
            return;
        }
        nativeCrashSettings.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                NativeBreakpad.testCrash();
                return true;
            }
        });
    }

    /**
     * Runs the remote exception thrower on the main thread, inside the click callback.
     */
    private void bindRemoteExMainThreadPref() {
        Preference remoteEx = findPreference("remote_ex_main_thread");
        if (remoteEx == null) {
            return;
        }
        remoteEx.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new RemoteExceptionThrower().throwRemoteException();
                return true;
            }
        });
    }

    /**
     * Same as the main-thread variant, but the work runs on a newly started ThreadException
     * thread.
     */
    private void bindRemoteExNewThreadPref() {
        Preference remoteEx = findPreference("remote_ex_new_thread");
        if (remoteEx == null) {
            return;
        }
        remoteEx.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new ThreadException().start();
                return true;
            }
        });
    }

    /**
     * Builds an account for the active login and logs it out through the transport made from that
     * profile's transport type. The active login must have a profile in the data manager.
     */
    private void bindChangePasswordPref() {
        Preference changePassword = findPreference("key_change_password");
        if (changePassword != null) {
            changePassword.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Locator loc = Locator.from(getApplicationContext());
                    CommonDataManager dataManager = loc.locate(CommonDataManager.class);
                    Account account = new Account(dataManager.getActiveLogin(), "ru.pelraro");
                    MailboxProfileExtKt.createTransport(dataManager.getAccount(dataManager.getActiveLogin()).getTransportType())
                            .logout(getApplicationContext(), account);
                    return true;
                }
            });
        }
    }

    /**
     * Binds the mail database clear action; a missing entry is skipped.
     */
    private void bindClearMailsDbPref() {
        Preference clearMailsDb = findPreference("clear_mails_db");
        if (clearMailsDb == null) {
            return;
        }
        clearMailsDb.setOnPreferenceClickListener(this::onClearMailsDbClicked);
    }

    /**
     * The key is a parameter, so the same handler can be attached to any entry id.
     */
    private void bindBreakPushTokenPref(String preferenceKey) {
        Preference breakPushToken = findPreference(preferenceKey);
        if (breakPushToken == null) {
            return;
        }
        breakPushToken.setOnPreferenceClickListener(this::onBreakPushTokenClicked);
    }

    private void bindCopyPushTokenPref() {
        Preference pushPreference = findPreference("copy_push_token_key");
        if (pushPreference == null) {
            return;
        }
        pushPreference.setOnPreferenceClickListener(this::onCopyPushTokenClicked);
    }

    private void bindCheckPushTokenPref() {
        Preference checkPushToken = findPreference("check_push_token");
        if (checkPushToken == null) {
            return;
        }
        checkPushToken.setOnPreferenceClickListener(this::onCheckPushTokenClicked);
    }

    /**
     * Reads the cached token of tokenType for the current login and asks the account manager to
     * invalidate that value. The toast names the type and the account.
     */
    private void bindInvalidateTokenPref(String preferenceKey, final String tokenType) {
        Preference invalidateToken = findPreference(preferenceKey);
        if (invalidateToken == null) {
            return;
        }
        invalidateToken.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Application application = getApplication();
                AccountManagerWrapper amWrapper = Authenticator.getAccountManagerWrapper(application);
                Account account = new Account(getCurrentLogin(), "com.my.mail");
                String authToken = amWrapper.peekAuthToken(account, tokenType);
                amWrapper.invalidateAuthToken("com.my.mail", authToken);
                Toast.makeText(getApplicationContext(), tokenType + " invalidated for " + account.name,
                        Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Passes a fresh SecurityException to the account failure fallback for the current login,
     * running the same handling as a real account manager failure.
     */
    private void bindClearAccountManagerPref() {
        Preference clearAM = findPreference("prefs_key_clear_account_manager_data");
        if (clearAM != null) {
            clearAM.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Account account = new Account(getCurrentLogin(), "com.my.mail");
                    AccountManagerFallback.handleAccountFailure(SettingsActivity.this, account, new SecurityException());
                    return true;
                }
            });
        }
    }

    /**
     * Saves empty override settings through the configuration delegate. The toast appears only
     * when that command reports success, delivered on the main thread.
     */
    private void bindClearConfigOverridingPref() {
        Preference clearConfigOverriding = findPreference("prefs_key_clear_config_overriding");
        if (clearConfigOverriding != null) {
            clearConfigOverriding.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    new ConfigurationSettingsDelegate(getApplicationContext())
                            .saveEmptySettings()
                            .observe(Schedulers.mainThread(), new SuccessObserver<Boolean>() {
                                @Override
                                public void onDone(Boolean cmd) {
                                    Toast.makeText(getApplicationContext(), "Overridden configuration removed",
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                    return true;
                }
            });
        }
    }

    /**
     * Maps the stored setting to the name sent to analytics. LIGHT gives "light", DARK gives
     * "dark", and any other value gives "system".
     */
    private static String getDarkThemeName(Context context) {
        DarkThemeUtils.DarkThemeSetting setting = new DarkThemeUtils(context).getDarkThemeSetting();
        if (setting == DarkThemeUtils.DarkThemeSetting.LIGHT) {
            return "light";
        } else if (setting == DarkThemeUtils.DarkThemeSetting.DARK) {
            return "dark";
        } else {
            return "system";
        }
    }

    @Keep
    private boolean isPinEnabled() {
        return ProtectionSettingsActivity.isPinEnabled(this);
    }

    @Keep
    private boolean isFingerPrintEnabled() {
        return ProtectionSettingsActivity.isFingerprintEnabled(this);
    }

    @Keep
    private boolean isArchiveEnabled() {
        return BaseSettingsActivity.isArchiveEnabled(this);
    }

    /**
     * Returns the first transport whose type is GCM, or null when the push component has none.
     */
    private PushMessagesTransport findGcmTransport() {
        MailApplication application = (MailApplication) getApplication();
        PushComponent pushComponent = application.getPushComponent();
        Collection<PushMessagesTransport> transports = pushComponent.getPushMessagesTransports();
        for (PushMessagesTransport transport : transports) {
            if (transport.getPushType() == PushType.GCM) {
                return transport;
            }
        }
        return null;
    }

    /**
     * Null when the configuration has no item for the type, which makes updateAccountPref remove
     * the entry. An item with an empty URL falls back to the type's own URL. For example, a
     * RECOVERY item with url "" gives RECOVERY.getUrl(context).
     */
    private String getUrlFor(AccountSettingsPreference type, Map<AccountSettingsPreference, Configuration.AccountSettingsItem> map) {
        return map.containsKey(type)
                ? TextUtils.isEmpty(map.get(type).getUrl()) ? type.getUrl(getApplicationContext()) : map.get(type).getUrl()
                : null;
    }

    /**
     * Null when the type is not configured; that null is then passed to
     * MailboxDomainRegexpPredicate as the pattern.
     */
    private Pattern getPatternFor(AccountSettingsPreference type, Map<AccountSettingsPreference, Configuration.AccountSettingsItem> map) {
        return map.containsKey(type)
                ? map.get(type).getPattern()
                : null;
    }

    /**
     * Looks only among the direct children of the given category. A missing category or entry
     * leaves the screen unchanged, so callers may remove the same entry twice.
     */
    private void removePreference(String categoryKey, String preferenceKey) {
        PreferenceCategory category = (PreferenceCategory) findPreference(categoryKey);
        if (category != null) {
            Preference preference = category.findPreference(preferenceKey);
            if (preference != null) {
                category.removePreference(preference);
            }
        }
    }

    /**
     * Returns null both for a missing category and for a missing entry, so callers need only one
     * null check.
     */
    private Preference findPreferenceInCategory(String categoryKey, String preferenceKey) {
        PreferenceCategory category = (PreferenceCategory) findPreference(categoryKey);
        return category == null ? null : category.findPreference(preferenceKey);
    }

    /**
     * The debug manager's preference, when it makes one, is added at the end of the screen.
     */
    private void addDebugPreferences(Preference preference) {
        if (preference != null) {
            getPreferenceScreen().addPreference(preference);
        }
    }

    /**
     * Stores the XML defaults of this screen's preferences that hold no value yet, so the static
     * readers of BaseSettingsActivity see what the screen shows.
     */
    private void initPreferences() {
        // With readAgain false, the library applies the XML defaults only the first time it is
        // called for this app, and never overwrites stored values.
        android.preference.PreferenceManager.setDefaultValues(this, getPreferenceXmlRes(), false);
    }

    /**
     * List preferences show their chosen entry as summary.
     */
    private void bindBasePreferences() {
        for (ListPreference pref : preferencesOf(getPreferenceScreen(), ListPreference.class, new ArrayList<>())) {
            pref.setSummary(pref.getEntry());
        }
    }

    /**
     * List preferences without a change listener of their own keep their summary on the chosen
     * entry.
     */
    private void bindBaseListeners() {
        for (ListPreference pref : preferencesOf(getPreferenceScreen(), ListPreference.class, new ArrayList<>())) {
            if (pref.getOnPreferenceChangeListener() == null) {
                pref.setOnPreferenceChangeListener((p, newValue) -> {
                    // findIndexOfValue returns -1 for a value not among the entry values, and the
                    // summary is then cleared. For example, values {"0","1"} with new value "1"
                    // show entries[1].
                    int index = pref.findIndexOfValue((String) newValue);
                    p.setSummary(index >= 0 ? pref.getEntries()[index] : null);
                    return true;
                });
            }
        }
    }

    /**
     * Text preferences (hosts, APIs) show their stored value as summary.
     */
    private void initPreferenceSummaries() {
        for (EditTextPreference pref : preferencesOf(getPreferenceScreen(), EditTextPreference.class, new ArrayList<>())) {
            pref.setSummary(pref.getValue());
        }
    }

    /**
     * Text preferences without a change listener of their own keep their summary on the new value.
     */
    private void initPreferenceListeners() {
        // Runs after bindAllPreferences in onCreate, so a text preference that got its own
        // listener there keeps it.
        for (EditTextPreference pref : preferencesOf(getPreferenceScreen(), EditTextPreference.class, new ArrayList<>())) {
            if (pref.getOnPreferenceChangeListener() == null) {
                pref.setOnPreferenceChangeListener((p, newValue) -> {
                    // Shows the raw new text at once. The listener runs before storage and returns
                    // true, so the value is then stored.
                    p.setSummary((String) newValue);
                    return true;
                });
            }
        }
    }

    /**
     * Collects the preferences of the given type in the group and its nested groups, in screen
     * order.
     */
    private static <T extends Preference> List<T> preferencesOf(PreferenceGroup group, Class<T> type, List<T> out) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (type.isInstance(preference)) {
                out.add(type.cast(preference));
            }
            if (preference instanceof PreferenceGroup) {
                preferencesOf((PreferenceGroup) preference, type, out);
            }
        }
        return out;
    }

    /**
     * Greys the entry out instead of removing it, so it can become enabled on a later resume. A
     * missing key is ignored, but the feature check still runs.
     */
    private void setFeaturePrefEnabled(String preferenceKey, MailFeature feature) {
        boolean enabled = isFeatureEnabledForAnyAccount(feature);
        Preference preference = findPreference(preferenceKey);
        if (preference != null) {
            preference.setEnabled(enabled);
        }
    }

    /**
     * The listener is added before unregister starts, so the callback cannot be missed.
     * Unregistering runs on a new thread and onUnregistered may arrive off the UI thread, which is
     * why the dialog goes through runOnUiThread. Cancel only closes the dialog; the yes button
     * calls restartApp.
     */
    private void unregisterGcmTransport() {
        PushMessagesTransport gcmTransport = findGcmTransport();
        if (gcmTransport == null) {
            return;
        }
        gcmTransport.addListener(new PushMessagesTransport.RegistrationListener() {
            @Override
            public void onUnregistered() {
                runOnUiThread(this::showRestartDialog);
            }

            private void showRestartDialog() {
                new AlertDialog.Builder(SettingsActivity.this)
                        .setTitle("App restart is required")
                        .setMessage("Do you want to restart it now?")
                        .setNeutralButton(android.R.string.yes, (dialog, which) -> onRestartConfirmed(dialog, which))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }

            private void onRestartConfirmed(DialogInterface dialog, int which) {
                SettingsActivity.this.restartApp();
            }
        });
        new Thread(() -> gcmTransport.unregister()).start();
    }

    /**
     * Reports the new blind copy value to analytics; returning true lets it be stored.
     */
    private void bindBlindCopyPref() {
        Preference blindCopyPref = findPreference("blind_copy");
        if (blindCopyPref != null) {
            blindCopyPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    MailAppDependencies.analytics(getApplicationContext())
                            .settingsBccAction(newValue.toString());
                    return true;
                }
            });
        }
    }

    /**
     * A click opens the help link through openHelpLink; it is skipped when the entry is absent.
     */
    private void bindHelpLinkPref() {
        Preference helpLinkPref = findPreference("help_link");
        if (helpLinkPref != null) {
            helpLinkPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    openHelpLink(preference);
                    return true;
                }
            });
        }
    }

    /**
     * Resolves the preference intent's component first; a failed lookup yields null. With no
     * handler, a "no browser" message is reported instead of starting the intent. The help
     * analytics event is sent in both cases.
     */
    private void openHelpLink(Preference preference) {
        PackageManagerUtil.RequestInitiator packageManagerUtil = PackageManagerUtil.from(this.getBaseContext());
        ComponentName componentName = (ComponentName) packageManagerUtil
                .resolveComponent(preference.getIntent())
                .onErrorReturn(null)
                .perform();
        if (componentName == null) {
            AppReporter.obtain(this.getApplicationContext())
                    .builder()
                    .withTextRes(R.string.no_browser_to_open_link)
                    .report();
        } else {
            this.startActivity(preference.getIntent());
        }

        MailAppDependencies.analytics(getApplicationContext()).settingsHelpAction();
    }

    /**
     * An empty or null cleaner URL in the configuration removes the subscriptions entry from
     * "general". Otherwise the URL is added as an extra on the entry's intent, so the entry must
     * declare one.
     */
    private void setupManageSubscriptions() {
        String cleanMasterUrl = getAppConfiguration().getCleanMasterUrl();
        if (TextUtils.isEmpty(cleanMasterUrl)) {
            removePreference("general", "manage_subscriptions");
        } else {
            Preference pref = findPreferenceInCategory("general", "manage_subscriptions");
            if (pref != null) {
                pref.getIntent().putExtra(getString(R.string.extra_url), cleanMasterUrl);
            }
        }
    }

    /**
     * Indexes the configured account settings by type in an EnumMap; if two items map to the same
     * type, the later one wins. The phone security URL comes from the configuration on the
     * production host, and from a preference-backed host provider otherwise. Every type is then
     * updated, and types missing from the map get a null URL and are removed.
     */
    private void setupAccountSettings() {
        Configuration configuration = getAppConfiguration();
        List<Configuration.AccountSettingsItem> accountSettings = configuration.getAccountSettings();
        Map<AccountSettingsPreference, Configuration.AccountSettingsItem> map = new EnumMap<>(AccountSettingsPreference.class);
        for (Configuration.AccountSettingsItem item : accountSettings) {
            map.put(AccountSettingsPreference.from(item), item);
        }
        updateAccountPref("security_phone_settings",
                HostProviderWrapperImpl.isProductionHost
                        ? configuration.getSecuritySettingsUrl()
                        : new PreferenceHostProvider(getApplicationContext(), "security_phone_settings_url",
                        R.string.mail_api_default_scheme,
                        R.string.security_phone_settings_url).getHost(),
                configuration.getSecuritySettingsDomains());

        for (AccountSettingsPreference type : AccountSettingsPreference.values()) {
            updateAccountPref(type.getPreferenceKey(), getUrlFor(type, map), getPatternFor(type, map));
        }

        // If both the phone security entry and the recovery entry survived the updates, only the
        // recovery entry is kept.
        if (findPreferenceInCategory("accounts", "security_phone_settings") != null
                && findPreferenceInCategory("accounts", AccountSettingsPreference.RECOVERY.getPreferenceKey()) != null) {
            removePreference("accounts", "security_phone_settings");
        }
    }

    /**
     * Keeps only the accounts whose mailbox domain the pattern accepts. Without a URL, or with no
     * matching account, the entry is removed from "accounts". Otherwise its intent gets the URL, a
     * should-filter-domains flag set to false and the pattern under "acc_regexp". An entry without
     * an intent is left as it is.
     */
    private void updateAccountPref(String key, String url, Pattern regexp) {
        Collection<MailboxProfile> profiles = CommonDataManager.from(getApplicationContext()).getAccounts();
        CollectionUtils.filter(profiles, new MailboxDomainRegexpPredicate(regexp));
        if (TextUtils.isEmpty(url) || profiles.isEmpty()) {
            removePreference("accounts", key);
            return;
        }
        PreferenceCategory accountsCategory = (PreferenceCategory) findPreference("accounts");
        if (accountsCategory != null) {
            Preference pref = accountsCategory.findPreference(key);
            if (pref != null) {
                Intent intent = pref.getIntent();
                if (intent != null) {
                    intent.putExtra(getString(R.string.extra_url), url);
                    intent.putExtra(getString(R.string.should_filter_domains), false);
                    intent.putExtra("acc_regexp", regexp);
                }
            }
        }
    }

    /**
     * The lookup comes first, so the account feature checks run only when the entry exists.
     */
    private void removeAuthTypeChangePref() {
        if (findPreferenceInCategory("accounts", "auth_type_change") != null
                && !isFeatureEnabledForAnyAccount(MailFeature.AUTH_TYPE_CHANGE)) {
            removePreference("accounts", "auth_type_change");
        }
    }

    /**
     * Dark theme off removes the entry. When the auto mode is available, the entry gets the full
     * label and value arrays from resources; otherwise it keeps the arrays set in the XML.
     */
    private void setupDarkThemePref() {
        Configuration.DarkThemeConfig config = getAppConfiguration().getDarkThemeConfig();
        if (!config.isDarkThemeEnabled()) {
            removePreference("decor", "key_pref_dark_theme");
        } else if (config.isAutoAvailable()) {
            ListPreference pref = (ListPreference) findPreferenceInCategory("decor", "key_pref_dark_theme");
            if (pref != null) {
                pref.setEntries(R.array.prefs_dark_theme_labels);
                pref.setEntryValues(R.array.prefs_dark_theme_values);
            }
        }
    }

    /**
     * Handles every request code the same way. The checkbox state is refreshed first. When both
     * contacts permissions are granted, the app's contacts provider is synced; otherwise the sync
     * checkbox is unchecked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.updateContactsPermissionPref();
        if (Permission.READ_CONTACTS.isGranted(this)
                && Permission.WRITE_CONTACTS.isGranted(this)) {
            clearContactsSyncData();
        } else {
            setAddressBookSyncChecked(false);
        }
    }

    /**
     * setChecked also stores the value. If it was true, the change reaches
     * onSharedPreferenceChanged, which calls onAddressBookSyncChanged with sync now off.
     */
    private void setAddressBookSyncChecked(boolean checked) {
        ((CheckBoxPreference) findPreference("addressbook_sync")).setChecked(checked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Summaries and feature-gated entries are rechecked on every resume, because accounts,
        // features or permissions may have changed while another screen was open.
        refreshSummaries();
        setFeaturePrefEnabled("folders", MailFeature.EDIT_FOLDERS_LIST);
        setFeaturePrefEnabled("my_documents", MailFeature.FINES);
        setFeaturePrefEnabled("manage_subscriptions", MailFeature.MANAGE_SUBSCRIPTIONS);
        setFeaturePrefEnabled("filters", MailFeature.FILTERS);
        setFeaturePrefEnabled("name_and_avatar", MailFeature.ACCOUNT_EDITING);
        setFeaturePrefEnabled("mail_from_other_boxes", MailFeature.MAIL_FROM_OTHER_BOXES);
        updateContactsPermissionPref();
    }

    private void bindDbShrinkPref() {
        Preference dbShrinkPref = findPreference("db_shrink");
        if (dbShrinkPref != null) {
            dbShrinkPref.setOnPreferenceClickListener(this::onDbShrinkClicked);
        }
    }

    /**
     * Groups the summaries that can change outside this screen, so onResume refreshes them
     * together.
     */
    protected void refreshSummaries() {
        updatePushSummary();
        updatePrefetchAttachSummary();
        updateShowImagesSummary();
    }

    /**
     * The checkbox is enabled when some account supports address book sync and the read permission
     * is granted or can still be requested. When disabled, it is unchecked. When enabled, it stays
     * checked only if it was checked and the permission is granted. For example, feature on,
     * permission missing but still requestable: enabled and unchecked.
     */
    protected void updateContactsPermissionPref() {
        boolean contactsEnabled = isFeatureEnabledForAnyAccount(MailFeature.ADDRESS_BOOK_SYNC);
        final Permission permission = Permission.READ_CONTACTS;
        boolean contactsPermissionGranted = permission.isGranted(this);
        boolean inactiveToGetPermissions = permission.cannotBeRequested(this);
        final boolean isSyncEnabled = contactsEnabled && (contactsPermissionGranted || !inactiveToGetPermissions);
        final CheckBoxPreference addressbookSyncCheckbox = (CheckBoxPreference) findPreference("addressbook_sync");
        addressbookSyncCheckbox.setEnabled(isSyncEnabled);
        if (!isSyncEnabled) {
            addressbookSyncCheckbox.setChecked(false);
        } else {
            addressbookSyncCheckbox.setChecked(addressbookSyncCheckbox.isChecked() && contactsPermissionGranted);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with disconnect in onStop, so the credentials client is connected only while the
        // activity is visible.
        apiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        apiClient.disconnect();
    }

    /**
     * The generic list summaries and listeners go first. Each binder skips an entry the XML lacks,
     * so one list serves builds whose XML leaves out some entries. Any later binder that sets a
     * change listener on a list preference replaces the generic one, since a preference holds a
     * single listener.
     */
    protected void bindAllPreferences() {
        bindBasePreferences();
        bindBaseListeners();
        bindHelpLinkPref();
        bindDbShrinkPref();
        bindSaveToSmartLockPrefs();
        bindAvatarPref();
        bindSnippetsPref();
        bindBlindCopyPref();
        bindCrashTestPref();
        bindNativeCrashPref();
        bindRemoteExMainThreadPref();
        bindRemoteExNewThreadPref();
        bindAsserterPref();
        bindCheckPushTokenPref();
        bindSignalIndicatorPref();
        bindClearConfigOverridingPref();
        bindClearAccountManagerPref();
        bindRestartAppPref();
        bindClearMailsDbPref();
        bindInvalidateTokenPref("invalidate_token", "ru.pelraro.oauth2.access");
        bindInvalidateTokenPref("invalidate_refresh_token", "ru.pelraro.oauth2.refresh");
        bindUseDevHostPref();
        bindBreakPushTokenPref("break_push_token");
        bindCopyPushTokenPref();
        setupAdRbSlotDefault();
        setupUsedPushTransportsPref();
        bindBreakPasswordPref();
        bindBreakTokenPref("break_access_token_to_all", "ru.pelraro.oauth2.access");
        bindBreakTokenPref("break_refresh_token_to_all", "ru.pelraro.oauth2.refresh");
        bindBreakTokenPref("break_mpop_token_to_all", "ru.pelraro.mpop.token");
        bindBreakTokenPref("break_mpop_cookie_to_all", "ru.pelraro");
        bindBreakTokenPref("break_direct_token_all", "ru.pelraro.oauth2.direct_access");
        bindRemoveTsaCookiesPref("remove_all_tsa_cookie_from_account_manager");
        bindStartSyncPref();
        bindContactsBackupPref();
        bindResetVkidPref();
        bindResetSendersHintPref();
        bindResetXmailMigrationHintPref();
    }

    /**
     * Overwrites the account manager password of the current login with a fixed string, so the
     * next use of the stored password fails.
     */
    private void bindBreakPasswordPref() {
        Preference breakPass = findPreference("break_password");
        if (breakPass == null) {
            return;
        }
        breakPass.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Application application = getApplication();
                AccountManagerWrapper amWrapper = Authenticator.getAccountManagerWrapper(application);
                Account account = new Account(getCurrentLogin(), "com.my.mail");
                amWrapper.setPassword(account, "developer_test_password");
                return true;
            }
        });
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The platform passes a null key when the preferences are cleared on newer releases; there
        // is nothing to update then.
        if (key == null) {
            return;
        }
        if (key.equals("addressbook_sync")) {
            onAddressBookSyncChanged(sharedPreferences);
        } else if (key.equals("prefs_key_prefetch_attach")) {
            updatePrefetchAttachSummary();
        } else if (key.equals("show_images_settings_pref")) {
            updateShowImagesSummary();
        } else if (key.equals("appcenter_log_level")) {
            updateAppCenterLogLevel();
        } else if ("ru.pelraro.avatar_reload_period_override".equals(key)) {
            // A changed avatar reload period makes the image loader cache drop its entries, so
            // avatars are fetched again under the new period.
            ImageLoaderRepository loaderRepository = Locator.from(this).locate(ImageLoaderRepository.class);
            loaderRepository.clearCache();
        } else if ("ru.pelraro.key_pref_push_poll_time_override".equals(key)) {
            // A changed poll time override makes the data manager schedule push polling again.
            CommonDataManager.from(this).schedulePushPolling();
        } else if ("key_pref_dark_theme".equals(key)) {
            DarkThemeUtils utils = new DarkThemeUtils(getApplicationContext());
            // Only when the theme change is approved and applied: the auto theme is applied,
            // analytics gets the theme name, and the portal or slide stack activity is relaunched.
            // The launch clears the task, so screens already open are recreated in the new theme.
            if (utils.approveAndApply()) {
                DarkThemeUtils.applyAutoTheme(this);
                MailAppDependencies.analytics(getApplicationContext()).sendDarkThemeAnalytic(getDarkThemeName(this));
                PortalManager portalManager = Locator.locate(this, PortalManager.class);
                Intent intent = new Intent();
                if (portalManager.isPortalModeActive()) {
                    intent.setClass(this, MailPortalActivity.class);
                } else {
                    intent.setClass(this, SlideStackActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * The selected label becomes the summary, and the stored value is parsed as an int for the
     * library's log level. Every entry value in the XML must therefore be numeric.
     */
    private void updateAppCenterLogLevel() {
        ListPreference pref = (ListPreference) findPreference("appcenter_log_level");
        pref.setSummary(pref.getEntry());
        AppCenter.setLogLevel(Integer.parseInt(pref.getValue()));
    }

    /**
     * Subclasses may override this. Both the inflation in onCreate and the defaults in
     * initPreferences use it, so they always read the same XML.
     */
    protected int getPreferenceXmlRes() {
        return R.xml.preference;
    }

    /**
     * Converts the permission enums to platform names and requests them with the request code's
     * id. The answer comes to onRequestPermissionsResult.
     */
    protected void requestContactsPermissions(List<Permission> permissions, RequestCode requestCode) {
        requestPermissions(Permission.permissionsToNames(this, permissions), requestCode.id());
    }

    /**
     * Stores true under VKID_RESET_PREF_KEY in its own private preferences file, not the default
     * one, and confirms with a toast.
     */
    private class OnResetVkidPrefClick implements Preference.OnPreferenceClickListener {

        @Override
        public boolean onPreferenceClick(Preference preference) {
            getApplicationContext().getSharedPreferences("VKID_RESET_PREF_FILE_NAME", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("VKID_RESET_PREF_KEY", true)
                    .apply();
            Toast.makeText(getApplicationContext(), "Mini vkid reset success", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    /**
     * Binds the reset entry; a missing entry is skipped.
     */
    private void bindResetVkidPref() {
        Preference resetVkIdPref = findPreference("mini_reset_vkid");
        if (resetVkIdPref != null) {
            resetVkIdPref.setOnPreferenceClickListener(new OnResetVkidPrefClick());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // promoManager must be set before the list adapter can report ready, because onReady reads
        // it.
        super.onCreate(savedInstanceState);
        promoManager = Locator.from(getApplicationContext()).locate(PromoManager.class);
        // The XML must be inflated before any findPreference call below. Debug entries are added
        // before binding, so their handlers are bound too.
        addPreferencesFromResource(getPreferenceXmlRes());
        setupDebugPrefs();
        bindAllPreferences();
        initPreferences();
        initPreferenceSummaries();
        initPreferenceListeners();
        updateContactsPermissionPref();
        removeUnavailableAccountPrefs();
        hidePersonalDataProcessingPref();
        setupAccountSettings();
        removeAuthTypeChangePref();
        setupManageSubscriptions();
        removeScreenRotationPref();
        setupDarkThemePref();
        bindOpenPortalKitPref();
        bindChangePasswordPref();

        // Only built here; onStart connects it after onCreate returns.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Auth.CREDENTIALS_API)
                .build();
        ListView listView = getListView();
        // The notifying adapter calls onReady once the list is built, and onReady then swaps in
        // the highlight wrapper.
        SettingsListReadyNotifyAdapter adapter = new SettingsListReadyNotifyAdapter(this);
        listView.setAdapter(adapter);

        MailAppDependencies.analytics(getApplicationContext())
                .settingsView(isArchiveEnabled(),
                        isPinEnabled(),
                        isFingerPrintEnabled());
    }

    /**
     * Accounts without an SMS account lose the security, delete account and change phone number
     * entries.
     */
    private void removeUnavailableAccountPrefs() {
        if (!CommonDataManager.from(getApplicationContext()).hasSmsAccount(this)) {
            removePreference("accounts", "security");
            removePreference("accounts", "delete_account");
            removePreference("accounts", "change_phone_number");
        }
    }

    /**
     * The debug manager may be null; then, or when it creates no preference, no entry is added.
     */
    private void setupDebugPrefs() {
        DebugManager debugManager = DebugManagerKt.getDebugManager();
        if (debugManager != null) {
            addDebugPreferences(debugManager.createPreference(this));
        }
    }

    @Override
    public void onReady() {
        // Wraps the adapter the list already has, finds the promoted entry's position and installs
        // the wrapper. The ListView's existing click listener is wrapped so clicks keep their
        // original behaviour.
        HighlightAdapterWrapper adapterWrapper = new HighlightAdapterWrapper(this, getListView().getAdapter());
        final int highlightPosition = findPromoPosition(adapterWrapper);
        adapterWrapper.setHighlightedPosition(highlightPosition);
        getListView().setAdapter(adapterWrapper);
        getListView().setOnItemClickListener(new OnSettingsItemClickListener(getListView().getOnItemClickListener(), promoManager.getPromoFeature(), highlightPosition));
        // The scroll is posted so it runs after the list has laid out with the new adapter; it
        // happens only when a promo entry was found and the promo manager asks for it.
        if (highlightPosition != -1 && promoManager.shouldScrollToPromo()) {
            getListView().post(new Runnable() {
                @Override
                public void run() {
                    getListView().smoothScrollToPosition(highlightPosition);
                }
            });
        }
    }

    /**
     * Compares adapter items by identity with the promoted preference. Returns -1 when no promo
     * feature exists, its entry was removed, or the entry is not among the adapter items.
     */
    private int findPromoPosition(ListAdapter adapter) {
        PromoManager.PromoFeature feature = promoManager.getPromoFeature();
        if (feature != null) {
            Preference promoPreference = findPreferenceInCategory(feature.getCategoryKey(), feature.getPreferenceKey());
            if (promoPreference != null) {
                for (int i = 0; i < adapter.getCount(); ++i) {
                    if (adapter.getItem(i) == promoPreference) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only two request codes are handled. A validated PIN opens the protection settings, and
        // the credential-save resolution result is reported with a toast.
        switch (RequestCode.from(requestCode)) {
            case VALIDATE_PIN_BEFORE_ENTER_SETTINGS:
                if (resultCode == Activity.RESULT_OK) {
                    openProtectionSettings();
                }
                break;
            case SAVE_SMART_LOCK_ACCOUNT:
                if (resultCode == Activity.RESULT_OK) {
                    Toast.makeText(SettingsActivity.this, "Credentials saved", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SettingsActivity.this, "Canceled by user", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Opens the protection settings; onActivityResult calls this only after a valid PIN result.
     */
    private void openProtectionSettings() {
        Intent intent = new Intent(this, ProtectionSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Login of the profile in the data manager's current mailbox context; the save-credential,
     * sync, token and password entries all use it.
     */
    private String getCurrentLogin() {
        return CommonDataManager.from(getApplicationContext()).getMailboxContext().getProfile().getLogin();
    }

    /**
     * Looks up the password the account manager stores for this login under the "com.my.mail"
     * account type.
     */
    private String getPasswordForLogin(String login) {
        return Authenticator.getAccountManagerWrapper(getApplicationContext()).getPassword(new Account(login, "com.my.mail"));
    }

}
