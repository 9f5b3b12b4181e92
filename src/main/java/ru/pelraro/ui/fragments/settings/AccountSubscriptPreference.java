package ru.pelraro.ui.fragments.settings;

import android.accounts.Account;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;

/**
 * Settings entry for one account's subscript (signature) text, stored in default shared
 * preferences under the key from getAccountKey.
 */
public class AccountSubscriptPreference extends EditTextPreference {

    private TextView summaryView;

    private String login;

    /**
     * Preference key for one account's subscript. For login "a" the key is "subscript-prefix-a".
     */
    public static String getAccountKey(String login) {
        return "subscript-prefix-" + login;
    }

    /**
     * Accounts whose stored "type" is SMS get a template filled with first name, last name, login,
     * app name and domain. All other accounts, including those with no stored type, get the plain
     * default text.
     */
    public static String getDefaultSubscript(Context context, String login) {
        AccountManagerWrapper accountManagerWrapper =
                Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        Account ac = new Account(login, "com.my.mail");
        String type = accountManagerWrapper.getUserData(ac, "type");
        // A non-empty stored type must be the name of an Authenticator.Type constant, or valueOf
        // throws.
        if (!TextUtils.isEmpty(type) && Authenticator.Type.SMS == Authenticator.Type.valueOf(type)) {
            return context.getString(R.string.sms_auth_default_subscript, getFirstName(context, login), getLastName(context, login),
                    login, context.getString(R.string.default_subscript_app_name), context.getString(R.string.main_domain));
        } else {
            return getDefaultSubscriptText(context);
        }
    }

    public static String getDefaultSubscriptText(Context context) {
        return context.getResources().getString(R.string.default_subscript, context.getString(R.string.default_subscript_app_name));
    }

    private static String getFirstName(Context context, String login) {
        Account ac = new Account(login, "com.my.mail");
        AccountManagerWrapper accountManagerWrapper =
                Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        return accountManagerWrapper.getUserData(ac, "account_key_first_name");
    }

    private static String getLastName(Context context, String login) {
        Account ac = new Account(login, "com.my.mail");
        AccountManagerWrapper accountManagerWrapper =
                Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        return accountManagerWrapper.getUserData(ac, "account_key_last_name");
    }

    public AccountSubscriptPreference(Context context, String login) {
        super(context);
        this.login = login;
        setLayoutResource(R.layout.subscript_preference);

    }

    /**
     * Nothing is written until the user edits the value. Until then every read rebuilds the
     * default from account data.
     */
    @Override
    public String getValue() {
        //noinspection deprecation
        return PreferenceManager.getDefaultSharedPreferences(getContext()).getString(getKey(), getDefaultSubscript(getContext(), login));
    }

    @Override
    public CharSequence getSummary() {
        // An empty string shows the "not set" placeholder instead of a blank summary.
        if (TextUtils.isEmpty(getValue())) {
            return getContext().getResources().getString(R.string.not_set);
        }
        return getValue();
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Triggers a rebind, so the summary text and its color follow the new value.
        notifyChanged();
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Relies on summaryView, which onCreateView captured before binding.
        updateSummaryColor();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View layout = super.onCreateView(parent);
        summaryView = (TextView) layout.findViewById(android.R.id.summary);
        return layout;
    }

    /**
     * Empty values use the secondary text color. Any other value uses the primary inverse color.
     */
    private void updateSummaryColor() {
        if (TextUtils.isEmpty(getValue())) {
            summaryView.setTextColor(ContextCompat.getColor(getContext(), ru.pelraro.ui.R.color.text_secondary));
        } else {
            summaryView.setTextColor(ContextCompat.getColor(getContext(), ru.pelraro.ui.R.color.text_primary_inverse));
        }
    }
}
