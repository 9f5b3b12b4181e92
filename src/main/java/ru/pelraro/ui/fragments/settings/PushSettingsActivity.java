/*
 * Runs the push notification settings screen. It inflates the push preference XML, then keeps
 * either the in-app sound, vibration and do-not-disturb rows or a single system-settings row,
 * depending on API level and a configured manufacturer list. A master switch toggles push after
 * network and permission checks, and POST_NOTIFICATIONS is requested first when it is missing. On
 * each start it rebuilds a block of rows for the mail app and the portal apps the configuration
 * enables, routing their clicks and checkbox changes to per-app screens, system channel settings
 * and analytics. Sound choices are previewed through one MediaPlayer that is reset before each
 * preview and stopped by a ten-second scheduled task.
 */
package ru.pelraro.ui.fragments.settings;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.my.mail.R;

import ru.pelraro.MailApplication;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.android_utils.SdkUtils;
import ru.pelraro.android_utils.SystemUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.logic.analytics.NotificationAnalyticsManager;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.PermissionAccess;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilterChangedObserver;
import ru.pelraro.portal.PortalAppIdProviderImpl;
import ru.pelraro.portal.app.adapter.AppAdapter;
import ru.pelraro.portal.app.adapter.TabAppAdapter;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.MailFileBrowserActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.settings.notifications.portal.PortalAppNotificationsActivity;
import ru.pelraro.ui.portal.MailAppAdapter;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.reporter.ErrorBuilder;
import ru.pelraro.util.UiTaskScheduler;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.NotificationSound;
import ru.pelraro.util.push.SettingsUtil;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;

@SuppressWarnings("deprecation")
public class PushSettingsActivity extends PushBaseSettingsActivity {

    private static final Log LOG = Log.getLog(PushSettingsActivity.class.getSimpleName());
    /**
     * Shared by the push_sound row and onActivityResult, so a sound file picked in the browser
     * goes through the same preview and store path as a choice made in the list.
     */
    private final PushSoundPreferenceListener soundPreferenceListener = new PushSoundPreferenceListener();
    /**
     * Every row added by addPortalPreferences, spacer included, is kept here so
     * refreshPortalPreferences can remove exactly those rows before rebuilding; without it each
     * onStart would append a duplicate block.
     */
    private final Collection<Preference> portalPreferences = new ArrayList<>();
    private FilterAccessor filterAccessor;
    /**
     * Single player reused for every preview. It is created in onCreate, reset by
     * stopSoundPlayback before each new data source, and released in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Handle to the pending ten-second auto-stop of the current preview; stopSoundPlayback cancels
     * it so an old timer cannot cut off a newer preview.
     */
    private UiTaskScheduler.CancellationToken soundCancellationToken;
    /**
     * True when system notification settings replace the in-app sound rows; fixed in onCreate and
     * reported to analytics as the settings source.
     */
    private boolean useSystemNotificationSettings;
    private UiTaskScheduler taskScheduler;
    private SnackbarUpdater snackbarUpdater;

    @Override
    protected PushFilterChangedObserver createFilterChangedObserver() {
        return PushFilterChangedObserver.createGroupFiltersChangeObserver(getFiltersLoader());
    }

    /**
     * Looks the row up by key and tolerates null, because onCreate may already have removed
     * push_sound on devices that use system settings.
     */
    protected void setupSoundChangeListener() {
        Preference soundPreference = findPreference("push_sound");
        if (soundPreference != null) {
            soundPreference.setOnPreferenceChangeListener(soundPreferenceListener);
        }
    }

    /**
     * Returns true only on API 26 and above when Build.MANUFACTURER matches none of the configured
     * names, compared via getName(). Example: on API 30 with a listed manufacturer the loop
     * returns false and the in-app sound rows stay; with an unlisted one it returns true. Below
     * API 26 every path returns false.
     */
    private boolean isManufacturerSettingsNeeded() {
        Configuration.ManufacturerItem currentManufacturer = new Configuration.ManufacturerItem(Build.MANUFACTURER);
        ConfigurationRepository configurationRepository = Locator.from(this).locate(ConfigurationRepository.class);

        for (Configuration.ManufacturerItem manufacturer : configurationRepository.getConfiguration().getNotificationSettingsManufacturers()) {
            if (manufacturer.getName().equals(currentManufacturer.getName()) && SdkUtils.isAtLeastApi26()) {
                return false;
            }
        }

        return SdkUtils.isAtLeastApi26();
    }

    /**
     * Enables push directly when the notification permission is held; otherwise it only requests
     * it, and onRequestPermissionsResult calls super.enablePush once the grant arrives.
     */
    @Override
    protected void enablePush() {
        if (Permission.POST_NOTIFICATIONS.isGranted(getApplicationContext())) {
            super.enablePush();
        } else {
            ArrayList<Permission> permissionList = new ArrayList<>();
            permissionList.add(Permission.POST_NOTIFICATIONS);
            requestPermissions(Permission.permissionsToNames(this, permissionList), RequestCode.GET_POST_NOTIFICATIONS_PERMISSION.id());
        }
    }

    /**
     * Click handler for active portal rows with a visible checkbox. It reads the checkbox state at
     * click time, saves it as the app's enabled flag and logs an enable or disable event.
     * Returning true marks the click as handled.
     */
    private static boolean onActivePortalCheckboxClicked(MailCheckboxPreference preference,
                                                         String appId,
                                                         PortalNotificationsSettings settings,
                                                         MailAppAnalytics analytics,
                                                         Preference preference1) {
        boolean checkboxState = preference.isChecked();
        LOG.i("Preference checkbox clicked for app " + appId + ", is checked: " + checkboxState);
        settings.setAppEnabled(appId, checkboxState);
        if (checkboxState) {
            analytics.onPortalNotificationPreferenceEnabled(appId);
        } else {
            analytics.onPortalNotificationPreferenceDisabled(appId);
        }
        return true;
    }

    /**
     * Used for active rows whose checkbox is hidden: logs the click and opens the per-app
     * notification screen for appId.
     */
    private boolean onActivePortalAppClicked(String appId, MailAppAnalytics analytics, Preference preference1) {
        LOG.i("Preference clicked for app " + appId);
        analytics.onPortalNotificationPreferenceClicked(appId);
        Intent intent = PortalAppNotificationsActivity.createIntent(this, appId);
        startActivity(intent);
        return true;
    }

    /**
     * Change handler used by createPortalPreference. The new value is a Boolean; it is saved
     * before the listener returns true, which lets the checkbox take the new state.
     */
    private static boolean onPortalCheckboxChanged(PortalNotificationsSettings settings,
                                                   String appId,
                                                   MailAppAnalytics analytics,
                                                   Preference preference,
                                                   Object newValue) {
        Boolean notificationEnabled = (Boolean) newValue;
        settings.setAppEnabled(appId, notificationEnabled);
        LOG.i("Checkbox change for app " + appId + ", new value: " + notificationEnabled);
        if (notificationEnabled) {
            analytics.onPortalNotificationPreferenceEnabled(appId);
        } else {
            analytics.onPortalNotificationPreferenceDisabled(appId);
        }
        return true;
    }

    /**
     * Click handler for pre-API-26 rows with a hidden checkbox; like onActivePortalAppClicked, it
     * opens the per-app notification screen.
     */
    private boolean onPortalAppClicked(String appId, MailAppAnalytics analytics, Preference preference) {
        LOG.i("Preference clicked for app " + appId);
        analytics.onPortalNotificationPreferenceClicked(appId);
        Intent intent = PortalAppNotificationsActivity.createIntent(this, appId);
        startActivity(intent);
        return true;
    }

    /**
     * Logs the mail app's new checkbox value under its app id, then pushes the settings for all
     * accounts. Returning true lets the new value be accepted.
     */
    private boolean onMailAppCheckboxChanged(MailAppAnalytics analytics,
                                             String appId,
                                             Preference preference,
                                             Object newValue) {

        Boolean notificationsEnabled = (Boolean) newValue;
        LOG.i("Notifications checkbox change for mail app, new value: " + notificationsEnabled);
        if (notificationsEnabled) {
            analytics.onPortalNotificationPreferenceEnabled(appId);
        } else {
            analytics.onPortalNotificationPreferenceDisabled(appId);
        }
        SettingsUtil.sendSettingsAllAccounts(this);
        return true;
    }

    /**
     * When app-level notifications are on, it jumps to the system screen of the app's own channel;
     * when they are off, a channel screen would not help, so it opens the app-wide notification
     * settings instead.
     */
    private boolean onInactivePortalAppClicked(String appId, MailAppAnalytics analytics, Preference preference1) {
        if (areNotificationsEnabled()) {
            openChannelSettings(appId);
        } else {
            openAppNotificationSettings();
        }
        LOG.i("Preference clicked for app " + appId + ", opening channel system settings");
        analytics.onInactivePortalNotificationPreferenceClicked(appId);
        return true;
    }

    /**
     * The channel id comes from the portal notification settings for appId, so the system screen
     * opens on that app's channel of this package.
     */
    private void openChannelSettings(String appId) {
        PortalNotificationsSettings notificationsSettings = Portal.Notifications.getNotificationsSettings();
        String channelId = notificationsSettings.getChannelId(appId);
        Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        startActivity(intent);
    }

    private void openAppNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }

    /**
     * Opens the file browser for a single file, with directories and audio files allowed by
     * AudioFileFilter; the result arrives in onActivityResult under GET_SOUND_FILE.
     */
    private void openSoundFilePicker() {
        Intent intent = new Intent(this, MailFileBrowserActivity.class);
        intent.putExtra("extra_only_folder", false);
        intent.putExtra("extra_file_filter", new AudioFileFilter());
        intent.putExtra("EXT_SELECTION_COUNT", 1);
        startActivityForResult(intent, RequestCode.GET_SOUND_FILE.id());
    }

    /**
     * Resources always come from the application context rather than the activity's own context.
     */
    @Override
    public Resources getResources() {
        return getApplicationContext().getResources();
    }

    /**
     * For a successful sound-file pick it takes only the first returned path and checks it in
     * order: the file check, then size, then whether it can be played, then storing it. A failed
     * check reports a snackbar and stops. After a successful store the row is set to FILE and the
     * shared listener previews the file. super is called for every result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.GET_SOUND_FILE.id()) {
                ArrayList<String> filePaths = data.getStringArrayListExtra("EXT_FILE_SET");
                if (!filePaths.isEmpty()) {
                    File file = new File(filePaths.get(0));
                    NotificationSound notificationSound = new NotificationSound();
                    ErrorBuilder errorBuilder;
                    if (!notificationSound.verifySoundFile(file)) {
                        errorBuilder = createErrorBuilder();
                        errorBuilder.withTextRes(R.string.push_sound_file_not_found).report();
                    } else {
                        // Passed into the unsupported-size message's format string; it plays no
                        // part in the size check itself.
                        int maxSoundSize = 1;
                        if (!notificationSound.verifySoundSize(file)) {
                            String errorMessage = String.format(getString(R.string.push_sound_unsupported_size), maxSoundSize);
                            errorBuilder = createErrorBuilder();
                            errorBuilder.withText(errorMessage).report();
                        } else if (!notificationSound.verifyCanBePlayed(this, file)) {
                            errorBuilder = createErrorBuilder();
                            errorBuilder.withTextRes(R.string.push_sound_file_not_found).report();
                        } else if (notificationSound.setSoundFile(this, file)) {
                            NotificationSoundPreference preference = (NotificationSoundPreference) findPreference("push_sound");
                            String sound = NotificationSound.Sound.FILE.toString();
                            preference.setValue(sound);
                            soundPreferenceListener.onPreferenceChange(preference, sound);
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without a network connection, or when toggling is not allowed, the switch is flipped back to
     * its previous state and an error is shown. Otherwise the push screen is enabled to match, the
     * base class and applyPushEnabled act on the new state, and an enable or disable analytics
     * event is sent.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!NetworkUtils.isNetworkConnected(getApplicationContext())) {
            getSwitch().setChecked(!isChecked);
            BaseSettingsActivity.showNoNetworkError(this);
        } else if (!isPushToggleAllowed()) {
            getSwitch().setChecked(!isChecked);
            BaseSettingsActivity.showPushToggleError(getApplicationContext());
        } else {
            findPreference("push").setEnabled(isChecked);
            super.onCheckedChanged(buttonView, isChecked);
            applyPushEnabled(isChecked);
            NotificationAnalyticsManager notificationAnalyticsManager = Locator.from(this).locate(NotificationAnalyticsManager.class);
            if (isChecked) {
                notificationAnalyticsManager.onPushEnabled();
            } else {
                notificationAnalyticsManager.onPushDisabled();
            }
        }
    }

    @SuppressWarnings("PMD.NPathComplexity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The XML has to be inflated before any findPreference call below. The system-versus-app
        // choice is made next, before the listeners are attached, so listener setup finds only the
        // rows that survive.
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.push_preference);

        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("push");

        this.useSystemNotificationSettings = isManufacturerSettingsNeeded();
        if (this.useSystemNotificationSettings) {
            removeSoundAndVibrationPreferences(preferenceScreen);
        } else {
            removeSystemSettingPreference(preferenceScreen);
        }

        // Filters are read synchronously from a fresh editor's accessor, so the filtration row
        // gets its summary and intent during onCreate.
        onFiltersLoaded(CommonDataManager.from(this).createPushFilterEditor().getAccessor());
        inflateSwitch();
        setupSoundChangeListener();
        setupSystemSettingListener();
        setupAnalyticsClickListeners();

        // The player is prepared here, ahead of any sound preview; the scheduler is needed later
        // only for the ten-second auto-stop.
        initMediaPlayer();
        taskScheduler = Locator.from(this).locate(UiTaskScheduler.class);
    }

    /**
     * Removes the rows that the system channel settings replace; each removal is skipped if the
     * key is absent.
     */
    private void removeSoundAndVibrationPreferences(PreferenceScreen preferenceScreen) {
        removePreferenceByKey(preferenceScreen, "push_sound");
        removePreferenceByKey(preferenceScreen, "push_vibration");
        removePreferenceByKey(preferenceScreen, "push_dont_disturb");
    }

    /**
     * A missing key is a no-op, so calling this twice or on a trimmed XML is harmless.
     */
    private void removePreferenceByKey(PreferenceScreen preferenceScreen, final String preferenceKey) {
        Preference preference = preferenceScreen.findPreference(preferenceKey);

        if (preference != null) {
            preferenceScreen.removePreference(preference);
        }
    }

    private void removeSystemSettingPreference(PreferenceScreen preferenceScreen) {
        removePreferenceByKey(preferenceScreen, "push_system_setting");
    }

    /**
     * Playback is stopped and the timer cancelled before release, because a released MediaPlayer
     * cannot be used again.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopSoundPlayback();
        mediaPlayer.release();
    }

    /**
     * Stores the accessor first, because setupFiltrationScreen reads its enabled flag and places
     * it in the filter screen's intent.
     */
    @Override
    public void onFiltersLoaded(FilterAccessor filterAccessor) {
        this.filterAccessor = filterAccessor;
        setupFiltrationScreen();
    }

    @Override
    public void onFiltersLoadingFailed() {
        ErrorBuilder errorBuilder = createErrorBuilder();
        errorBuilder.withTextRes(R.string.error_loading_push_filters).report();
    }

    /**
     * permissions and grantResults are index-aligned. A storage grant opens the sound picker,
     * which pickSoundFile could not do before the permission. A notification grant calls
     * super.enablePush directly, skipping this class's permission check, which would otherwise
     * request again. Denials and other permissions do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (int index = 0 ; index < permissions.length ; ++index) {
            switch (permissions[index]) {
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        openSoundFilePicker();
                    }
                    break;
                case Manifest.permission.POST_NOTIFICATIONS:
                    if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                        super.enablePush();
                    }
                    break;
            }
        }
    }

    /**
     * Refreshes summaries and transport state, then enables the push screen from the stored push
     * flag, so changes made elsewhere show when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshSettingsOnResume();
        setPushEnabled(isPushEnabled(this));
    }

    /**
     * Only the do-not-disturb keys affect displayed summaries; every other key is ignored.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        switch (key) {
            case "push_border_from":
            case "push_border_to":
            case "push_dont_disturb":
                updateSummaries();
                break;
            default:
                break;
        }
    }

    /**
     * Portal rows are rebuilt on every start, so availability changed in system or per-app screens
     * is shown on return. A settings-opened event tagged system or app is also sent.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshPortalPreferences();
        MailAppDependencies.analytics(getApplicationContext()).sendSettingsNotificationsAnalyticEvent(getSettingsSource());
    }

    /**
     * Syncs portal app notification state with the push transport once the screen is no longer
     * visible, after the user may have changed it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        syncPortalAppsIfNeeded();
    }

    /**
     * Removes the rows added last time, clears the list, then adds a new spacer and app rows under
     * the push screen.
     */
    private void refreshPortalPreferences() {
        PreferenceScreen mainCategory = (PreferenceScreen) findPreference("push");
        for (Preference portalPreference : portalPreferences) {
            mainCategory.removePreference(portalPreference);
        }
        portalPreferences.clear();
        addPortalPreferences(mainCategory);
    }

    private void syncPortalAppsIfNeeded() {
        ((MailApplication) getApplication()).getPushComponent().getPusherTransport().syncPortalAppsIfNeeded();
    }

    private void setPreferenceClickListener(String key, Preference.OnPreferenceClickListener listener) {
        Preference preference = findPreference(key);
        if (preference != null) {
            preference.setOnPreferenceClickListener(listener);
        }
    }

    /**
     * The do-not-disturb summary is rebuilt from the stored preferences. The root adapter of the
     * push screen is then notified so its already-drawn rows pick up the new summary.
     */
    private void updateSummaries() {
        Preference pushDontDisturbPreference = findPreference("push_dont_disturb");
        if (pushDontDisturbPreference != null) {
            pushDontDisturbPreference.setSummary(BaseSettingsActivity.getDontDisturbSummary(getPreferenceScreen().getSharedPreferences(), this));
        }
        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference("push");
        ListAdapter listAdapter = preferenceScreen.getRootAdapter();
        BaseAdapter adapter = (BaseAdapter) listAdapter;
        adapter.notifyDataSetChanged();
    }

    private void setPushEnabled(boolean enabled) {
        Preference preference = findPreference("push");
        preference.setEnabled(enabled);
    }

    /**
     * The filtration row's summary reflects whether filtering is on, and its intent carries the
     * accessor as an extra to PushFilterSettingsActivity.
     */
    private void setupFiltrationScreen() {
        PreferenceScreen mainScreen = getPreferenceScreen();
        Preference filtrationPreference = mainScreen.findPreference("push_filtration_screen");
        filtrationPreference.setSummary(BaseSettingsActivity.getFiltrationSummary(filterAccessor.isEnabled(), this));
        Intent intent = new Intent(this, PushFilterSettingsActivity.class);
        intent.putExtra("filters", filterAccessor);
        filtrationPreference.setIntent(intent);
    }

    /**
     * Opens the app's notification settings on API 26 and above. Returning false leaves any
     * default click handling of the row in place.
     */
    private void setupSystemSettingListener() {
        setPreferenceClickListener("push_system_setting", preference -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                openAppNotificationSettingsFor(this);
            }

            return false;
        });
    }

    /**
     * Each listener only logs an action and returns false, so the row's normal behaviour still
     * runs. Sound and vibration go through the null-tolerant helper because onCreate may have
     * removed them; the filtration row is never removed here.
     */
    private void setupAnalyticsClickListeners() {
        setPreferenceClickListener("push_sound", preference -> {
            MailAppDependencies.analytics(getApplicationContext()).notificationsAction("Sound");
            return false;
        });

        setPreferenceClickListener("push_vibration", preference -> {
            MailAppDependencies.analytics(getApplicationContext()).notificationsAction("Vibration");
            return false;
        });

        findPreference("push_filtration_screen").setOnPreferenceClickListener(preference -> {
            MailAppDependencies.analytics(getApplicationContext()).notificationsAction("Filter");
            return false;
        });
    }

    /**
     * The notification state is reported from the switch's checked state only when a non-VK
     * transport is registered.
     */
    private void refreshSettingsOnResume() {
        updateSummaries();
        if (hasRegisteredNonVkTransport()) {
            notifyNotificationsStateChanged(isChecked());
        }
    }

    /**
     * False when the NotificationManager service is unavailable as well as when the user has
     * blocked the app's notifications.
     */
    private boolean areNotificationsEnabled() {
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        return notificationManager != null && notificationManager.areNotificationsEnabled();
    }

    /**
     * API 26+ row for an available portal app. When notifications are blocked for this app (tags
     * present or the default portal app), the checkbox is hidden and a click opens its per-app
     * screen; otherwise the checkbox shows isEnabledForApp and a click stores the toggled state.
     */
    @SuppressWarnings("PMD.NPathComplexity")
    private Preference createActivePortalPreference(TabAppAdapter appAdapter, PreferenceScreen preferenceScreen) {
        PortalNotificationsSettings settings = Portal.Notifications.getNotificationsSettings();
        String appId = appAdapter.getAppId();
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        MailCheckboxPreference portalAppPreference = new MailCheckboxPreference(this);

        bindAdapterToPreference(appAdapter, portalAppPreference);
        if (isAppNotificationsDisabled(appAdapter)) {
            portalAppPreference.setCheckboxVisible(false);
            portalAppPreference.setOnPreferenceClickListener(preference -> onActivePortalAppClicked(appId, analytics, preference));
        } else {
            portalAppPreference.setCheckboxVisible(true);
            boolean isChecked = settings.isEnabledForApp(appId);
            portalAppPreference.setChecked(isChecked);
            portalAppPreference.setOnPreferenceClickListener(preference -> onActivePortalCheckboxClicked(portalAppPreference, appId, settings, analytics, preference));
        }
        LOG.i("Active preference for app " + appId + " has been shown");
        preferenceScreen.addPreference(portalAppPreference);
        return portalAppPreference;
    }

    /**
     * Pre-API-26 row: same hidden-checkbox rule as the active row, but the checkbox starts from
     * isAppEnabled and is saved through a change listener. It also logs a shown event itself,
     * unlike the API 26+ path, which logs before delegating.
     */
    @SuppressWarnings("PMD.NPathComplexity")
    private Preference createPortalPreference(TabAppAdapter appAdapter, PreferenceScreen preferenceScreen) {
        String appId = appAdapter.getAppId();
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        PortalNotificationsSettings settings = Portal.Notifications.getNotificationsSettings();
        MailCheckboxPreference portalAppPreference = new MailCheckboxPreference(this);

        bindAdapterToPreference(appAdapter, portalAppPreference);

        if (isAppNotificationsDisabled(appAdapter)) {
            portalAppPreference.setCheckboxVisible(false);
            portalAppPreference.setOnPreferenceClickListener(preference -> onPortalAppClicked(appId, analytics, preference));
        } else {
            portalAppPreference.setCheckboxVisible(true);
            boolean notificationEnabled = settings.isAppEnabled(appId);
            portalAppPreference.setChecked(notificationEnabled);
            portalAppPreference.setOnPreferenceChangeListener((preference, newValue) -> onPortalCheckboxChanged(settings, appId, analytics, preference, newValue));
        }

        LOG.i("Preference for app " + appId + " has been shown");
        preferenceScreen.addPreference(portalAppPreference);
        analytics.onPortalNotificationPreferenceShown(appId, true);
        return portalAppPreference;
    }

    /**
     * True when the app's notification configuration has any tags or the app is the default portal
     * app; such apps get no inline checkbox.
     */
    private boolean isAppNotificationsDisabled(TabAppAdapter appAdapter) {
        return !appAdapter.getNotificationsConfiguration().getTags().isEmpty()
                || isDefaultPortalApp(appAdapter);
    }

    /**
     * Matches when the app id equals the portal app secret from PortalAppIdProviderImpl.
     */
    private boolean isDefaultPortalApp(AppAdapter appAdapter) {
        return PortalAppIdProviderImpl.INSTANCE.getAppSecret().equals(appAdapter.getAppId());
    }

    /**
     * Picks the active row when settings report the app available, otherwise the inactive row with
     * an enable action. Either way it first logs a shown event with the availability flag.
     */
    private Preference createPortalPreferenceForApp(TabAppAdapter appAdapter, PreferenceScreen preferenceScreen) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        PortalNotificationsSettings notificationsSettings = Portal.Notifications.getNotificationsSettings();
        String appId = appAdapter.getAppId();
        if (notificationsSettings.isAppAvailable(appId)) {
            analytics.onPortalNotificationPreferenceShown(appAdapter.getAppId(), true);
            return createActivePortalPreference(appAdapter, preferenceScreen);
        }
        analytics.onPortalNotificationPreferenceShown(appAdapter.getAppId(), false);
        return createInactivePortalPreference(appAdapter, preferenceScreen);
    }

    /**
     * The spacer is always added and tracked. App rows follow only when at least one non-mail app
     * is visible, so a lone mail app gets no row of its own. Non-mail apps use the channel-aware
     * path on API 26 and above and the checkbox path below it.
     */
    private void addPortalPreferences(PreferenceScreen preferenceScreen) {
        Preference spacing = createSpacePreference(preferenceScreen);
        portalPreferences.add(spacing);

        Collection<TabAppAdapter> portalApps = getVisiblePortalApps();
        if (hasNonMailApps(portalApps)) {
            for (TabAppAdapter app : portalApps) {
                Preference preference;
                if (isMailApp(app)) {
                    preference = createMailAppPreference((MailAppAdapter) app, preferenceScreen);
                } else if (SdkUtils.isAtLeastApi26()) {
                    preference = createPortalPreferenceForApp(app, preferenceScreen);
                } else {
                    preference = createPortalPreference(app, preferenceScreen);
                }
                portalPreferences.add(preference);
            }
        }
    }

    /**
     * Returns false for an empty collection, so no app rows are built when nothing is visible.
     */
    private boolean hasNonMailApps(Collection<TabAppAdapter> portalApps) {
        for (TabAppAdapter app : portalApps) {
            if (!isMailApp(app)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Height is the portal apps margin dimension in pixels, taken through the overridden
     * getResources.
     */
    private Preference createSpacePreference(PreferenceScreen preferenceScreen) {
        SpacePreference spacing = new SpacePreference(this);
        spacing.setHeight(getResources().getDimensionPixelSize(R.dimen.push_settings_activity_portal_apps_margin));
        preferenceScreen.addPreference(spacing);
        return spacing;
    }

    /**
     * Row for an app that is not yet available. Its checkbox shows only when the app has no tags
     * and is not the default portal app. A click routes to channel or app notification settings
     * through onInactivePortalAppClicked.
     */
    private Preference createInactivePortalPreference(TabAppAdapter appAdapter, PreferenceScreen preferenceScreen) {
        String appId = appAdapter.getAppId();
        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        PortalAppNotificationsDisabledPreference portalAppPreference = new PortalAppNotificationsDisabledPreference(this);
        bindInactivePreference(appAdapter, portalAppPreference);
        portalAppPreference.setCheckboxVisible(!isAppNotificationsDisabled(appAdapter));
        portalAppPreference.setOnPreferenceClickListener(preference -> onInactivePortalAppClicked(appId, analytics, preference));
        LOG.i("Inactive preference for app " + appId + " has been shown");
        preferenceScreen.addPreference(portalAppPreference);
        return portalAppPreference;
    }

    /**
     * In landscape, line breaks in the subtitle become spaces so it fits on one wider line.
     */
    private void bindInactivePreference(TabAppAdapter appAdapter, PortalAppNotificationsDisabledPreference portalAppPreference) {
        bindAdapterToPreference(appAdapter, portalAppPreference);
        String subtitle = getString(R.string.portal_app_enable_notifications_subtitle);
        if (SystemUtils.isLandscape(this)) {
            subtitle = subtitle.replace('\n', ' ');
        }
        portalAppPreference.setSubtitle(subtitle);
        portalAppPreference.setActionText(R.string.portal_app_enable_notifications_button);
    }

    /**
     * Title and icon come from getTabPosition and getTabIndex as given by the adapter.
     */
    private void bindAdapterToPreference(TabAppAdapter appAdapter, Preference portalAppPreference) {
        portalAppPreference.setTitle(appAdapter.getTabPosition());
        portalAppPreference.setIcon(appAdapter.getTabIndex());
    }

    private boolean isMailApp(TabAppAdapter appAdapter) {
        return appAdapter instanceof MailAppAdapter;
    }

    /**
     * Gets the fixed key mail_app_push, the same key isMailAppPushEnabled reads, and starts
     * checked from that stored value. A change runs onMailAppCheckboxChanged.
     */
    private Preference createMailAppPreference(MailAppAdapter appAdapter, PreferenceScreen preferenceScreen) {
        MailCheckboxPreference mailPreference = new MailCheckboxPreference(this);
        bindAdapterToPreference(appAdapter, mailPreference);
        mailPreference.setKey("mail_app_push");

        boolean notificationsEnabled = isMailAppPushEnabled();
        mailPreference.setChecked(notificationsEnabled);

        MailAppAnalytics analytics = MailAppDependencies.analytics(this);
        String appId = appAdapter.getAppId();
        analytics.onPortalNotificationPreferenceShown(appId, true);
        mailPreference.setOnPreferenceChangeListener((preference, newValue) -> onMailAppCheckboxChanged(analytics, appId, preference, newValue));
        preferenceScreen.addPreference(mailPreference);
        return mailPreference;
    }

    /**
     * Defaults to true, so mail push counts as enabled until a false value is stored.
     */
    private boolean isMailAppPushEnabled() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        return preferences.getBoolean("mail_app_push", true);
    }

    /**
     * The mail app is always included; other tab apps only when the portal config enables them.
     * Order follows the repository map's values().
     */
    private Collection<TabAppAdapter> getVisiblePortalApps() {
        Map<String, ? extends TabAppAdapter> portalApps = PortalKit.getAppsRepository().getTabApps();
        PortalNotificationsSettings settings = Portal.Notifications.getNotificationsSettings();
        Collection<TabAppAdapter> appsToDisplay = new ArrayList<>();
        for (TabAppAdapter app : portalApps.values()) {
            if (isMailApp(app) || settings.isEnabledInConfig(app.getAppId())) {
                appsToDisplay.add(app);
            }
        }
        return appsToDisplay;
    }

    private String getSettingsSource() {
        return (useSystemNotificationSettings) ? "system" : "app";
    }

    /**
     * Reads the stored mode name, defaulting to SILENT. Enum valueOf throws
     * IllegalArgumentException if the stored name matches no constant.
     */
    public static PushDisturbMode getPushDisturbMode(Context context) {
        String disturbModeName = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("prefs_key_push_disturb_mode", BaseSettingsActivity.PushDisturbMode.SILENT.toString());
        return PushDisturbMode.valueOf(disturbModeName);
    }

    /**
     * The snackbar updater is created once, on first use, and reused for every later error report.
     */
    private ErrorBuilder createErrorBuilder() {
        if (snackbarUpdater == null) {
            // A preference screen has no coordinator layout, so the snackbar goes over the decor view.
            snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) getWindow().getDecorView(), getLayoutInflater(), this, true);
        }
        return AppReporter.obtain(getApplicationContext()).builder().withSnackbar(snackbarUpdater);
    }

    /**
     * Previews play on the ring stream, so the ringer volume controls them.
     */
    private void initMediaPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
    }

    /**
     * If PermissionAccess.check throws because storage access is missing, the permission is
     * requested and the picker opens later from onRequestPermissionsResult; otherwise the picker
     * opens at once.
     */
    public void pickSoundFile() {
        List<Permission> permissionList = new ArrayList<>();
        permissionList.add(Permission.WRITE_EXTERNAL_STORAGE);
        try {
            PermissionAccess permissionAccess = new PermissionAccess(this, permissionList);
            permissionAccess.check();
            openSoundFilePicker();
        } catch (PermissionAccess.PermissionException ignored) {
            requestPermissions(Permission.permissionsToNames(this, permissionList), RequestCode.GET_EXTERNAL_STORAGE_PERMISSION.id());
        }
    }

    /**
     * Plays a preview for the chosen sound and writes the final value to the row itself.
     * onPreferenceChange returns false, so the framework never applies newValue; the explicit
     * setValue is the only store.
     */
    private class PushSoundPreferenceListener implements Preference.OnPreferenceChangeListener {

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // newValue must be the name of a Sound constant; valueOf throws on any other string.
            NotificationSound.Sound sound = NotificationSound.Sound.valueOf((String) newValue);

            // Example: choosing FILE when the saved file cannot be loaded reports an error,
            // switches sound to the default, plays that default, and the row is saved with the
            // default rather than FILE. EMPTY only stops playback.
            if (sound == NotificationSound.Sound.FILE) {
                NotificationSound notificationSound = new NotificationSound();
                if (!playSoundFile(sound)) {
                    getErrorBuilder(PushSettingsActivity.this).withTextRes(R.string.push_sound_file_not_found).report();
                    sound = notificationSound.getDefaultSound(PushSettingsActivity.this);
                    playSoundResource(sound);
                }
            } else if (sound != NotificationSound.Sound.EMPTY) {
                playSoundResource(sound);
            } else {
                stopSoundPlaybackFor(PushSettingsActivity.this);
            }

            ((NotificationSoundPreference) findPreference("push_sound")).setValue(sound.toString());
            return false;
        }

        /**
         * Stops any current preview, loads the stored file's URI, starts playback and schedules a
         * stop after 10000 ms. An IOException from loading or preparing returns false so the
         * caller can fall back.
         */
        private boolean playSoundFile(final NotificationSound.Sound sound) {
            NotificationSound notificationSound = new NotificationSound();

            stopSoundPlaybackFor(PushSettingsActivity.this);

            try {
                final Uri soundUri = notificationSound.getSoundUri(PushSettingsActivity.this, sound);
                getMediaPlayer(PushSettingsActivity.this).setDataSource(getApplicationContext(), soundUri);
                startSoundPlaybackFor(PushSettingsActivity.this);
                // Stop the preview after ten seconds
                setSoundCancellationToken(PushSettingsActivity.this,
                        getTaskScheduler(PushSettingsActivity.this).schedule(10000L, new Runnable() {
                    @Override
                    public void run() {
                        stopSoundPlaybackFor(PushSettingsActivity.this);
                    }
                }));
                return true;
            } catch (IOException ioException) {
                getLog().d("Cannot set media player data source", ioException);
                return false;
            }
        }

        /**
         * The asset descriptor can be closed right after setDataSource because MediaPlayer no
         * longer needs it once the call returns; a null descriptor skips playback. IOException is
         * only logged.
         */
        private void playSoundResource(NotificationSound.Sound sound) {
            try {
                stopSoundPlaybackFor(PushSettingsActivity.this);

                AssetFileDescriptor assetDescriptor = getResources().openRawResourceFd(sound.getRawId());
                if (assetDescriptor != null) {
                    try {
                        getMediaPlayer(PushSettingsActivity.this).setDataSource(assetDescriptor.getFileDescriptor(), assetDescriptor.getStartOffset(), assetDescriptor.getLength());
                    } finally {
                        assetDescriptor.close();
                    }
                    startSoundPlaybackFor(PushSettingsActivity.this);
                }
            } catch (IOException exc) {
                getLog().e("pushSoundPreference changed", exc);
            }
        }
    }

    /**
     * reset returns the player to its idle state, which setDataSource requires, so every preview
     * path calls this first. The pending auto-stop is cancelled too, so a stale timer cannot stop
     * the next preview.
     */
    private void stopSoundPlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (soundCancellationToken != null) {
            soundCancellationToken.cancel();
        }
        mediaPlayer.reset();
    }

    /**
     * prepare runs synchronously and can throw IOException, which the preview methods catch.
     */
    private void startSoundPlayback() throws IOException {
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    /**
     * Serializable because it travels to the file browser as an Intent extra. Directories pass so
     * the user can navigate; files pass only when their extension is recognised as audio.
     */
    private static class AudioFileFilter implements FileFilter, Serializable {

        private static final long serialVersionUID = -2541780129283031281L;

        @Override
        public boolean accept(File file) {
            String fileExtension = FileUtils.getFileExtension(file.getName());
            return file.isDirectory() || MimetypeFactory.isAudio(fileExtension);
        }

    }

    /**
     * These static helpers give the inner sound listener access to the activity's player,
     * scheduler, token, errors and playback control through an explicit activity argument.
     */
    static MediaPlayer getMediaPlayer(PushSettingsActivity activity) {
        return activity.mediaPlayer;
    }

    static UiTaskScheduler getTaskScheduler(PushSettingsActivity activity) {
        return activity.taskScheduler;
    }

    static void setSoundCancellationToken(PushSettingsActivity activity, UiTaskScheduler.CancellationToken token) {
        activity.soundCancellationToken = token;
    }

    static ErrorBuilder getErrorBuilder(PushSettingsActivity activity) {
        return activity.createErrorBuilder();
    }

    static void openAppNotificationSettingsFor(PushSettingsActivity activity) {
        activity.openAppNotificationSettings();
    }

    static void stopSoundPlaybackFor(PushSettingsActivity activity) {
        activity.stopSoundPlayback();
    }

    static void startSoundPlaybackFor(PushSettingsActivity activity) throws IOException {
        activity.startSoundPlayback();
    }

    static Log getLog() {
        return LOG;
    }
}
