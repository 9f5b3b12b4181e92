package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.auth.AccountAuthStatusRequestCmd;
import ru.pelraro.logic.auth.AccountAuthType;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;

/**
 * PreferenceScreen show list all mailbox profiles with switch for control way authorization
 */
public class AuthTypePreferenceActivity extends BaseAccountPreferenceActivity {

    /**
     * Replaces the base observer, so account changes do not rebuild this screen. The list is built
     * once in onCreate.
     */
    private NoOpObserver noOpObserver = new NoOpObserver();

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shown until the auth status arrives. Cancelling it closes the screen. Touching outside
        // does not cancel it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                finish();
            }
        });
        progressDialog.setMessage(getString(R.string.loading_progress));
        progressDialog.show();

        MailAppDependencies.analytics(getApplicationContext()).defaultAuthTypeSettingsView();
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void addAccountCategory(PreferenceScreen preferenceScreen, MailboxProfile account, int position) {
        PreferenceCategory category = new PreferenceCategory(this);
        // Only the first category uses the pref_category_without_top layout.
        if (position == 0) {
            category.setLayoutResource(R.layout.pref_category_without_top);
        }
        category.setTitle(account.getLogin());
        preferenceScreen.addPreference(category);
        category.addPreference(createPreference(account));
    }

    /**
     * Starts disabled. AuthTypeStatusObserver enables it once the account's auth type is known.
     * Accounts without CHANGE_AUTH_TYPE get no change listener, so toggling them sends no request.
     */
    private Preference createPreference(MailboxProfile account) {
        Preference preference = new CheckBoxPreference(this);
        preference.setEnabled(false);
        preference.setKey(buildPreferenceKey(account.getLogin()));
        if (isAuthTypeSupported(account)) {
            preference.setOnPreferenceChangeListener(new PreferenceListener());
        }
        preference.setTitle(getString(R.string.auth_type_preference_title));
        return preference;
    }

    private String buildPreferenceKey(String login) {
        return "pref_key_code_auth_enabled_" + login;
    }

    /**
     * Inverse of buildPreferenceKey, whose prefix is 27 characters. For login "a" the key
     * "pref_key_code_auth_enabled_a" yields "a".
     */
    private String extractLogin(String authTypePrefKey) {
        return authTypePrefKey.substring(27);
    }

    private boolean isAuthTypeSupported(MailboxProfile account) {
        return new BaseMailboxContext(account).isFeatureAvailable(MailFeature.CHANGE_AUTH_TYPE, this);
    }

    @Override
    protected ResourceObserver getResourceObserver() {
        return noOpObserver;
    }

    @Override
    protected String getPreferenceTitle() {
        return getString(R.string.auth_type_preference_title);
    }

    @Override
    protected void onAccountsLoaded(List<MailboxProfile> account) {
        Context context = getApplicationContext();
        // Receives every loaded account and asks for their auth types in one request. The result
        // is handled on the main thread.
        new AccountAuthStatusRequestCmd(account, context)
                .execute(Locator.locate(context, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new AuthTypeStatusObserver(this));
    }

    private void requestAuthTypeChange(Context context, boolean isTwoWayAuth, String login) {
        CommonDataManager.from(context).changeAuthType(login, isTwoWayAuth, new AuthTypeChangeListener(this));
    }

    private void handleAuthTypeErrorResult(String login, boolean state) {
        resetSummary(login);
        AppReporter.obtain(this).builder()
                .withTextRes(R.string.network_error)
                .report();
        MailAppDependencies.analytics(getApplicationContext()).defaultAuthTypeSettingsError(state);
    }

    private void applyAuthTypeChange(String login, boolean isTwoWayAuth) {
        String key = buildPreferenceKey(login);
        CheckBoxPreference preference = (CheckBoxPreference) findPreference(key);
        // Writes the same key the checkbox uses, so the stored value and the shown state agree.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(key, isTwoWayAuth).apply();
        preference.setChecked(isTwoWayAuth);
        // Clears the "in progress" summary set when the change was requested.
        resetSummary(login);
        MailAppDependencies.analytics(getApplicationContext()).defaultAuthTypeSettingsAction(isTwoWayAuth);
    }

    private void resetSummary(String login) {
        Preference pref = findPreference(buildPreferenceKey(login));
        if (pref != null) {
            pref.setSummary("");
        }
    }

    /**
     * Holds the activity weakly so a pending request does not keep a finished screen alive. The
     * result is ignored if the activity is gone.
     */
    private static class AuthTypeStatusObserver extends SuccessObserver<Object> {
        WeakReference activityRef;

        public AuthTypeStatusObserver(AuthTypePreferenceActivity context) {
            activityRef = new WeakReference(context);
        }

        @Override
        public void onDone(Object result) {
            AuthTypePreferenceActivity ref = (AuthTypePreferenceActivity) activityRef.get();
            if (ref != null) {
                ref.progressDialog.dismiss();
                // The result maps login to auth type. Each login must have a checkbox built by
                // createPreference.
                Set<Map.Entry<String, AccountAuthType>> entries = ((Map<String, AccountAuthType>) result).entrySet();
                for (Map.Entry<String, AccountAuthType> item : entries) {
                    CheckBoxPreference preference = (CheckBoxPreference) ref.findPreference(ref.buildPreferenceKey(item.getKey()));
                    switch (item.getValue()) {
                        case SMS:
                            preference.setChecked(true);
                            preference.setEnabled(true);
                            break;
                        case PASSWORD:
                            preference.setChecked(false);
                            preference.setEnabled(true);
                            break;
                        // Unsupported accounts keep their current checked state but cannot be
                        // toggled.
                        case ACCOUNT_UNSUPPORTED:
                            preference.setEnabled(false);
                            break;
                        default:
                            // Any auth type not handled above is rejected.
                            throw new IllegalArgumentException();
                    }
                }
            }
        }
    }

    private class PreferenceListener implements Preference.OnPreferenceChangeListener {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // The summary shows progress until the server answers. The outcome is then applied, or
            // the summary is reset.
            preference.setSummary(R.string.thread_preference_sync_in_progress);
            requestAuthTypeChange(AuthTypePreferenceActivity.this, (Boolean) newValue, extractLogin(preference.getKey()));
            // Returning false keeps the checkbox unchanged. It is checked only after the server
            // confirms, in applyAuthTypeChange.
            return false;
        }
    }

    /**
     * Weak reference for the same reason as AuthTypeStatusObserver. A callback after the activity
     * is gone does nothing.
     */
    private static class AuthTypeChangeListener implements DataManager.AccountAuthTypeChangeListener {
        WeakReference activityRef;

        public AuthTypeChangeListener(AuthTypePreferenceActivity context) {
            activityRef = new WeakReference(context);
        }

        @Override
        public void onAuthTypeChanged(String login, boolean isTwoWayAuth) {
            AuthTypePreferenceActivity ref = (AuthTypePreferenceActivity) activityRef.get();
            if (ref != null) {
                ref.applyAuthTypeChange(login, isTwoWayAuth);
            }
        }

        @Override
        public void onAuthTypeChangeFailed(String login, boolean state) {
            AuthTypePreferenceActivity ref = (AuthTypePreferenceActivity) activityRef.get();
            if (ref != null) {
                ref.handleAuthTypeErrorResult(login, state);
            }
        }
    }

    private static class NoOpObserver extends ResourceObserver {}
}
