/*
 * Gathers the notification settings of the mail app and the system into snapshot objects, and
 * sends analytics only when a snapshot differs from the last one sent. onSettingsChanged drives
 * the flow. It first reports a change in the system notification flag against the previous
 * snapshot. It then builds a NotificationsSettingsState from preferences, the notification and
 * audio services, the configuration, and database filter commands run through the passed selector.
 * Last, it syncs a per-portal-app state. Both last-sent snapshots are fields of this instance, so
 * deduplication holds only across calls on the same object.
 */
package ru.pelraro.logic.analytics;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.Keep;
import androidx.core.app.NotificationManagerCompat;

import com.my.mail.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.GetAllSenderFiltersDbCmd;
import ru.pelraro.data.cmd.database.GetFilterByTypeCommand;
import ru.pelraro.data.cmd.database.LoadLocalNotificationFiltersDbCmd;
import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;
import ru.pelraro.data.entities.LocalNotificationFilter;
import ru.pelraro.logic.pushfilters.FilterAccessor;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.logic.pushfilters.PushFilterEntity;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.portal.app.adapter.di.Portal;
import ru.pelraro.portal.app.adapter.notifications.settings.PortalNotificationsSettings;
import ru.pelraro.portal.app.adapter.notifications.tags.Tag;
import ru.pelraro.portal.kit.PortalKit;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.AppAdapterPusherApplicationConverter;
import ru.pelraro.util.push.NotificationSound;
import ru.pelraro.util.push.PusherApplicationType;
import ru.pelraro.util.push.apps.AppAdapterPusherApplicationConverterImpl;
import ru.pelraro.util.push.apps.PusherApplication;
import ru.pelraro.util.push.apps.state.State;
import ru.pelraro.util.push.apps.state.provider.CurrentStateProviderImpl;

/**
 * Класс для отправки аналитики относительно пуш-уведомлений.
 */

public class NotificationAnalyticsManagerImpl implements NotificationAnalyticsManager {
    private final Context context;
    private final NotificationManager notificationManager;
    private final Log log = Log.getLog("NotificationAnalyticsManagerImpl");
    /**
     * Last settings snapshot that was sent, null before the first send.
     * reportSystemNotificationsChange reads it before onSettingsChanged overwrites it.
     */
    private NotificationsSettingsState lastSettingsState;
    /**
     * Last portal-apps snapshot sent; it is replaced only when a differing one is built.
     */
    private PortalAppsNotificationsState lastAppsState;
    /**
     * When true, isFirstLaunch reports true whatever the stored preference says, which changes the
     * first-launch flag in every event and snapshot.
     */
    private boolean forced = false;

    public NotificationAnalyticsManagerImpl(Context context) {
        this.context = context;
        // The notification service is fetched once here and reused by the channel and group
        // checks.
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * @return - true, если флаг выставлен принудительно или приложение запущено впервые.
     */
    public boolean isFirstLaunch() {
        // The preference defaults to true, so an install that never wrote 'app_first_launch'
        // counts as a first launch.
        return forced || PreferenceManager.getDefaultSharedPreferences(context).getBoolean("app_first_launch", true);
    }

    @Override
    public void setForced(boolean forced) {
        this.forced = forced;
    }

    @Override
    public void onSettingsChanged(ExecutorSelector executorSelector) {
        // Must run before the new snapshot is stored, because it compares the current system flag
        // with lastSettingsState, which still holds the previous snapshot.
        reportSystemNotificationsChange();

        // Each value is queried live. The four filter checks each run one or two database commands
        // through the selector and take the result with getOrThrow.
        NotificationsSettingsState state = new NotificationsSettingsState(isPushEnabled(),
                areSystemNotificationsEnabled(), isPushAndSystemEnabled(), isFirstLaunch(), isAudioAudible(),
                getSoundSetting(), hasPriorityChannel(), hasSenderFilter(executorSelector), hasFolderFilter(executorSelector),
                hasSocialFilter(executorSelector), hasServiceFilter(executorSelector), isMailPushEnabled());

        // Analytics go out only for a changed snapshot, so repeated calls with the same settings
        // send nothing.
        if (!state.equals(lastSettingsState)) {
            lastSettingsState = state;
            state.sendSettingsAnalytics(context);
        }

        // Portal apps are synced on every call, whether or not the settings snapshot changed.
        syncPortalAppsState();
    }

    @Override
    public void onAppNotificationsEnabled() {
        // The event carries the current first-launch flag, including the forced override.
        MailAppDependencies.analytics(getContext())
                .sendAppNotificationsEnableEvent(isFirstLaunch());
    }

    @Override
    public void onAppNotificationsDisabled() {
        MailAppDependencies.analytics(getContext())
                .sendAppNotificationsDisableEvent(isFirstLaunch());
    }

    private AppAdapterPusherApplicationConverter createPusherConverter() {
        return new AppAdapterPusherApplicationConverterImpl(getContext());
    }

    /**
     * Maps the app id to a pusher type and returns the first app of that type. Apps with enabled
     * notifications are searched before those with disabled ones; an unknown id or no match gives
     * null.
     */
    private PusherApplication findPusherApplication(String appId,
                                                    State state,
                                                    AppAdapterPusherApplicationConverter converter) {

        PusherApplicationType pusherAppType = converter.convertFromAppId(appId);
        if (pusherAppType == null) {
            return null;
        }

        for (PusherApplication pusherApp : state.getAppsWithEnabledNotifications()) {
            if (pusherApp.getType() == pusherAppType) {
                return pusherApp;
            }
        }

        for (PusherApplication pusherApp : state.getAppsWithDisabledNotifications()) {
            if (pusherApp.getType() == pusherAppType) {
                return pusherApp;
            }
        }

        return null;
    }

    @Keep
    private Context getContext() {
        return context;
    }

    /**
     * A new provider is built on each call, so the state reflects the moment of the sync.
     */
    private State getCurrentAppsState() {
        return new CurrentStateProviderImpl(getContext()).getCurrentState();
    }

    /**
     * Gives an empty set when the app cannot be resolved, so such an app is still reported, only
     * with no tags.
     */
    private Set getEnabledTags(String appId,
                               State state,
                               AppAdapterPusherApplicationConverter converter) {

        PusherApplication pusherApp = findPusherApplication(appId, state, converter);
        if (pusherApp == null) {
            return Collections.emptySet();
        }

        return pusherApp.getEnabledTags();
    }


    /**
     * Loads the filter set and returns the state of the group filter of the given type, only when
     * the set as a whole is enabled. A failed response, a result that is not a FilterAccessor, or
     * an interrupted or failed command each give false.
     */
    private boolean hasEnabledFilter(PushFilter.Type type, ExecutorSelector executorSelector) {
        Command command = new LoadFiltersDbCommand(context);
        try {
            AsyncDbHandler.CommonResponse commonResponse = (AsyncDbHandler.CommonResponse) command.execute(executorSelector).getOrThrow();
            if (!commonResponse.isFailed()) {
                Object result = commonResponse.getObj();
                if (result instanceof FilterAccessor && ((FilterAccessor) result).isEnabled()) {
                    return ((FilterAccessor) result).getGroupFilter(type).getState();
                }
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e("Failed get number of muted users for analytics", e);
        }
        return false;
    }

    /**
     * Keeps the ids from the apps repository that the notification settings mark as enabled in
     * config. The result is a HashSet, so its order is not defined.
     */
    private Set getEnabledPortalAppIds() {
        Set allAppIds = PortalKit.getAppsRepository().getApps().keySet();

        Set enabledIds = new HashSet<>();

        PortalNotificationsSettings notificationsSettings = Portal.Notifications.getNotificationsSettings();
        for (Object obj : allAppIds) {
            String id = (String) obj;
            if (notificationsSettings.isEnabledInConfig(id)) {
                enabledIds.add(id);
            }
        }

        return enabledIds;
    }

    /**
     * Combines availability from the notification settings with the enabled tags from the pusher
     * state.
     */
    private PortalAppsNotificationsState.AppState buildAppState(String appId,
                                                  State state,
                                                  AppAdapterPusherApplicationConverter converter) {
        PortalAppsNotificationsState.AppState.Availability availability = getAppAvailability(appId);
        Set enabledTags = getEnabledTags(appId, state, converter);

        return new PortalAppsNotificationsState.AppState(appId, availability, enabledTags);
    }

    /**
     * Checks run from most to least available, and the first true one wins. The order is: enabled;
     * available but off locally; enabled for the app yet off in the system; otherwise off
     * everywhere.
     */
    private PortalAppsNotificationsState.AppState.Availability getAppAvailability(String appId) {
        PortalNotificationsSettings notificationsSettings = Portal.Notifications.getNotificationsSettings();

        if (notificationsSettings.isAppEnabled(appId)) {
            return PortalAppsNotificationsState.AppState.Availability.ENABLED;
        }

        if (notificationsSettings.isAppAvailable(appId)) {
            return PortalAppsNotificationsState.AppState.Availability.DISABLED_LOCALLY;
        }

        if (notificationsSettings.isEnabledForApp(appId)) {
            return PortalAppsNotificationsState.AppState.Availability.DISABLED_IN_SYSTEM;
        }

        return PortalAppsNotificationsState.AppState.Availability.DISABLED_EVERYWHERE;
    }

    /**
     * Joins the pusher ids of the tags with commas and no spaces. Tags with ids a and b give
     * 'a,b', in the set's iteration order; an empty set gives an empty string.
     */
    private String tagsToString(Set tags) {
        if (tags.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (Object obj : tags) {
            Tag tag = (Tag) obj;

            // i++ > 0 is false only for the first tag, so a comma goes before every later tag.
            if (i++ > 0) {
                sb.append(',');
            }

            sb.append(tag.getIdForPusher());
        }

        return sb.toString();
    }

    private boolean isPushEnabled() {
        return BaseSettingsActivity.isPushEnabled(context);
    }

    /**
     * Приложение уведомит пользователя только при двух условиях:
     * а) само полагает, что уведомления включены (управление - isPushEnabled),
     * б) и системные настройки согласны с этим утверждением (управление - areSystemNotificationsEnabled)
     * В остальных случаях уведомления точно не показываются.
     */
    private boolean isPushAndSystemEnabled() {
        return isPushEnabled() && areSystemNotificationsEnabled();
    }

    /**
     * True only if the social group filter is enabled and at least one of its child filters loaded
     * from the database has state true. Load errors are logged and give false.
     */
    private boolean hasSocialFilter(ExecutorSelector executorSelector) {
        if (hasEnabledFilter(PushFilter.Type.SOCIAL, executorSelector)) {
            Command<PushFilter.Type, AsyncDbHandler.CommonResponse<PushFilterEntity, Long>> command =
                    new GetFilterByTypeCommand(context, PushFilter.Type.SOCIAL);
            try {
                AsyncDbHandler.CommonResponse<PushFilterEntity, Long> commonResponse = command.execute(executorSelector).getOrThrow();
                List<PushFilterEntity> result = commonResponse.getList();
                if (result != null) {
                    for (PushFilterEntity entity : result) {
                        if (entity.getState()) {
                            //socialFilter state is ok only if at least one of its children has state ok
                            return true;
                        }
                    }

                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get social filter settings", e);
            }
        }

        return false;
    }

    /**
     * Same two-step check as hasSocialFilter for the service group: the group must be enabled, and
     * at least one child must have state true.
     */
    private boolean hasServiceFilter(ExecutorSelector executorSelector) {
        if (hasEnabledFilter(PushFilter.Type.SERVICE, executorSelector)) {
            Command<PushFilter.Type, AsyncDbHandler.CommonResponse<PushFilterEntity, Long>> command = new GetFilterByTypeCommand(context, PushFilter.Type.SERVICE);
            try {
                AsyncDbHandler.CommonResponse<PushFilterEntity, Long> commonResponse = command.execute(executorSelector).getOrThrow();
                List<PushFilterEntity> result = commonResponse.getList();
                if (result != null) {
                    for (PushFilterEntity entity : result) {
                        if (entity.getState()) {
                            return true;
                        }
                    }

                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get new letters filter settings", e);
            }
        }

        return false;
    }

    /**
     * Same two-step check as hasSocialFilter for the folder group.
     */
    private boolean hasFolderFilter(ExecutorSelector executorSelector) {
        if (hasEnabledFilter(PushFilter.Type.FOLDER, executorSelector)) {
            Command<PushFilter.Type, AsyncDbHandler.CommonResponse<PushFilterEntity, Long>> command = new GetFilterByTypeCommand(context, PushFilter.Type.FOLDER);
            try {
                AsyncDbHandler.CommonResponse<PushFilterEntity, Long> commonResponse = command.execute(executorSelector).getOrThrow();
                List<PushFilterEntity> result = commonResponse.getList();
                if (result != null) {
                    for (PushFilterEntity entity : result) {
                        if (entity.getState()) {
                            return true;
                        }
                    }

                }
            } catch (ExecutionException | InterruptedException e) {
                log.e("Failed get folder filter settings", e);
            }
        }

        return false;
    }

    //If this method returns true it means that there is at least one sender in our database
    @SuppressWarnings("unchecked")
    private boolean hasSenderFilter(ExecutorSelector executorSelector) {
        // Sender filters count only when the configuration enables notification filtering;
        // otherwise the database is not queried.
        if (!ConfigurationRepository.from(context).getConfiguration().isNotificationFilterEnabled()) {
            return false;
        }

        Command<LoadLocalNotificationFiltersDbCmd.Params, AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer>> command = new GetAllSenderFiltersDbCmd(context);
        try {
            AsyncDbHandler.CommonResponse<LocalNotificationFilter, Integer> commonResponse = command.execute(executorSelector).getOrThrow();
            List<LocalNotificationFilter> result = commonResponse.getList();
            // Any stored sender filter, whatever its content, makes this true; a null or empty
            // list gives false.
            if (result != null && result.size() > 0) {
                return true;
            }
        } catch (InterruptedException | ExecutionException e) {
            log.e("Failed get number of muted users for analytics", e);
        }

        return false;
    }

    private boolean isMailPushEnabled() {
        // Defaults to true when the preference was never written.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("mail_app_push", true);
    }

    private boolean isAudioAudible() {
        // Only a notification stream volume of exactly zero counts as not audible.
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_NOTIFICATION) > 0;
    }

    /**
     * From Android O, true if any channel in the new-message group has at least default
     * importance. On earlier versions the app-wide importance is used, and unspecified also counts
     * as true.
     */
    private boolean hasPriorityChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if ("new_message_channel_group_id".equals(channel.getGroup()) && channel.getImportance() >= NotificationManager.IMPORTANCE_DEFAULT) {
                    return true;
                }
            }
        } else {
            int importance = NotificationManagerCompat.from(context).getImportance();
            return importance >= NotificationManagerCompat.IMPORTANCE_DEFAULT
                    || importance == NotificationManagerCompat.IMPORTANCE_UNSPECIFIED;
        }

        // Reached only on O and later, when no channel of the group has high enough importance or
        // the group has no channels.
        return false;
    }

    private String getSoundSetting() {
        // From O the sound is a per-channel setting, so a fixed marker is reported instead of
        // reading the preference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return "post-o";
        } else {
            // Before O, the sound counts as off when the summary of the stored sound equals the
            // localized 'no sound' string. The value sent is the text 'false' or 'true'.
            return new NotificationSound().getSound(context).getSummary(context).equals(context.getResources().getString(R.string.sound_no)) ? Boolean.toString(false) : Boolean.toString(true);
        }
    }

    /**
     * Если возвращает false, значит настройки со стороны системы точно не позволяют показывать
     * уведомления, даже если в настройках приложения все включено. true так же не гарантирует, что
     * пуши от ма будут показываться, так как возможно ма указал сам о запрете уведомлений,
     * но это не учитывается
     */
    private boolean areSystemNotificationsEnabled() {
        // An app-wide block ends the check before any channel is inspected.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel groups can be blocked only from Android P, so the group check is skipped on
            // O.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                List<NotificationChannelGroup> groups = notificationManager.getNotificationChannelGroups();
                for (NotificationChannelGroup group : groups) {
                    if ("new_message_channel_group_id".equals(group.getId())) {
                        if (group.isBlocked()) {
                            return false;
                        }
                    }
                }
            }

            List<NotificationChannel> channels = notificationManager.getNotificationChannels();
            for (NotificationChannel channel : channels) {
                if ("new_message_channel_group_id".equals(channel.getGroup())) {
                    // A single channel of the new-message group set to none importance makes the
                    // whole result false.
                    if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    private void reportSystemNotificationsChange() {
        boolean currentValue = areSystemNotificationsEnabled();

        // No event is sent on the first call, because there is no earlier snapshot to compare
        // with.
        if (lastSettingsState != null && currentValue != lastSettingsState.getEnabledSystem()) {
            if (currentValue) {
                MailAppDependencies.analytics(getContext())
                        .sendSystemNotificationsEnableEvent(isFirstLaunch());
            } else {
                MailAppDependencies.analytics(getContext())
                        .sendSystemNotificationsDisableEvent(isFirstLaunch());
            }
        }
    }

    private void sendAppsState(PortalAppsNotificationsState state) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);

        // Sends one analytics event per app, each with its availability name and comma-joined
        // tags.
        for (PortalAppsNotificationsState.AppState appState : state.getAppStates()) {
            String appId = appState.getAppId();
            PortalAppsNotificationsState.AppState.Availability availability = appState.getAvailability();
            String enabledTags = tagsToString(appState.getEnabledTags());
            analytics.sendPortalAppNotificationsState(appId, availability.getAnalyticsName(), enabledTags);
        }
    }

    private void syncPortalAppsState() {
        Set enabledPortalAppIds = getEnabledPortalAppIds();
        // With no enabled portal apps the method returns before touching lastAppsState, so the
        // earlier snapshot stays and nothing is sent.
        if (enabledPortalAppIds.isEmpty()) {
            return;
        }

        State appsState = getCurrentAppsState();
        Set<PortalAppsNotificationsState.AppState> appStates = new HashSet<>();

        // One converter and one apps state are shared by every app in the loop.
        AppAdapterPusherApplicationConverter converter = createPusherConverter();

        for (Object id : enabledPortalAppIds) {
            String appId = (String) id;
            PortalAppsNotificationsState.AppState appState = buildAppState(appId, appsState, converter);

            appStates.add(appState);
        }

        PortalAppsNotificationsState newState = new PortalAppsNotificationsState(appStates);
        // Only a changed set of app states is sent, and then every app in it is sent again, not
        // just the ones that changed.
        if (!newState.equals(lastAppsState)) {
            lastAppsState = newState;
            sendAppsState(lastAppsState);
        }
    }
}
