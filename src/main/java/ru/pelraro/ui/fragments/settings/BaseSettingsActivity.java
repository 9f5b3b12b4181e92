/*
 * Base PreferenceActivity of the settings screens together with static accessors used across the
 * app. The instance part forwards the activity's destroy to registered dialog-preference listeners
 * and listens to the default preferences only between onResume and onPause. The static part reads
 * booleans, numbers and enum names through bool, number and prefs, falling back when a value is
 * missing or cannot be parsed, and writes flags through put. It also holds helpers for toasts,
 * window sizes and opening the app's store pages.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Base of the settings screens. Its static members read and write the app's settings, which live
 * in the default shared preferences; each reader falls back to the default the screen shows
 * before the user changed anything.
 */
public abstract class BaseSettingsActivity extends PreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, ActivityDestroyObservable {

    /**
     * Public keys, so that other classes can read or watch the same preferences.
     */
    public static final String PREF_KEY_PREFETCH_ATTACH = "prefs_key_prefetch_attach";
    public static final String PREF_KEY_PUSH_DISTURB_MODE = "prefs_key_push_disturb_mode";
    public static final String PREF_KEY_THREADS_ENABLED = "prefs_key_threads_enabled_value_user";
    public static final String PREF_KEY_AVATAR = "prefs_key_appearance_avatar";
    public static final String PREF_KEY_SNIPPETS = "prefs_key_appearance_snippets";
    /**
     * Used as a prefix: the stored key is this value, an underscore and the login.
     */
    public static final String PREF_KEY_CHILD_ACCOUNT = "dev_pref_child_account";

    /**
     * Fallback for the three undo values, in milliseconds.
     */
    private static final int DEFAULT_UNDO_TIMEOUT_MS = 4000;
    /**
     * Toolbar animation length used when the animation is on.
     */
    private static final int DEFAULT_TOOLBAR_ANIMATION_MS = 250;
    /**
     * The store prefixes are completed with the activity's package name in onOpenMarket and
     * onOpenRuStore.
     */
    private static final String MARKET_URI = "market://details?id=";
    private static final String RU_STORE_URI = "rustore://apps.rustore.ru/app/";

    /**
     * Stored by name(); getPrefetchAttach turns a name that matches no constant into NEVER.
     */
    public enum PrefetchAttach {
        ALWAYS, WIFI, NEVER
    }

    /**
     * getDontDisturbSummary turns the stored name into a label, so SOUND becomes Sound.
     */
    public enum PushDisturbMode {
        SILENT, VIBRATE, SOUND
    }

    /**
     * Read per login; the case of the stored text does not matter, because the name is upper-cased
     * before valueOf.
     */
    public enum DevChildAccount {
        DEFAULT, PARENT, CHILD
    }

    /** Dialog preferences (ListPreference, EditTextPreference) close their dialog when the screen is destroyed. */
    private final List<PreferenceManager.OnActivityDestroyListener> destroyListeners = new ArrayList<>();

    @Override
    public void addOnActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener) {
        // Listeners are kept in insertion order, and adding one twice means it is told twice.
        destroyListeners.add(listener);
    }

    @Override
    public void removeOnActivityDestroyListener(PreferenceManager.OnActivityDestroyListener listener) {
        // remove drops only the first matching entry.
        destroyListeners.remove(listener);
    }

    @Override
    protected void onDestroy() {
        // The loop runs over a copy, so a listener may remove itself while being told without a
        // ConcurrentModificationException.
        for (PreferenceManager.OnActivityDestroyListener listener : new ArrayList<>(destroyListeners)) {
            listener.onActivityDestroy();
        }
        // All listeners are told before the base onDestroy runs.
        super.onDestroy();
    }

    /**
     * A screen hears changes of the default preferences while it is resumed; screens with
     * summaries to refresh override this.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Changes made while the screen is paused are not heard, so a screen has to show current
        // values on its own when it resumes.
        prefs(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        // Unregistering happens before the base onPause, the reverse order of onResume.
        prefs(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    private static SharedPreferences prefs(Context context) {
        // Every static accessor goes through here, so all of them use the same default preferences
        // file.
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static boolean bool(Context context, String key, boolean def) {
        // def is used only when the key is absent; SharedPreferences.getBoolean throws
        // ClassCastException if a value of another type is stored under the key.
        return prefs(context).getBoolean(key, def);
    }

    /** Numbers from list preferences are stored as strings; a blank or broken value gives def. */
    private static long number(Context context, String key, long def) {
        SharedPreferences preferences = prefs(context);
        // Reading through getAll lets the stored value be of any type, where getLong would throw
        // for a String.
        Object value = preferences.getAll().get(key);
        if (value instanceof Number) {
            // longValue truncates, so a stored Float 2.7 gives 2.
            return ((Number) value).longValue();
        }
        if (value instanceof String) {
            try {
                // Example: " 5000 " trims to 5000, while "", "abc" or "1.5" throw and give def.
                return Long.parseLong(((String) value).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
        // An absent key or a value of another type, such as a Boolean, gives def.
        return def;
    }

    private static void put(Context context, String key, boolean value) {
        // apply writes to disk in the background, and readers in this process see the new value at
        // once.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    // ---- mail list and reading ----

    /** Threads setting of the current account (ThreadPreferenceActivity stores it per login). */
    public static boolean isThreadsEnabled(Context context) {
        // With no profile there is no login to look up, so the resource default is returned
        // instead of a per-login value.
        MailboxProfile profile = CommonDataManager.from(context).getMailboxContext().getProfile();
        return profile == null ? context.getResources().getBoolean(R.bool.prefs_threads_enabled_default_value)
                : ThreadPreferenceActivity.areThreadsEnabled(context, profile.getLogin());
    }

    public static boolean isThreadEnabled(Context context) {
        // Returns the same result as isThreadsEnabled.
        return isThreadsEnabled(context);
    }

    public static boolean isSettingEnabled(Context context) {
        return bool(context, "prefs_key_show_message_grouping", true);
    }

    public static boolean isAvatarEnabled(Context context) {
        return bool(context, PREF_KEY_AVATAR, true);
    }

    public static boolean isSnippetsEnabled(Context context) {
        return bool(context, PREF_KEY_SNIPPETS, true);
    }

    public static boolean isLargeAvatarsEnabled(Context context) {
        return bool(context, "prefs_key_appearance_large_avatars", false);
    }

    public static boolean isArchiveEnabled(Context context) {
        return bool(context, "archive", true);
    }

    public static boolean isArchiveActionEnabled(Context context) {
        // The archive action needs both its own key and the archive key, and either one being
        // false turns it off.
        return bool(context, "prefs_key_archive_action", true) && isArchiveEnabled(context);
    }

    public static boolean isAddContactFooterForced(Context context) {
        return bool(context, "prefs_key_force_add_contact_footer", false);
    }

    public static boolean isDarkModeEnabled(Context context) {
        return bool(context, "prefs_key_dark_mode", false);
    }

    public static boolean v(Context context) {
        return bool(context, "prefs_key_extra_plates", false);
    }

    public static PrefetchAttach getPrefetchAttach(Context context) {
        // A missing key gives NEVER's name, and a stored name that matches no constant also ends
        // in NEVER. Names are matched case-sensitively here, unlike in getDevPrefIsChildAccount.
        String name = prefs(context).getString(PREF_KEY_PREFETCH_ATTACH, PrefetchAttach.NEVER.name());
        try {
            return PrefetchAttach.valueOf(name);
        } catch (IllegalArgumentException e) {
            return PrefetchAttach.NEVER;
        }
    }

    public static boolean shouldOpenLinksInBrowser(Context context) {
        // The fallback comes from a resource bool, so the default can differ between resource
        // configurations.
        return bool(context, "open_in_browser", context.getResources().getBoolean(R.bool.open_links_in_browser));
    }

    public static boolean isGeckoEnabledInSettings(Context context) {
        return bool(context, "prefs_key_gecko_enabled", false);
    }

    public static boolean isGeckoSupported(Context context) {
        return bool(context, "prefs_key_gecko_supported", false);
    }

    // ---- writing ----

    public static boolean isBccToSelfEnabled(Context context) {
        return bool(context, "blind_copy", false);
    }

    public static boolean isSaveSentByDefault(Context context, String login) {
        // Stored per login: for login user1 the key is prefs_key_save_sent_user1, and an unset key
        // gives true.
        return bool(context, "prefs_key_save_sent_" + login, true);
    }

    public static String getDefaultSignature(Context context) {
        // getDefaultSubscription returns this same text, and getAccountSubscription and
        // getAccountSubscript both end in getSignature.
        return AccountSubscriptPreference.getDefaultSubscriptText(context);
    }

    /** The account's signature as SubscriptPreferenceActivity stores and shows it. */
    public static String getSignature(Context context, String login) {
        // When no signature is stored, the per-login default from AccountSubscriptPreference is
        // returned.
        return prefs(context).getString(AccountSubscriptPreference.getAccountKey(login),
                AccountSubscriptPreference.getDefaultSubscript(context, login));
    }

    public static String getDefaultSubscription(Context context) {
        return getDefaultSignature(context);
    }

    public static String getAccountSubscription(Context context, String login) {
        return getSignature(context, login);
    }

    public static String getAccountSubscript(Context context, String login) {
        return getAccountSubscription(context, login);
    }

    public static void removeSubscript(Context context, String login) {
        // After removal, getSignature falls back to the per-login default again.
        prefs(context).edit().remove(AccountSubscriptPreference.getAccountKey(login)).apply();
    }

    public static long getSendDelay(Context context) {
        // Gives 0 when the key is unset or its value cannot be parsed.
        return number(context, "prefs_key_send_delay", 0L);
    }

    public static long getUndoDelay(Context context) {
        // The three undo values are read from separate keys but share the 4000 ms fallback.
        return number(context, "prefs_key_undo_delay", DEFAULT_UNDO_TIMEOUT_MS);
    }

    public static long getUndoDuration(Context context) {
        return number(context, "prefs_key_undo_duration", DEFAULT_UNDO_TIMEOUT_MS);
    }

    public static long getUndoTimeout(Context context) {
        return number(context, "prefs_key_undo_timeout", DEFAULT_UNDO_TIMEOUT_MS);
    }

    // ---- contacts, ads, push ----

    public static boolean isContactsSyncEnabled(Context context) {
        return bool(context, "addressbook_sync", context.getResources().getBoolean(R.bool.prefs_addressbook_sync));
    }

    public static boolean isAdsEnabled(Context context) {
        return bool(context, "prefs_key_override_config_ads", true);
    }

    public static boolean isAdsAllowed(Context context) {
        // A null context gives false before any preference is read; otherwise both the ads
        // override and the subscriptions key must be true.
        return context != null && isAdsEnabled(context) && bool(context, "prefs_key_appearance_ads_subscriptions", true);
    }

    public static String getAdRbSlot(Context context) {
        // Gives null when the key was never stored.
        return prefs(context).getString("ad_rb_slot", null);
    }

    public static boolean isPushEnabled(Context context) {
        return bool(context, "push", true);
    }

    public static String getDontDisturbSummary(SharedPreferences preferences, Context context) {
        // The default is SILENT. Worked example: stored VIBRATE gives "V" plus "ibrate", which is
        // Vibrate.
        String name = preferences.getString(PREF_KEY_PUSH_DISTURB_MODE, PushDisturbMode.SILENT.name());
        return name.substring(0, 1) + name.substring(1).toLowerCase(Locale.ENGLISH);
    }

    public static String getFiltrationSummary(boolean enabled, Context context) {
        // Returns a localized on/off string, not a stored value.
        return context.getString(enabled ? R.string.on : R.string.off);
    }

    public static void updatePushSettings(Context context) {
        // Each of these three writes true under its own key; none of them writes false.
        put(context, "prefs_key_push_settings_changed", true);
    }

    public static void updatePushBorderSettings(Context context) {
        put(context, "prefs_key_push_border_settings_changed", true);
    }

    public static void updateNotificationSettings(Context context) {
        put(context, "prefs_key_notification_settings_changed", true);
    }

    public static void showNetworkError(Context context) {
        // The four error toasts use fixed English texts rather than string resources.
        Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
    }

    public static void showNoNetworkError(Context context) {
        Toast.makeText(context, "No network connection", Toast.LENGTH_SHORT).show();
    }

    public static void showPushDisabledError(Context context) {
        Toast.makeText(context, "Notifications are disabled", Toast.LENGTH_SHORT).show();
    }

    public static void showPushToggleError(Context context) {
        Toast.makeText(context, "Could not change notifications", Toast.LENGTH_SHORT).show();
    }

    // ---- developer and start-up ----

    public static long getAvatarLoadPeriodOverrideSeconds(Context context) {
        return number(context, "ru.pelraro.avatar_reload_period_override", 0L);
    }

    public static int getLocalPushesFetchPeriod(Context context) {
        // The cast to int keeps only the low 32 bits, so a stored value above Integer.MAX_VALUE
        // wraps around.
        return (int) number(context, "ru.pelraro.key_pref_push_poll_time_override", 0L);
    }

    public static long getRateDialogInterval(Context context) {
        return number(context, "prefs_key_rate_dialog_interval", 0L);
    }

    /** Delay (ms) before the developer screen's "db_shrink" runs the shrink. */
    public static long getDbShrinkDelay(Context context) {
        return number(context, "prefs_key_db_shrink_delay", 0L);
    }

    public static long getSplashDelay(Context context) {
        return number(context, "prefs_key_splash_delay", 0L);
    }

    public static int getAppCenterLogLevel(Context context) {
        // Gives 7 when the key is unset or its value cannot be parsed; the long result is cast to
        // int.
        return (int) number(context, "appcenter_log_level", 7L);
    }

    /** The orientation the PIN screens request (PinBaseActivity): the app's rotation setting. */
    public static int getBackgroundMode(Context context) {
        return getScreenOrientation(context);
    }

    public static boolean isLaunchStatSettingEnabled(Context context) {
        return bool(context, "prefs_key_launch_stat", false);
    }

    public static boolean isExtraLaunchStatSettingEnabled(Context context) {
        return bool(context, "prefs_key_extra_launch_stat", false);
    }

    public static boolean shouldSaveToSmartlockAfterLogin(Context context) {
        return bool(context, "prefs_key_save_to_smartlock", true);
    }

    public static DevChildAccount getDevPrefIsChildAccount(Context context, String login) {
        // Example: login user1 reads key dev_pref_child_account_user1; "child" becomes CHILD, and
        // a missing or unknown value gives DEFAULT.
        String name = prefs(context).getString(PREF_KEY_CHILD_ACCOUNT + "_" + login, DevChildAccount.DEFAULT.name());
        try {
            return DevChildAccount.valueOf(name.toUpperCase(Locale.ENGLISH));
        } catch (IllegalArgumentException e) {
            return DevChildAccount.DEFAULT;
        }
    }

    public static void setDevPrefIsChildAccount(Context context, String login, String value) {
        // The value is stored as given, without a check against DevChildAccount; the reader
        // upper-cases and checks it.
        prefs(context).edit().putString(PREF_KEY_CHILD_ACCOUNT + "_" + login, value).apply();
    }

    public static void setUpgradeFlag(Context context, boolean value) {
        put(context, "prefs_key_upgrade_flag", value);
    }

    public static void setUpgradeNoticeFlag(Context context, boolean value) {
        put(context, "prefs_key_upgrade_notice_flag", value);
    }

    /** After an upgrade, per-version flags are dropped so they are shown again. */
    public static void resetAfterUpgrade(Context context) {
        // Only this one key is removed, and every other key keeps its value.
        prefs(context).edit().remove("prefs_key_last_configuration_request").apply();
    }

    /**
     * Stores the settings screen's XML defaults for the keys that hold no value yet (the user's
     * choices stay), as SettingsActivity does for itself.
     */
    public static void applyDefaults(Context context, boolean readAgain) {
        // With readAgain true, the XML defaults are read again even if they were applied before;
        // either way values already stored are not overwritten.
        PreferenceManager.setDefaultValues(context, R.xml.preference, readAgain);
    }

    // ---- window and toolbar ----

    public static int getScreenOrientation(Context context) {
        // screen_rotation true, which is also the default, lets the system choose the orientation;
        // false locks the screen in portrait.
        return bool(context, "screen_rotation", true) ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static boolean hasTranslucentStatusBar(Context context) {
        // The result depends only on the device's API level; the context is not read.
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }

    public static boolean isToolbarAnimationEnabled(Context context) {
        return bool(context, "prefs_key_toolbar_animation", true);
    }

    public static int getToolbarAnimationSettings(Context context) {
        // Gives 250 ms when the animation is on and 0 when it is off; getToolbarAnimationMode
        // returns the same value.
        return isToolbarAnimationEnabled(context) ? DEFAULT_TOOLBAR_ANIMATION_MS : 0;
    }

    public static int getToolbarAnimationMode(Context context) {
        return getToolbarAnimationSettings(context);
    }

    public static int getToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed to the final value; a theme without
        // actionBarSize gives a height of 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // Turns the dimension into pixels for the current density, so 56dp at density 2.0
            // gives 112 px.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    // ---- stores ----

    public static void onOpenMarket(Activity activity) {
        // The URI is the prefix followed by the activity's package name, so each build opens its
        // own store page.
        open(activity, MARKET_URI + activity.getPackageName());
    }

    public static void onOpenRuStore(Activity activity) {
        open(activity, RU_STORE_URI + activity.getPackageName());
    }

    private static void open(Activity activity, String uri) {
        try {
            // If no installed app handles the scheme, startActivity throws
            // ActivityNotFoundException.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            // Instead of opening anything, the fallback shows the URI itself in a short toast.
            Toast.makeText(activity, uri, Toast.LENGTH_SHORT).show();
        }
    }
}
