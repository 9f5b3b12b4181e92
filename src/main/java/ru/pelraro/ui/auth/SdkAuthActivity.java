/*
 * Hosts the SDK OAuth sign-in: it creates a MailSdkAuthPresenter and an account-selection dialog,
 * and extends the base activity's user agent. Dynamic strings and a web view hotfix are installed
 * before the base activity is created, and SDK logging is turned off afterwards. Resources are
 * taken from the application context.
 */
package ru.pelraro.ui.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.BaseAccountSelectionDialog;
import ru.pelraro.auth.BaseSdkAuthActivity;
import ru.pelraro.auth.SdkAuthPresenter;
import ru.pelraro.auth.sdk.MailRuAuthSdk;
import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.AccountChooserAdapter;
import ru.pelraro.ui.fragments.adapter.FilteredAccountChooserAdapter;
import ru.pelraro.ui.webview.UserAgentConfigurator;
import ru.pelraro.util.DarkThemeUtils;

public class SdkAuthActivity extends BaseSdkAuthActivity {

    /**
     * Account chooser dialog: the adapter gets the offered list and also the stored accounts from
     * CommonDataManager. The dialog itself is the item click listener.
     */
    public static class MailRuAccountSelectionDialog extends BaseAccountSelectionDialog {

        static BaseAccountSelectionDialog newInstance(ArrayList<String> list) {
            BaseAccountSelectionDialog dialog = new MailRuAccountSelectionDialog();
            dialog.setAccounts(list);
            return dialog;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            AccountChooserAdapter adapter = new FilteredAccountChooserAdapter(requireActivity(), accounts);
            CommonDataManager dataManager = CommonDataManager.from(getContext());
            adapter.setAccounts(dataManager.getAccounts());
            builder.setAdapter(adapter, this);
            builder.setTitle(R.string.choose_account);
            builder.setCancelable(true);
            AlertDialog dialog = builder.create();
            // Back and outside touches both dismiss the dialog.
            dialog.setCanceledOnTouchOutside(true);
            return dialog;
        }
    }

    /**
     * Resources lookups go to the application's resources rather than this activity's own.
     */
    @Override
    public Resources getResources() {
        Context context = getApplicationContext();
        return context.getResources();
    }

    @Override
    protected SdkAuthPresenter createPresenter(OAuthParams params) {
        return new MailSdkAuthPresenter(params, getLoginExtra(), this, getApplicationContext());
    }

    @Override
    protected DialogFragment createAccountDialog(List accounts) {
        // Copies the raw list into an ArrayList, the type the dialog's factory takes.
        return MailRuAccountSelectionDialog.newInstance(new ArrayList<>(accounts));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both are installed before super.onCreate, so they are in place before the base
        // activity's creation runs.
        DynamicStringsFactoryInstaller.install(this);
        DarkThemeUtils.applyWebViewHotfix(this);
        super.onCreate(savedInstanceState);

        MailRuAuthSdk authSdk = MailRuAuthSdk.getInstance();
        authSdk.setLoggingEnabled(false);
    }

    /**
     * Appends the app's part to the inherited user agent.
     */
    @Override
    protected String getUserAgent() {
        String userAgent = super.getUserAgent();
        userAgent = UserAgentConfigurator.addAppUserAgent(userAgent, this);
        return userAgent;
    }
}
