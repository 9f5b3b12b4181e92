/*
 * Builds a settings screen with one category per mail account, holding checkboxes for message
 * threads, smart sort (meta threads) and the to-myself meta thread. It also exposes static helpers
 * that the rest of the app uses to read or turn on those options. Each checkbox is keyed as a
 * fixed prefix plus the login, and extractLoginFromKey turns a key back into its login. A click
 * goes to a change listener that shows an in-progress summary, sends the new value to the data
 * manager with a command listener, and returns false so the checkbox does not flip at once. The
 * command listeners hold their context weakly, report failures, save state or log out on success,
 * and clear the summary; onSharedPreferenceChanged sets each checkbox from stored state and
 * feature checks rather than from the raw preference value.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;

import com.my.mail.R;

import java.lang.ref.WeakReference;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.helpers.HelpersRepository;
import ru.pelraro.ui.fragments.settings.smartsort.MetaThreadType;
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl;
import ru.pelraro.ui.fragments.settings.threads.MailGroupingChangeLocalStorage;
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorage;
import ru.pelraro.ui.fragments.settings.threads.ThreadsLocalStorageImpl;
import ru.pelraro.util.reporter.AppReporter;

@Deprecated
public class ThreadPreferenceActivity extends BaseAccountPreferenceActivity {

    /**
     * Without the META_THREADS feature the checkbox gets no key and no listener and is disabled,
     * so it only shows its title and nothing is stored for it.
     */
    private void addSmartSortPreference(PreferenceCategory accountCategory, MailboxProfile profile) {
        Preference smartSortPreference = new CheckBoxPreference(this);
        if (hasMetaThreadFeature(profile)) {
            smartSortPreference.setKey(getSmartSortPreferenceKey(profile));
            smartSortPreference.setOnPreferenceChangeListener(new MetaThreadPreferenceListener());
        } else {
            smartSortPreference.setEnabled(false);
        }
        smartSortPreference.setTitle(getString(R.string.prefs_smart_sort));
        accountCategory.addPreference(smartSortPreference);
    }

    /**
     * Same pattern for threads: only accounts with the THREADS feature get a key, a default and a
     * listener, and the others see a disabled checkbox.
     */
    private void addThreadPreference(PreferenceCategory accountCategory, MailboxProfile profile) {
        Preference threadPreference = new CheckBoxPreference(this);
        if (hasThreadsFeature(profile)) {
            threadPreference.setKey(getThreadPreferenceValueKey(profile));
            // Shown as stored; a login with nothing stored yet shows the app's default.
            threadPreference.setDefaultValue(areThreadsEnabled(this, profile.getLogin()));
            threadPreference.setOnPreferenceChangeListener(new ThreadPreferenceListener());
        } else {
            threadPreference.setEnabled(false);
        }
        threadPreference.setTitle(getString(R.string.prefs_threads_enabled));
        accountCategory.addPreference(threadPreference);
    }

    /**
     * Unlike the other two, this checkbox is always keyed and enabled; addAccountCategory only
     * calls this after isToMyselfSettingAvailable has checked both the feature and remote config.
     */
    private void addToMyselfPreference(PreferenceCategory accountCategory, MailboxProfile profile) {
        Preference smartSortPreference = new CheckBoxPreference(this);
        smartSortPreference.setKey(getToMyselfPreferenceKey(profile));
        smartSortPreference.setOnPreferenceChangeListener(new ToMyselfPreferenceListener());
        smartSortPreference.setTitle(getString(R.string.prefs_meta_thread_to_myself));
        accountCategory.addPreference(smartSortPreference);
    }

    /**
     * Returns false for a null profile before isMetaThreadEnabled, which calls profile.getLogin(),
     * is reached; otherwise it is true if either smart sort or to-myself is active.
     */
    public static boolean isMetaThreadAvailable(Context context, MailboxProfile profile) {
        return (profile != null) && (isMetaThreadEnabled(context, profile) || isToMyselfAvailable(context, profile));
    }

    /**
     * Combines feature, server-side status and the stored checkbox: FORCE_ENABLED turns meta
     * threads on whatever the checkbox says, USE_UI_FLAG needs the checkbox stored as true (a
     * missing entry counts as false), and any other status gives false. For example, USE_UI_FLAG
     * with nothing stored yields false.
     */
    public static boolean isMetaThreadEnabled(Context context, MailboxProfile profile) {
        final Configuration.MetaThreadStatus metaThreadStatus =
                ConfigurationRepository.from(context).getConfiguration().getMetaThreadsStatus().getStatusForAccount(profile.getLogin());
        boolean smartSortEnabled = PreferenceManager
                .getDefaultSharedPreferences(context).getBoolean(getSmartSortPreferenceKey(profile), false);

        return hasMetaThreadFeature(profile)
                && (metaThreadStatus == Configuration.MetaThreadStatus.FORCE_ENABLED
                || (metaThreadStatus == Configuration.MetaThreadStatus.USE_UI_FLAG) && smartSortEnabled);
    }

    private static boolean hasMetaThreadFeature(MailboxProfile profile) {
        return new BaseMailboxContext(profile).isFeatureAvailable(MailFeature.META_THREADS);
    }

    /**
     * Turns meta threads on for the current account; only a failure has a visible effect, through
     * onOptionReset showing an error message.
     */
    public static void enableMetaThreads(Context context) {
        CommonDataManager commonDataManager = CommonDataManager.from(context);
        String login = commonDataManager.getMailboxContext().getProfile().getLogin();
        commonDataManager.setMetaThreadsOption(true, login, new MetaThreadEnablingCommandListener(context));
    }

    /**
     * Turns threads on for the current account; on success ThreadEnablingCommandListener logs that
     * account out, and on error it shows a message.
     */
    public static void enableThreads(Context context) {
        CommonDataManager commonDataManager = CommonDataManager.from(context);
        String login = commonDataManager.getMailboxContext().getProfile().getLogin();
        commonDataManager.updateFolderSettings(login, true, new ThreadEnablingCommandListener(context, login));
    }

    public static void enableToMyself(Context context) {
        CommonDataManager commonDataManager = CommonDataManager.from(context);
        String login = commonDataManager.getMailboxContext().getProfile().getLogin();
        ToMyselfEnablingCommandListener enablingCommandListener = new ToMyselfEnablingCommandListener(context, login, true);
        // Must be set before the update is sent, because onSuccessUpdated reads this flag to
        // decide whether to send the promo-plate analytics event.
        enablingCommandListener.markEnabledFromPromo();

        commonDataManager.updateToMyselfMetaThreadOption(login, true, enablingCommandListener);
    }

    private Configuration getConfiguration() {
        return ConfigurationRepository.from(getApplicationContext()).getConfiguration();
    }

    /**
     * Both the feature and the locally stored flag must hold; the stored flag alone is not enough.
     */
    public static boolean isThreadsAvailable(Context context, MailboxProfile profile) {
        return hasThreadsFeature(profile) && areThreadsEnabled(context, profile.getLogin());
    }

    public static boolean areThreadsEnabled(Context context, String login) {
        return new ThreadsLocalStorageImpl(context).isEnabled(login);
    }

    public static boolean hasThreadsFeature(MailboxProfile profile) {
        return new BaseMailboxContext(profile).isFeatureAvailable(MailFeature.THREADS);
    }

    public static String getSmartSortKey(String login) {
        return SmartSortLocalStorageImpl.enabledValueKeyOf(login);
    }

    public static String getSmartSortPreferenceKey(MailboxProfile profile) {
        return getSmartSortKey(profile.getLogin());
    }

    /**
     * Strips whichever known prefix the key starts with and returns the rest, or null for a null
     * key or one with no known prefix. For example, THREAD_ENABLED_VALUE_KEY_PREFIX + "user" gives
     * "user"; a key equal to a prefix gives an empty string, which callers filter with
     * TextUtils.isEmpty.
     */
    public static String extractLoginFromKey(String key) {
        if (key != null) {
            if (key.startsWith(THREAD_ENABLED_VALUE_KEY_PREFIX)) {
                return key.substring(THREAD_ENABLED_VALUE_KEY_PREFIX.length());
            }
            if (key.startsWith(SMART_SORT_ENABLED_VALUE_KEY_PREFIX)) {
                return key.substring(SMART_SORT_ENABLED_VALUE_KEY_PREFIX.length());
            }
            if (key.startsWith(MetaThreadType.TO_MYSELF.isEnabledKeyPrefix())) {
                return key.substring(MetaThreadType.TO_MYSELF.isEnabledKeyPrefix().length());
            }
        }
        return null;
    }

    private static String getToMyselfKey(String login) {
        return SmartSortLocalStorageImpl.toMyselfEnabledKeyOf(login);
    }

    public static String getToMyselfPreferenceKey(MailboxProfile profile) {
        return getToMyselfKey(profile.getLogin());
    }

    /**
     * Reads the profile of the account currently held by CommonDataManager.
     */
    public static boolean isMetaThreadEnabledForCurrentAccount(Context context) {
        return isMetaThreadEnabled(context, CommonDataManager.from(context).getMailboxContext().getProfile());
    }

    /**
     * Reads the profile of the account currently held by CommonDataManager.
     */
    public static boolean areThreadsAvailableForCurrentAccount(Context context) {
        return isThreadsAvailable(context, CommonDataManager.from(context).getMailboxContext().getProfile());
    }

    @Override
    protected String getPreferenceTitle() {
        return getString(R.string.thread_preference_activity_title);
    }

    public static String getThreadPreferenceValueKey(MailboxProfile profile) {
        return getThreadPreferenceValueKey(profile.getLogin());
    }

    /**
     * The analytics event records the requested state right away, before the server answers; the
     * command listener later clears the in-progress summary under the smart-sort key.
     */
    public void setMetaThreadsOption(String login, boolean threadsEnabled) {
        getDataManager().setMetaThreadsOption(threadsEnabled, login,
                new MetaThreadPreferenceCommandListener(this, login));
        MailAppDependencies.analytics(this)
                .onMetaThreadsOptionStateChanged(new OptionStateEvaluator().evaluate(threadsEnabled));
    }

    /**
     * The data manager comes from the passed context, but the command listener is tied to this
     * activity so that it can reset this screen's summary.
     */
    public void setThreadsOption(Context context, String login, boolean threadsEnabled) {
        CommonDataManager dataManager = CommonDataManager.from(context);
        dataManager.updateFolderSettings(login, threadsEnabled,
                new ThreadPreferenceCommandListener(this, login));
    }

    /**
     * The first category (accountOrder 0) uses the pref_category_without_top layout. The
     * smart-sort checkbox appears only for USE_UI_FLAG, so with FORCE_ENABLED it is hidden; the
     * to-myself checkbox appears only when both the feature and remote config allow it.
     */
    @Override
    protected void addAccountCategory(PreferenceScreen root, MailboxProfile profile, int accountOrder) {
        PreferenceCategory accountCategory = new PreferenceCategory(this);
        if (accountOrder == 0) {
            accountCategory.setLayoutResource(R.layout.pref_category_without_top);
        }
        accountCategory.setTitle(profile.getLogin());
        root.addPreference(accountCategory);
        addThreadPreference(accountCategory, profile);
        if (getConfiguration().getMetaThreadsStatus().getStatusForAccount(profile.getLogin())
                == Configuration.MetaThreadStatus.USE_UI_FLAG) {
            addSmartSortPreference(accountCategory, profile);
        }
        if (isToMyselfSettingAvailable(profile, getConfiguration(), getApplicationContext())) {
            addToMyselfPreference(accountCategory, profile);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        updateMetaThreadAnalytics();
    }

    /**
     * Sends one "option shown" event per account whose status is USE_UI_FLAG, the same accounts
     * that get a smart-sort checkbox; with two such accounts it fires twice.
     */
    private void updateMetaThreadAnalytics() {
        for (MailboxProfile mailboxProfile : getDataManager().getAccounts()) {
            if (getConfiguration().getMetaThreadsStatus().getStatusForAccount(mailboxProfile.getLogin())
                    == Configuration.MetaThreadStatus.USE_UI_FLAG) {
                MailAppDependencies.analytics(this).onMetaThreadsOptionShown();
            }
        }
    }

    /**
     * The checked value is recomputed from feature checks and storage, not copied from
     * sharedPreferences, and the key's prefix picks which check to use.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);
        if (key == null) {
            return;
        }
        String login = extractLoginFromKey(key);
        if (!TextUtils.isEmpty(login)) {
            CheckBoxPreference preference = (CheckBoxPreference) findPreference(key);
            // There is no checkbox for this key when its account category lacks it, such as smart
            // sort outside USE_UI_FLAG; then nothing is refreshed.
            if (preference == null) {
                return;
            }
            Preference.OnPreferenceChangeListener listener = preference.getOnPreferenceChangeListener();
            preference.setOnPreferenceChangeListener(null);
            if (key.startsWith(THREAD_ENABLED_VALUE_KEY_PREFIX)) {
                // The profile is built from the login alone, so the feature checks see only what a
                // login-only MailboxProfile carries.
                preference.setChecked(isThreadsAvailable(this, new MailboxProfile(login)));
            } else if (key.startsWith(SMART_SORT_ENABLED_VALUE_KEY_PREFIX)) {
                preference.setChecked(isMetaThreadEnabled(this, new MailboxProfile(login)));
            } else if (key.startsWith(MetaThreadType.TO_MYSELF.isEnabledKeyPrefix())) {
                preference.setChecked(isToMyselfEnabled(this, login));
            }
            preference.setOnPreferenceChangeListener(listener);
        }
    }

    /**
     * Prefix plus login, the inverse of extractLoginFromKey; for example, login "user" gives
     * "prefs_key_threads_enabled_value_user".
     */
    public static String getThreadPreferenceValueKey(String login) {
        return THREAD_ENABLED_VALUE_KEY_PREFIX + login;
    }

    /**
     * Returning false tells the preference framework not to store the new value, so the checkbox
     * keeps its old state while the request runs, and the summary shows progress until a command
     * listener clears it.
     */
    private class ThreadPreferenceListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(R.string.thread_preference_sync_in_progress);
            ThreadPreferenceActivity.this.setThreadsOption(ThreadPreferenceActivity.this, extractLoginFromKey(preference.getKey()), (Boolean) newValue);
            return false;
        }
    }

    /**
     * Same flow for smart sort; setMetaThreadsOption also logs the requested state to analytics.
     */
    private class MetaThreadPreferenceListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(R.string.meta_thread_preference_sync_in_progress);
            String login = extractLoginFromKey(preference.getKey());
            ThreadPreferenceActivity.this.setMetaThreadsOption(login, (Boolean) newValue);
            return false;
        }
    }

    /**
     * Same flow for to-myself; the state is saved locally only after the server confirms, in
     * ToMyselfEnablingCommandListener.
     */
    private class ToMyselfPreferenceListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            preference.setSummary(R.string.meta_thread_to_myself_preference_in_progress);

            String login = extractLoginFromKey(preference.getKey());
            ThreadPreferenceActivity.this.setToMyselfOption(login, (Boolean) newValue);
            return false;
        }
    }

    /**
     * Holds the context weakly so that a pending command does not keep an activity alive; if the
     * context has been collected, the result is dropped silently.
     */
    private static class ThreadEnablingCommandListener implements HelpersRepository.UpdateOperationListener {

        private final WeakReference<Context> contextRef;
        private final String login;

        @Override
        public void onSuccessUpdated() {
            Context context = contextRef.get();
            if (context != null) {
                // A successful threads change logs the account out.
                CommonDataManager.from(context).logoutAccount(login);
            }
        }

        @Override
        public void onUpdateError() {
            Context context = contextRef.get();
            if (context != null) {
                AppReporter.obtain(context)
                        .builder()
                        .withTextRes(R.string.thread_preference_sync_fail)
                        .report();
            }
        }

        private ThreadEnablingCommandListener(Context context, String login) {
            this.contextRef = new WeakReference<>(context);
            this.login = login;
        }
    }

    /**
     * Reports a failed meta-thread change; a successful one triggers no extra step here.
     */
    private static class MetaThreadEnablingCommandListener implements DataManager.MetaThreadsOptionChangeListener {

        private final WeakReference<Context> contextRef;

        @Override
        public void onOptionChanged(boolean enable) {

        }

        @Override
        public void onOptionReset() {
            Context context = contextRef.get();
            if (context != null) {
                AppReporter.obtain(context)
                        .builder()
                        .withTextRes(R.string.meta_threads_preference_sync_fail)
                        .report();
            }
        }

        MetaThreadEnablingCommandListener(Context context) {
            contextRef = new WeakReference<>(context);
        }
    }

    /**
     * Adds screen handling to the base behaviour: the super call runs first (logout or error
     * message), then local storage and the in-progress summary are updated.
     */
    private static class ThreadPreferenceCommandListener extends ThreadEnablingCommandListener {

        private final WeakReference<PreferenceActivity> activityRef;
        private final String login;
        private final ThreadsLocalStorage storage;

        /**
         * Finds the threads checkbox by the same key it was created with and clears its summary;
         * it does nothing if the activity is gone or the checkbox is missing.
         */
        private void resetPreferenceSummary() {
            PreferenceActivity activity = activityRef.get();
            if (activity != null) {
                Preference preference = activity.findPreference(ThreadPreferenceActivity.getThreadPreferenceValueKey(login));
                if (preference != null) {
                    preference.setSummary(ThreadPreferenceActivity.EMPTY_STRING);
                }
            }
        }

        @Override
        public void onSuccessUpdated() {
            super.onSuccessUpdated();
            storage.setEnabled(login, true);
            resetPreferenceSummary();
        }

        @Override
        public void onUpdateError() {
            super.onUpdateError();
            resetPreferenceSummary();
        }

        private ThreadPreferenceCommandListener(PreferenceActivity activity, String login) {
            super(activity, login);
            this.activityRef = new WeakReference<>(activity);
            this.login = login;
            this.storage = new MailGroupingChangeLocalStorage(activity.getApplicationContext());
        }
    }

    /**
     * Clears the smart-sort summary after either outcome, once the base class has handled any
     * error message.
     */
    private static class MetaThreadPreferenceCommandListener extends MetaThreadEnablingCommandListener {

        private final WeakReference<PreferenceActivity> activityRef;
        private final String login;

        @Override
        public void onOptionChanged(boolean enable) {
            super.onOptionChanged(enable);
            resetPreferenceSummary();
        }

        @Override
        public void onOptionReset() {
            super.onOptionReset();
            resetPreferenceSummary();
        }

        private void resetPreferenceSummary() {
            PreferenceActivity activity = activityRef.get();
            if (activity != null) {
                Preference preference = activity.findPreference(ThreadPreferenceActivity.getSmartSortKey(login));
                if (preference != null) {
                    preference.setSummary(ThreadPreferenceActivity.EMPTY_STRING);
                }
            }
        }

        MetaThreadPreferenceCommandListener(PreferenceActivity activity, String login) {
            super(activity);
            this.activityRef = new WeakReference<>(activity);
            this.login = login;
        }
    }

    /**
     * On success the base class first saves the state locally, then this class logs the saved
     * state to analytics and clears the summary; on error it reports and clears. The promo flag is
     * never set on this path, so no promo event is sent from this screen.
     */
    private static class ToMyselfPreferenceCommandListener extends ToMyselfEnablingCommandListener {

        private final WeakReference<PreferenceActivity> activityRef;

        private void resetPreferenceSummary() {
            PreferenceActivity activity = activityRef.get();
            if (activity != null) {
                Preference preference = activity.findPreference(ThreadPreferenceActivity.getToMyselfKey(login));
                if (preference != null) {
                    preference.setSummary(ThreadPreferenceActivity.EMPTY_STRING);
                }
            }
        }

        @Override
        public void onSuccessUpdated() {
            super.onSuccessUpdated();

            Context context = activityRef.get();
            if (context != null) {
                // enabled is the value that was requested and has just been saved.
                String logValue = new OptionStateEvaluator().evaluate(enabled);
                MailAppDependencies.analytics(context).onToMyselfMetaThreadSavingPreferenceSuccess(logValue);
            }
            resetPreferenceSummary();
        }

        @Override
        public void onUpdateError() {
            super.onUpdateError();
            resetPreferenceSummary();
        }

        private ToMyselfPreferenceCommandListener(PreferenceActivity activity, String login, boolean enabled) {
            super(activity, login, enabled);
            this.activityRef = new WeakReference<>(activity);

        }
    }

    /**
     * promoEnabled starts false and is set only through markEnabledFromPromo, which enableToMyself
     * calls.
     */
    private static class ToMyselfEnablingCommandListener implements HelpersRepository.UpdateOperationListener {

        private boolean promoEnabled = false;

        private final WeakReference<Context> contextRef;
        protected final String login;
        protected final boolean enabled;

        void markEnabledFromPromo() {
            promoEnabled = true;
        }

        @Override
        public void onSuccessUpdated() {
            Context context = contextRef.get();
            if (context != null) {
                // The local to-myself state is written only on success, so a failed request leaves
                // the old stored value in place.
                saveToMyselfState(context, login, enabled);

                // The promo event fires only when the option was turned on through the promo path.
                if (enabled && promoEnabled) {
                    MailAppDependencies.analytics(context).onMetaThreadToMyselfEnabledFromPromoPlate();
                }
            }
        }

        @Override
        public void onUpdateError() {
            Context context = contextRef.get();
            if (context != null) {
                AppReporter.obtain(context)
                        .builder()
                        .withTextRes(R.string.meta_thread_to_myself_preference_sync_fail)
                        .report();
            }
        }

        private ToMyselfEnablingCommandListener(Context context, String login, boolean enabled) {
            this.contextRef = new WeakReference<>(context);
            this.login = login;
            this.enabled = enabled;
        }
    }

    /**
     * Maps an option state to its analytics value: true gives "turnon" and false gives "turnoff".
     */
    public static class OptionStateEvaluator implements LogEvaluator<Boolean> {

        @Override
        public String evaluate(Boolean input) {
            return input ? "turnon" : "turnoff";
        }

        @Override
        public boolean abort() {
            return false;
        }
    }

    /**
     * Sends the to-myself change and logs the requested state at once; the listener saves the
     * state and logs success when the server confirms.
     */
    private void setToMyselfOption(final String login, boolean toMyselfEnabled) {
        ToMyselfPreferenceCommandListener cmdListener = new ToMyselfPreferenceCommandListener(this, login, toMyselfEnabled);

        getDataManager().updateToMyselfMetaThreadOption(login, toMyselfEnabled, cmdListener);
        MailAppDependencies.analytics(this).onToMyselfOptionStateChanged(new OptionStateEvaluator().evaluate(toMyselfEnabled));
    }

    /**
     * Stores the to-myself state per login under MetaThreadType.TO_MYSELF; isToMyselfEnabled reads
     * the same entry.
     */
    public static void saveToMyselfState(final Context context, final String login, boolean toMyselfEnabled) {
        SmartSortLocalStorageImpl localStorage = new SmartSortLocalStorageImpl(context);
        localStorage.setEnabled(MetaThreadType.TO_MYSELF, login, toMyselfEnabled);

    }

    public static boolean isToMyselfEnabled(final Context context, String login) {
        SmartSortLocalStorageImpl localStorage = new SmartSortLocalStorageImpl(context);
        return localStorage.isEnabled(MetaThreadType.TO_MYSELF, login);
    }

    /**
     * Needs both the feature and the stored flag.
     */
    public static boolean isToMyselfAvailable(Context context, MailboxProfile profile) {
        return hasToMyselfFeature(profile, context) && isToMyselfEnabled(context, profile.getLogin());
    }

    /**
     * Resolves the login to its account through CommonDataManager, then applies the usual feature
     * and stored-flag checks.
     */
    public static boolean isThreadsAvailableForLogin(final Context context, String login) {
        return isThreadsAvailable(context, CommonDataManager.from(context).getAccount(login));
    }

    /**
     * Requires both the account feature and the remote config switch for showing the option in
     * settings.
     */
    private static boolean isToMyselfSettingAvailable(MailboxProfile profile, Configuration configuration, Context context) {
        boolean hasFeature = hasToMyselfFeature(profile, context);
        boolean enabledInSettings = configuration.getToMyselfMetaThreadConfig().isEnabledInSettings();

        return hasFeature && enabledInSettings;
    }

    private static boolean hasToMyselfFeature(MailboxProfile profile, Context context) {
        return new BaseMailboxContext(profile).isFeatureAvailable(MailFeature.TO_MYSELF_META_THREAD, context);
    }

    /**
     * Per-login key prefixes: the login is appended directly, and extractLoginFromKey strips them
     * off again.
     */
    private static final String THREAD_ENABLED_VALUE_KEY_PREFIX = "prefs_key_threads_enabled_value_";
    private static final String SMART_SORT_ENABLED_VALUE_KEY_PREFIX = "prefs_key_meta_threads_enabled_value_";

    /**
     * Used to clear the in-progress summaries.
     */
    private static final String EMPTY_STRING = "";

}
