/*
 * Lets the user pick a mailbox account and then runs an Action for it, the Action being named by
 * the extra_action string extra. onCreate loads the accounts and may filter them by the
 * "acc_regexp" domain pattern. It then finishes when none remain, runs the action at once for a
 * single enabled account, or shows a list whose item clicks run the action. A VisibilityController
 * chosen by extra decides which accounts are enabled and supplies the footer text. Each Action
 * pairs a MailFeature with a target activity; the default apply forwards this activity's extras
 * plus the chosen login, and two constants override apply.
 */
package ru.pelraro.ui.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.filter.view.FiltersSettingsActivity;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.logic.navigation.PendingActionObserver;
import ru.pelraro.logic.navigation.executor.ActivityContextExecutor;
import ru.pelraro.logic.navigation.executor.ContextExecutor;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.auth.MailboxDomainRegexpPredicate;
import ru.pelraro.ui.auth.qr.LeelooPopupDialog;
import ru.pelraro.ui.auth.qr.popup.QrWebLoginConfirmPopup;
import ru.pelraro.ui.fragments.adapter.AccountChooserAdapter;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.ui.webview.AuthorizedWebViewActivity;
import ru.pelraro.ui.webview.ChangePasswordActivity;
import ru.pelraro.utils.Locator;

public class ChooseAccountActivity extends BaseMailActivity implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreate before any branch, so onDestroy can release it on every path, including
     * the early finishes.
     */
    private AccountChooserAdapter accountAdapter;
    /**
     * Resolved from an extra; it is ALL when the extra is absent or empty.
     */
    private VisibilityController visibilityController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast without an intent, since every later step reads its extras.
        if (getIntent() == null) {
            throw new IllegalArgumentException("Should specify Action");
        }
        // Null when the extra is absent; it is passed unchanged to both the filter predicate and
        // the adapter.
        Pattern defaultDomainRegexp = (Pattern) getIntent().getSerializableExtra("acc_regexp");
        initVisibilityController();

        List<MailboxProfile> accounts = CommonDataManager.from(getApplicationContext()).getAccounts();
        // Filtering defaults to true when the extra is missing. CollectionUtils.filter removes the
        // non-matching profiles from the list in place.
        boolean shouldFilterAccounts = getIntent().getBooleanExtra(
                getString(R.string.should_filter_domains), true);
        if(shouldFilterAccounts) {
            CollectionUtils.filter(accounts, new MailboxDomainRegexpPredicate(defaultDomainRegexp));
        }
        accountAdapter = new AccountChooserAdapter(this, visibilityController, Action.getMailFeature(getAction()), defaultDomainRegexp);
        accountAdapter.setAccounts(accounts);
        // True unless "allow_single_choose" is explicitly set to true.
        boolean shouldTransitionDirectly = !getIntent().getBooleanExtra("allow_single_choose", false);
        // With no accounts the activity just closes. With one enabled account and no
        // allow_single_choose, the action opens and this activity finishes without ever setting a
        // layout. Two accounts, or one disabled account, show the list.
        if (accounts.isEmpty()) {
            finish();
        } else if (accounts.size() == 1
                   && visibilityController.isEnabled(Authenticator.getAccountManagerWrapper(getApplication()), accounts.get(0).getLogin())
                   && shouldTransitionDirectly) {
            // false marks that the user did not pick an account themselves.
            trackActionViewed(false);
            openAction(accounts.get(0));
            finish();
        } else {
            showAccountList();
        }
    }

    @Override
    public void onDestroy() {
        accountAdapter.release();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Clicks on accounts the controller reports as disabled are ignored.
        if(visibilityController.isEnabled(Authenticator.getAccountManagerWrapper(getApplication()), accountAdapter.getItem(position).getLogin())) {
            trackActionViewed(true);
            openAction(accountAdapter.getItem(position));
        }
    }

    /**
     * Returns null when the extra is missing or empty. valueOf throws IllegalArgumentException for
     * a name that is not an Action constant.
     */
    private Action getAction() {
        final String actionStr = getIntent().getStringExtra(getString(R.string.extra_action));
        if (TextUtils.isEmpty(actionStr)) {
            return null;
        }
        return Action.valueOf(actionStr);
    }

    private void showAccountList() {
        // The layout is set only here, so the single-account and empty paths never inflate it.
        setContentView(R.layout.account_chooser);
        ListView listView = (ListView) findViewById(R.id.listView);
        int margin = getResources().getDimensionPixelSize(R.dimen.account_chooser_footer_margin);
        // The footer is added before setAdapter, which older ListView versions require. Passing
        // false makes it non-selectable, so item clicks reach only account rows.
        listView.addFooterView(createFooterView(this, visibilityController.getPermissionsStr(this), margin), new Object(), false);
        listView.setAdapter(accountAdapter);
        listView.setOnItemClickListener(this);
        setupToolbar();
        applyStatusBar();
        showHeader();
        trackActionSelected();
    }

    private void trackActionSelected() {
        // Only the listed actions send an event; the five security actions share one event that
        // carries the action name.
        switch (getAction()) {
            case MANAGE_SUBSCRIPTIONS:
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectViewByClickManageSubscriptionPref();
                break;
            case ADD_PHONE:
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectViewByClickAddPhonePref();
                break;
            case OAUTH:
            case GARAGE:
            case ACTION_LOG:
            case CHANGE_PASSWORD:
            case RECOVERY:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecuritySelectAccount(getAction().toString());
                break;
        }
    }

    private void trackActionViewed(boolean isAccountSelected) {
        // The "yes"/"no" value comes from the caller: a list click passes true, and the direct
        // single-account path passes false.
        switch (getAction()) {
            case ADD_PHONE:
                MailAppDependencies.analytics(getApplicationContext()).onAccountSelectedAddPhonePref(isAccountSelected ? "yes" : "no");
                break;
            case OAUTH:
            case GARAGE:
            case ACTION_LOG:
            case CHANGE_PASSWORD:
            case RECOVERY:
                MailAppDependencies.analytics(getApplicationContext()).sendAccountSecurityView(getAction().toString());
                break;
        }
    }

    private void openAction(MailboxProfile profile) {
        Action actionToOpen = getAction();
        // A null action opens nothing.
        if (actionToOpen != null) {
            actionToOpen.apply(this, profile);
        }
    }

    private void setupToolbar() {
        View shadow = findViewById(R.id.action_bar_shadow);
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("toolbar_text");
        // Falls back to the choose_account string when "toolbar_text" is missing or empty.
        toolbar.setTitle(TextUtils.isEmpty(title)?getString(R.string.choose_account):title);
        toolbar.setNavigationIcon(new ToolbarConfigurator()
                .createToolbarManagerWithVisibility(this, toolbar, shadow)
                .getConfiguration()
                .getBackIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initVisibilityController() {
        String controllerName = getIntent().getStringExtra(getString(R.string.extra_visibility_controller));
        if (TextUtils.isEmpty(controllerName)) {
            visibilityController = VisibilityController.ALL;
        } else {
            // valueOf throws for a name that is not a VisibilityController constant.
            visibilityController = VisibilityController.valueOf(controllerName);
        }
    }

    private void applyStatusBar() {
        StatusBarConfigurator.configure(this);
    }

    private void showHeader() {
        TextView headerTextView = (TextView) findViewById(R.id.header);
        String headerText = getIntent().getStringExtra("header_text");
        // The header is made visible only when "header_text" is non-empty.
        if(!TextUtils.isEmpty(headerText)) {
            headerTextView.setVisibility(View.VISIBLE);
            headerTextView.setText(headerText);
        }
    }

    /**
     * Inflates the footer without a parent and sets the given top margin on its text. The cast
     * requires that text view to sit inside a LinearLayout.
     */
    public static View createFooterView(Context context, String text, int margin) {
        View footer = LayoutInflater.from(context).inflate(R.layout.account_options_footer_view, null, false);
        TextView textView = (TextView) footer.findViewById(com.vk.qr.R.id.text);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.topMargin = margin;
        textView.setText(text);
        return footer;
    }

    /**
     * Each constant pairs a MailFeature, which may be null, with the activity that the default
     * apply starts.
     */
    public enum Action {
        EDIT_FOLDERS_LIST(MailFeature.EDIT_FOLDERS_LIST, FoldersSettingsActivity.class),
        FILTERS(MailFeature.FILTERS, FiltersSettingsActivity.class),
        DELETE_ACCOUNT(null, DeleteAccountActivity.class),
        CHANGE_PHONE(null, AccountPhoneSettingsActivity.class),
        PAYMENTS(MailFeature.PAYMENT_CENTER_ACCOUNT_MENU, AuthorizedWebViewActivity.class),
        ADD_PHONE(MailFeature.ADD_PHONE, AuthorizedWebViewActivity.class),
        RECOVERY(MailFeature.RECOVERY, AuthorizedWebViewActivity.class),
        CHANGE_PASSWORD(MailFeature.CHANGE_PASSWORD, ChangePasswordActivity.class),
        OAUTH(MailFeature.OAUTH, AuthorizedWebViewActivity.class),
        GARAGE(MailFeature.GARAGE, AuthorizedWebViewActivity.class),
        ACTION_LOG(MailFeature.ACTION_LOG, AuthorizedWebViewActivity.class),
        /**
         * Does not start its class. It resolves the "extra_url" extra through Navigator and runs
         * the resulting pending action on the main thread, with an executor whose extras carry the
         * chosen login.
         */
        MANAGE_SUBSCRIPTIONS(MailFeature.MANAGE_SUBSCRIPTIONS, AuthorizedWebViewActivity.class) {
            @Override
            public void apply(Activity activity, MailboxProfile profile) {
                ContextExecutor<Activity> contextExecutor = new ActivityContextExecutor(activity);
                contextExecutor.getExtras().putString("account_login", profile.getLogin());
                Locator
                        .from(activity)
                        .locate(Navigator.class)
                        .findPathFor(activity.getIntent().getStringExtra("extra_url"))
                        .observe(Schedulers.mainThread(), new PendingActionObserver(contextExecutor));
            }
        },
        /**
         * Has no feature and no target class. It puts the login into this activity's intent extras
         * and shows the QR web-login confirmation popup, which requires the activity to be a
         * FragmentActivity.
         */
        QR(null, null) {
            @Override
            public void apply(Activity settingsActivity, MailboxProfile profile) {
                final Bundle settingsExtras = settingsActivity.getIntent().getExtras();
                settingsExtras.putString("account_login", profile.getLogin());
                LeelooPopupDialog.showDialog((FragmentActivity) settingsActivity, QrWebLoginConfirmPopup.create(settingsExtras));
            }
        };

        private final MailFeature mMailFeature;
        private final Class<?> clazz;

        Action(MailFeature mailFeature, Class<?> clazz) {
            mMailFeature = mailFeature;
            this.clazz = clazz;
        }

        /**
         * Returns the action's feature, which is null for constants declared without one.
         */
        static MailFeature getMailFeature(Action action) {
            return action.mMailFeature;
        }

        /**
         * Example: extras of extra_action "CHANGE_PHONE" plus "toolbar_text" start
         * AccountPhoneSettingsActivity with toolbar_text and account_login. The action key is
         * removed so the target does not receive it.
         */
        public void apply(Activity activity, MailboxProfile account) {
            Intent intent = new Intent(activity, clazz);
            Bundle extras = new Bundle(activity.getIntent().getExtras());
            extras.remove(activity.getString(R.string.extra_action));
            intent.putExtras(extras);
            intent.putExtra("account_login", account.getLogin());
            activity.startActivity(intent);
        }
    }
}
