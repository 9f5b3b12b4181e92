/*
 * Drives an abstract login screen: it inflates a layout chosen by a subclass, wires the login and
 * password fields, and suggests completions for the login field. Those suggestions come from
 * device accounts and, once the user types "@", from domains built out of resources, preferences
 * and an XML file. Arguments read in onCreate choose the service resources and the prefill state
 * that onCreateView then relies on. A login attempt runs validation, then a network check, then
 * proceedWithAuth, which picks an Authenticator.Type and calls authenticate. The OAuth, web, code
 * and password-restore flows hand off through the message callback or a custom tab. The stopped
 * flag follows onStart/onStop so that losing focus during teardown starts no completion or
 * relogin.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Pair;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.inject.Inject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.EmailServiceResources.MailServiceResources;
import ru.pelraro.auth.restore.RestorePasswordParams;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.auth.webview.CustomTabWebAuthNHelper;
import ru.pelraro.network.HostProviderWrapperImpl;
import ru.pelraro.ui.utils.DarkThemeUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.RandomStringGenerator;
import ru.pelraro.widget.DomainSuggestionsAdapter;

@AndroidEntryPoint
public abstract class BaseLoginScreenFragment extends Hilt_BaseLoginScreenFragment {

    /**
     * Debug logger for argument values, parsed XML tag names and the relogin flow.
     */
    private static final Log LOG = Log.getLog("BaseLoginScreenFragment");

    /**
     * Injected by Hilt; receives focus, check, error, sign-in, restore and password-visibility
     * events from the handlers below.
     */
    @Inject
    Analytics analytics;

    /**
     * Its adapter switches between emailAdapter (device accounts) and domainAdapter (addresses
     * built for the typed name), depending on whether the text contains "@".
     */
    protected AutoCompleteTextView loginField;
    protected EditText passwordField;

    protected View rootView;

    /**
     * Snapshot written by checkCredentials and passed to authenticate by startAuth2;
     * proceedWithAuth sets currentPassword to null for non-DEFAULT auth types.
     */
    protected String currentLogin;
    protected String currentPassword;
    /**
     * Read from the "add_account_login" argument; when it is non-empty it prefills the login
     * field, unless userLoggedOut is set.
     */
    protected String addAccountLogin;



    /**
     * Created in onCreateView; showToast and hideErrorAndAuth dereference it, so they must not run
     * before the view exists.
     */
    protected ErrorDelegate errorDelegate;
    private ru.pelraro.auth.EmailServiceResources.MailServiceResources serviceResources;
    /**
     * True from onStop until the next onStart; LoginFocusListener ignores loss of focus while it
     * is set.
     */
    private boolean stopped;

    /**
     * When true, fillLoginFromArgs leaves the login field empty even if addAccountLogin is
     * present.
     */
    protected boolean userLoggedOut;

    private final CompoundButton.OnCheckedChangeListener passwordToggleListener =
            (buttonView, isChecked) -> this.togglePasswordVisibility(buttonView, isChecked);
    private final LoginAccessibilityDelegate accessibilityDelegate = new LoginAccessibilityDelegate();

    private final AdapterView.OnItemClickListener itemClickListener =
            (parent, view, position, id) -> this.onSuggestionClicked(parent, view, position, id);

    /**
     * Submits from the keyboard: IME_NULL (hardware enter), DONE and NEXT all start a login
     * attempt.
     */
    protected TextView.OnEditorActionListener editorActionListener =
            (v, actionId, event) -> {
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Detaches itself before attempting, so a repeated key press cannot start a
                    // second attempt; resetEditorAction attaches it again on the failure paths.
                    v.setOnEditorActionListener(null);
                    attemptLogin();
                    return true;
                }
                // Any other action is left to the default handling of the view.
                return false;
            };


    /**
     * Stays null until the first "@" is typed; updateDomainSuggestions creates it and compares it
     * by identity with the adapter currently attached.
     */
    private DomainSuggestionsAdapter domainAdapter;
    private EmailSuggestionsAdapter emailAdapter;

    private boolean loginExisting;

    /**
     * Set by onAuthGenericError and used by the restore button to prefill the restore request.
     */
    private String lastFailedLogin;
    protected View restorePasswordView;
    private View passwordContainer;

    /**
     * Shows device account names and ellipsizes them in the middle, so both the start of a long
     * address and its domain stay visible.
     */
    private static class EmailSuggestionsAdapter extends ArrayAdapter<String> {

        public EmailSuggestionsAdapter(Context context, String[] users) {
            super(context, android.R.layout.simple_spinner_dropdown_item, users);
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            TextView view = (TextView) super.getView(position, convertView, parent);
            view.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            return view;
        }
    }

    /**
     * Returns a pair: first is an integer handed as the third constructor argument to
     * DomainSuggestionsAdapter, second is the ordered list of complete addresses.
     */
    public interface DomainSuggestionsBuilder {

        Pair<Integer, List<String>> build();
    }


    /**
     * Builds addresses in this order: enabled mutable domains, stable domains, the default domain,
     * then the XML domains; a LinkedHashSet keeps that order and drops duplicates.
     */
    private static class DomainSuggestionsBuilderImpl implements DomainSuggestionsBuilder {

        private final Context context;
        private final MailServiceResources serviceResources;
        /**
         * Shared scratch buffer; addDomain clears it after each use so the next address starts
         * empty.
         */
        final StringBuilder buffer;
        protected final String login;

        DomainSuggestionsBuilderImpl(Context context, String login, MailServiceResources serviceResources) {
            this.context = context;
            this.serviceResources = serviceResources;
            this.buffer = new StringBuilder();
            this.login = login;
        }

        private void addDomain(String host, Set<String> mails) {
            String recipient = buffer.append(login).append(host).toString();
            mails.add(recipient);
            buffer.setLength(0);
        }

        private Pair<Integer, Set<String>> buildStableDomains() {
            String hostList[] = context.getResources().getStringArray(serviceResources.getAdditionalStableDomains());
            Set<String> mails = new LinkedHashSet<>();
            List<String> mutableDomains = collectMutableDomains();
            // Counts only the enabled mutable domains plus five, and ignores the stable list. For
            // example, two enabled mutable domains give a count of 7.
            int count = mutableDomains.size() + 3 + 2;
            for (String host : mutableDomains) {
                addDomain(host, mails);
            }
            for (String host : hostList) {
                addDomain(host, mails);
            }
            return new Pair<>(count, mails);
        }

        private Pair<Integer, Set<String>> buildWithDefaultDomain() {
            Pair<Integer, Set<String>> result = buildStableDomains();
            // The default domain comes after the fixed lists; if it was already added, the set
            // keeps its earlier position.
            addDomain(serviceResources.getDefaultDomain(), result.second);
            return result;
        }

        /**
         * A mutable domain is kept only when the default SharedPreferences hold true under a key
         * equal to the domain string; a missing key counts as false.
         */
        private List<String> collectMutableDomains() {
            String[] domains = context.getResources().getStringArray(serviceResources.getAdditionalMutableDomains());
            List<String> mutaleDomains = new ArrayList<>(domains.length);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            for (String domain : domains) {
                if (preferences.getBoolean(domain, false)) {
                    mutaleDomains.add(domain);
                }
            }
            return mutaleDomains;
        }

        @Override
        public Pair<Integer, List<String>> build() {
            Pair<Integer, Set<String>> result = buildWithDefaultDomain();
            Set<String> set = result.second;

            // try-with-resources closes the XML parser even when parsing fails.
            try (XmlResourceParser xml = context.getResources().getXml(R.xml.domain_suggests)) {
                // Stops at the end of the document or at 100 entries, counting the entries added
                // before parsing began; with 100 or more fixed entries, no XML domain is added.
                while (xml.getEventType() != XmlPullParser.END_DOCUMENT && set.size() < 100) {
                    if (xml.getEventType() == XmlPullParser.START_TAG) {
                        String tagName = xml.getName();

                        LOG.d("tag value = " + tagName);
                        // The "name" attribute is read for every start tag but used only for
                        // "domain" tags.
                        String host = xml.getAttributeValue(null, "name");
                        if (tagName.equals("domain")) {
                            addDomain(host, set);
                        }
                    }
                    xml.next();
                }
            } catch (XmlPullParserException | IOException e) {
                LOG.d("error", e);
            }

            // Copying into an ArrayList keeps the order of the LinkedHashSet.
            List<String> mails = new ArrayList<>(set);

            return new Pair<>(result.first, mails);
        }
    }

    /**
     * Gathers device accounts for autocompletion; the TreeSet sorts them and removes duplicates.
     * For OTHER or MAILRU_DEFAULT, any account with a valid email name is taken; otherwise the
     * name must end with the default domain, compared without case. Accounts that belong to this
     * app are always excluded.
     */
    private String[] getMatchingAccountNames() {
        Set<String> userNameSet = new TreeSet<>();
        Context appContext = getActivity().getApplicationContext();
        final AccountManager accountManager = AccountManager.get(appContext);
        if (getServiceResources().equals(MailServiceResources.OTHER) || getServiceResources().equals(MailServiceResources.MAILRU_DEFAULT)) {
            for (Account account : accountManager.getAccounts()) {
                if (isValidEmail(account.name) && !isAppAccount(getActivity(), account.name)) {
                    userNameSet.add(account.name);
                }
            }
        } else {
            for (Account account : accountManager.getAccounts()) {
                if (account.name.toLowerCase().endsWith(getServiceResources().getDefaultDomain().toLowerCase()) && isValidEmail(account.name) && !isAppAccount(getActivity(), account.name)) {
                    userNameSet.add(account.name);
                }
            }
        }
        return userNameSet.toArray(new String[]{});
    }

    /**
     * Compares the given name with the app's own accounts without regard to case.
     */
    public static boolean isAppAccount(Context context, String account) {
        Account[] accounts = Authenticator.getAccountManagerWrapper(context).getAppAccounts();
        for (Account acc : accounts) {
            if (acc.name.toLowerCase().equals(account.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls setStartDrawable on passwordField, so passwordField must be assigned first, as
     * onCreateView does.
     */
    private void setupLoginField(View view) {
        loginField = (AutoCompleteTextView) view.findViewById(R.id.login);
        loginField.setDropDownHorizontalOffset(getResources().getDimensionPixelOffset(R.dimen.login_suggestions_dropdown_offset));
        loginField.setDropDownWidth(getResources().getDimensionPixelOffset(ru.pelraro.uikit.R.dimen.drop_down_item_width));
        if (isDomainPanelEnabled()) {
            setStartDrawable(loginField, R.drawable.ic_login_name);
            setStartDrawable(passwordField, R.drawable.ic_login_password);
            EditText activeSyncLoginField = (EditText) view.findViewById(R.id.active_sync_login);
            if (activeSyncLoginField != null) {
                setStartDrawable(activeSyncLoginField, R.drawable.ic_login_name);
            }
        }
        loginField.requestFocus();
    }

    /**
     * Returns false for null or empty input; otherwise the whole string must match
     * Patterns.EMAIL_ADDRESS.
     */
    public static boolean isValidEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            return emailPattern.matcher(email).matches();
        }
    }

    /**
     * A null transformation shows plain text. The caret position is read before the switch and set
     * back afterwards, so the cursor stays where it was.
     */
    private void togglePasswordVisibility(CompoundButton v, boolean isChecked) {
        int selection = passwordField.getSelectionStart();
        passwordField.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
        passwordField.setSelection(selection);
        analytics.loginViewPassword(isChecked);
    }

    protected DomainSuggestionsAdapter getDomainAdapter() {
        return domainAdapter;
    }

    protected MailServiceResources getServiceResources() {
        return serviceResources;
    }

    /**
     * Takes the resources from the domain of the typed login rather than from serviceResources; a
     * non-DEFAULT auth type selects the server-login error text.
     */
    protected int getLoginErrorTextId() {
        MailServiceResources resources = MailServiceResources.fromAccount(getLogin());
        return getAuthType(getLogin(), loginExisting) != Authenticator.Type.DEFAULT
                ? resources.getServerLoginErrorTextId()
                : resources.getInvalidLoginTextId();
    }

    protected int getInvalidLoginTextId() {
        return MailServiceResources.fromAccount(getLogin()).getInvalidLoginTextId();
    }

    /**
     * The base version ignores existingAccount and resolves the type from the login alone;
     * subclasses can override it.
     */
    protected Authenticator.Type getAuthType(String login, boolean existingAccount) {
        return Authenticator.resolveType(login, null);
    }

    protected ErrorDelegate createErrorDelegate(View view) {
        return new DefaultErrorDelegate((TextView) view.findViewById(R.id.error_login));
    }

    protected String getAuthUrl() {
        return getString(R.string.mail_code_auth_url);
    }

    protected View getPasswordContainer() {
        return passwordContainer;
    }

    protected boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkConnected(getActivity());
    }

    protected boolean isLoginExisting() {
        return loginExisting;
    }

    /**
     * Also stores the current login and password, which startAuth2 later passes on.
     */
    protected boolean checkCredentials() {
        currentLogin = getLogin();
        currentPassword = passwordField.getText().toString();

        return Authenticator.isValidCredentials(currentLogin, currentPassword);
    }

    /**
     * Valid credentials and a network connection lead to hideErrorAndAuth. Offline, the editor
     * listener is attached again and the toast is posted to the password field's queue. Invalid
     * input shows the failure message. loginCheck is logged in every case.
     */
    public void attemptLogin() {
        currentLogin = getLogin();
        currentPassword = passwordField.getEditableText().toString();
        if (checkCredentials()) {
            if (isNetworkAvailable()) {
                BaseToolbarActivity.hideKeyboard(getActivity());
                hideErrorAndAuth();
            } else {
                resetEditorAction();
                passwordField.post(new Runnable() {
                    @Override
                    public void run() {
                        showToast2(getString(R.string.mapp_restore_inet), true);
                    }
                });
            }
        } else {
            showLoginFailed();
            resetEditorAction();
        }
        analytics.loginCheck();
    }

    /**
     * Keeps the failed login for the restore button and formats the error text with it.
     */
    @Override
    public void onAuthGenericError(Bundle data) {
        resetEditorAction();
        lastFailedLogin = getLogin();
        showErrorMessage(getResources().getString(getLoginErrorTextId(), lastFailedLogin));
    }

    /**
     * Throws if the type's string is not an OAuth account type. The password passed on is whatever
     * currentPassword already holds.
     */
    public void startOAuth(Authenticator.Type type) {
        if (!isOAuthAccountType(type.toString())) {
            throw new IllegalStateException("Wrong auth type");
        }
        currentLogin = getLogin();
        if (isNetworkAvailable()) {
            BaseToolbarActivity.hideKeyboard(getActivity());
            startAuth2(type);
        } else {
            showToast2(getString(R.string.mapp_restore_inet), true);
        }
        analytics.loginCheck();
    }

    public void startWebAuth() {
        if (isNetworkAvailable()) {
            FragmentActivity activity = requireActivity();
            BaseToolbarActivity.hideKeyboard(activity);
            analytics.onStartWebAuthNAuthorization();
            CustomTabWebAuthNHelper customTabWebAuth = new CustomTabWebAuthNHelper(requireContext());
            customTabWebAuth.open(buildWebAuthUrl());
        } else {
            showToast2(getString(R.string.mapp_restore_inet), true);
        }
    }

    /**
     * Parameters are joined with "&", so the URL resource must already contain a query part. The
     * login is encoded with Uri.encode, and the dark flag appears as "true" or "false".
     */
    private String buildWebAuthUrl() {
        String url = getString(R.string.mail_code_auth_url);
        return url + "&client=mobile.app&email=" + Uri.encode(getLogin()) + "&dark=" + DarkThemeUtils.isDarkTheme(requireContext()) + "&forceWebAuthn=true&enableCustomHandler=true";
    }

    /**
     * Besides the toast, shows the message in the error view and clears the password field.
     */
    @Override
    protected void showToast(String message, boolean longMessage) {
        super.showToast(message, longMessage);
        errorDelegate.showError(message);
        passwordField.setText("");
    }

    /**
     * proceedWithAuth treats these three types as DEFAULT, so they go through password
     * authentication.
     */
    protected boolean isOAuthType(Authenticator.Type authType) {
        return (authType == Authenticator.Type.OUTLOOK_OAUTH) || (authType == Authenticator.Type.YAHOO_OAUTH) || (authType == Authenticator.Type.YANDEX_OAUTH);
    }

    protected void focusPasswordField() {
        passwordField.requestFocus();
        showKeyboard(passwordField);
    }

    /**
     * Logs in straight from the login field only when the credentials pass and the type is OAUTH;
     * otherwise focus moves to the password field.
     */
    protected void onLoginFieldDone() {
        if (checkCredentials() && getAuthType(getLogin(), loginExisting) == Authenticator.Type.OAUTH) {
            attemptLogin();
        } else {
            focusPasswordField();
        }
    }

    /**
     * The "other domain" entry keeps the user in the login field with the keyboard shown; any
     * other entry replaces the text and continues as if the login were done.
     */
    protected void onDomainSuggestionSelected(final int position) {
        if (loginField.getAdapter() != domainAdapter) {
            // Ignore clicks once the domain suggestions adapter is no longer attached
            return;
        }
        final String suggestion = domainAdapter.getItem(position);
        if (suggestion != null && suggestion.endsWith(getString(R.string.other_domain))) {
            showKeyboard(loginField);
        } else {
            loginField.setText(suggestion);
            onLoginFieldDone();
        }
    }

    protected boolean requestPasswordFocus() {
        return passwordField.requestFocus();
    }

    /**
     * Reports an empty domain to analytics when no login has been typed.
     */
    protected void showLoginFailed() {
        showToast2(getString(getInvalidLoginTextId()), true);
        String domain = TextUtils.isEmpty(getLogin()) ? "" : DomainUtils.getDomain(getLogin());
        analytics.loginError(domain);
    }

    protected void startAuth2(final Authenticator.Type type) {
        authenticate(currentLogin, currentPassword, type);
    }

    /**
     * SMS with the MY_COM account type shows a message and pops the back stack without
     * authenticating. OAuth types fall back to DEFAULT. Any other non-DEFAULT type clears the
     * password, so authenticate receives null.
     */
    protected void proceedWithAuth() {
        Authenticator.Type authType = getAuthType(getLogin(), loginExisting);
        if (authType == Authenticator.Type.SMS && this.getAccountType().equals(Authenticator.ValidAccountTypes.MY_COM.getValue())) {
            showErrorMessage2(getString(R.string.go_to_my_com_auth));
            getFragmentManager().popBackStack();
            return;
        }
        if (isOAuthType(authType)) {
            authType = Authenticator.Type.DEFAULT;
        }
        if (authType != Authenticator.Type.DEFAULT) {
            passwordField.setText("");
            currentPassword = null;
        }
        startAuth2(authType);
    }

    protected String getDomain() {
        return TextUtils.isEmpty(getLogin()) ? "" : DomainUtils.getDomain(getLogin());
    }

    @Keep
    protected String getLastFailedLogin() {
        return lastFailedLogin;
    }

    /**
     * The text is lowercased and trimmed, then passed to stripFragment; other methods compare
     * against this normalized value.
     */
    protected String getLogin() {
        return DomainUtils.stripFragment(loginField.getText().toString().toLowerCase().trim());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    /**
     * Needs a non-null arguments bundle. A missing boolean reads as false.
     */
    protected void readArguments() {
        addAccountLogin = getArguments().getString("add_account_login");
        LOG.d("LoginExtra: " + addAccountLogin);
        serviceResources = resolveServiceResources(getArguments().getString("EMAIL_SERVICE_TYPE"));
        loginExisting = getArguments().getBoolean("is_login_existing_account", false);
        userLoggedOut = getArguments().getBoolean("is_user_logged_out", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: passwordField is needed by setupLoginField, restorePasswordView by
        // setupListeners and the visibility update, and errorDelegate must exist before any error
        // is shown.
        rootView = inflater.inflate(getLayoutId(), container, false);
        passwordField = (EditText) rootView.findViewById(R.id.password);
        restorePasswordView = rootView.findViewById(R.id.restore_password);
        passwordContainer = rootView.findViewById(R.id.password_views_container);

        setupLoginField(rootView);
        setupListeners(rootView);
        resetEditorAction();

        // The account adapter is attached first; typing "@" later replaces it with the domain
        // adapter.
        String[] matchingAccountNames = getMatchingAccountNames();
        emailAdapter = new EmailSuggestionsAdapter(getActivity(), matchingAccountNames);
        loginField.setAdapter(emailAdapter);
        loginField.setOnItemClickListener(itemClickListener);

        errorDelegate = createErrorDelegate(rootView);

        setupPasswordToggle((CheckBox) rootView.findViewById(R.id.password_show));

        applyPasswordMaxLength();

        updateRestoreButtonVisibility();

        focusPasswordIfLoginPrefilled();

        startAuthFromIntent();

        return rootView;
    }

    /**
     * A prefilled login moves focus to the password field, even when userLoggedOut blocked the
     * prefill.
     */
    private void focusPasswordIfLoginPrefilled() {
        if (!TextUtils.isEmpty(addAccountLogin)) {
            fillLoginFromArgs();
            passwordField.requestFocus();
        }
    }

    /**
     * Replaces only the start (left) drawable and keeps the top, end and bottom drawables.
     */
    private void setStartDrawable(EditText editText, int startIcon) {
        final Drawable startDrawable = getContext().getDrawable(startIcon);
        final Drawable[] editTextCompoudDrawables = editText.getCompoundDrawables();
        editText.setCompoundDrawablesWithIntrinsicBounds(startDrawable,
                editTextCompoudDrawables[1], editTextCompoudDrawables[2], editTextCompoudDrawables[3]);
    }

    /**
     * Replaces any existing filters on the password field with a single length limit taken from
     * resources.
     */
    private void applyPasswordMaxLength() {
        final InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(getResources().getInteger(R.integer.password_max_length));
        passwordField.setFilters(filters);
    }

    private void updateRestoreButtonVisibility() {
        updateRestorePasswordVisibility(false);
    }

    /**
     * beforeTextChanged saves the previous text so typing can be told apart from deleting. Going
     * from "ivan" to "ivan@" builds domain suggestions; deleting "ivan@x" back to "ivan@" does
     * not. Text without "@" brings back the account adapter and its click handler.
     */
    private class LoginTextWatcher implements TextWatcher {
        private String lastText = "";

        private String getLastText() {
            return lastText;
        }

        private void setLastText(String lastText) {
            this.lastText = lastText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            setLastText(s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = s.toString();
            if (str.endsWith("@") && getLastText().length() < str.length()) {
                updateDomainSuggestions();
            } else if (!str.contains("@")) {
                loginField.setAdapter(emailAdapter);
                loginField.setOnItemClickListener(itemClickListener);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Handles loss of focus only while the fragment is neither removing nor stopped. A non-empty
     * login without "@" gets the default domain appended. A login with "@" logs in again only for
     * an existing account whose credentials pass and whose type is OAUTH. An empty login does
     * nothing.
     */
    private class LoginFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(final View view, final boolean hasFocus) {
            if (!hasFocus && !isRemoving() && !stopped) {
                final String login = getLogin();
                if (login.indexOf('@') == -1 && login.length() > 0) {
                    setDomain(getServiceResources().getDefaultDomain());
                } else {
                    boolean shouldTryLimit = !TextUtils.isEmpty(login) && login.contains("@");
                    if (shouldTryLimit) {
                        LOG.i("enter relogin flow");
                        final boolean relogin = checkCredentials() && getAuthType(login, loginExisting) == Authenticator.Type.OAUTH && isLoginExisting();
                        if (relogin) {
                            attemptLogin();
                            LOG.i("relogin after focus change");
                        }
                    }
                }
            }
            // Focus analytics is logged on every change, including gains and changes while
            // stopped.
            analytics.loginFocusLogin(hasFocus);
        }
    }

    private class LoginButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            attemptLogin();
            analytics.loginSignIn();
        }
    }

    private class DomainSuggestionsClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            onDomainSuggestionSelected(position);
        }
    }

    /**
     * Passes the last failed login, possibly null, to setLogin, which starts the restore flow.
     */
    public class RestorePasswordButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            setLogin(getLastFailedLogin());
            boolean hasLogin = !TextUtils.isEmpty(getLastFailedLogin());

            boolean hasLastFailedLogin = !TextUtils.isEmpty(getLastFailedLogin());

            analytics.loginRestorePassword(hasLogin, hasLastFailedLogin);
        }
    }

    /**
     * SHOW_FORCED shows the soft keyboard even though no touch requested it.
     */
    protected void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    protected LoginAccessibilityDelegate getAccessibilityDelegate() {
        return accessibilityDelegate;
    }

    /**
     * Lets the parent handle the message first, then dispatches it to the visitor supplied by the
     * subclass.
     */
    @Override
    public void onMessageHandle(Message message) {
        super.onMessageHandle(message);
        message.accept(getMessageVisitor());
    }

    protected abstract Message.Visitor getMessageVisitor();

    protected abstract int getLayoutId();

    protected abstract String getAccountType();

    /**
     * Visible only when the MAILRU service is selected and hasFocus is false; onCreateView passes
     * false.
     */
    protected void updateRestorePasswordVisibility(boolean hasFocus) {
        String currentService = getServiceResources().getService();
        boolean mailruServiceSelected = MailServiceResources.MAILRU.getService().equals(currentService);
        restorePasswordView.setVisibility(mailruServiceSelected && !hasFocus ? View.VISIBLE : View.GONE);
    }

    private void onPasswordFocusChanged(View view, boolean hasFocus) {
        analytics.loginFocusPassword(hasFocus, getLogin());
    }

    /**
     * The text watcher, and with it domain suggestions, is added only when the service shows the
     * domains panel; the focus, restore and sign-in handlers are always set.
     */
    private void setupListeners(View view) {
        if (getServiceResources().showDomainsPanel()) {
            loginField.addTextChangedListener(new LoginTextWatcher());
        }
        loginField.setOnFocusChangeListener(new LoginFocusListener());
        passwordField.setOnFocusChangeListener(this::onPasswordFocusChanged);
        restorePasswordView.setOnClickListener(new RestorePasswordButtonClickListener());
        view.findViewById(R.id.sign_in).setOnClickListener(new LoginButtonClickListener());
    }

    /**
     * Tolerates layouts without the checkbox. The -state_checked entry matches the unchecked
     * state, so each state gets its own icon.
     */
    protected void setupPasswordToggle(CheckBox passwordShown) {
        if (passwordShown != null) {
            passwordShown.setOnCheckedChangeListener(passwordToggleListener);
            StateListDrawable checkBoxGenericState = new StateListDrawable();
            checkBoxGenericState.addState(new int[]{android.R.attr.state_checked}, getContext().getDrawable(R.drawable.ic_login_hide_password_on_normal));
            checkBoxGenericState.addState(new int[]{-android.R.attr.state_checked}, getContext().getDrawable(R.drawable.ic_login_hide_password_off_normal));
            passwordShown.setButtonDrawable(checkBoxGenericState);
        }
    }

    protected void fillLoginFromArgs() {
        if (!TextUtils.isEmpty(addAccountLogin) && !userLoggedOut) {
            loginField.setText(addAccountLogin.trim());
        }
    }

    void setDomain(String domain) {
        final String login = getLogin();
        final int index = login.indexOf('@');
        String result;
        if (index < 0) {
            result = String.valueOf(login) + domain;
        } else {
            result = login.substring(0, index) + domain;
        }
        loginField.setText(result);
    }

    @Override
    public void onResume() {
        super.onResume();
        onAfterResume();
    }

    /**
     * Hook run after every resume; empty by default.
     */
    protected void onAfterResume(){}

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    protected boolean isDomainPanelEnabled() {
        return true;
    }

    @Override
    public void onStop() {
        // Set before super.onStop so focus changes fired during stopping are ignored.
        stopped = true;
        super.onStop();
    }

    protected DomainSuggestionsBuilder createDomainSuggestionsBuilder(String login, Context context) {
        return new DomainSuggestionsBuilderImpl(context, login, getServiceResources());
    }

    /**
     * A random 15-character string fills the password slot. The bundle goes out as a
     * START_CODE_AUTH message together with the auth URL and the source tag.
     */
    protected void startCodeAuth(String login) {
        Bundle data = new Bundle();
        data.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        data.putString(AccountManager.KEY_PASSWORD, RandomStringGenerator.generateString(15));
        data.putString("mailru_accountType", Authenticator.Type.DEFAULT.toString());
        data.putString("extra_url", getAuthUrl());
        data.putString("extra_from", getExtraFrom());
        getMessageCallback().onMessageHandle(new Message(Message.Id.START_CODE_AUTH, data));
    }

    protected abstract String getExtraFrom();

    protected MailServiceResources resolveServiceResources(String fromParameter){
        return MailServiceResources.fromString(fromParameter, getAccountType());
    }

    protected boolean isSuggestionsEnabled() {
        return true;
    }

    /**
     * Choosing a device account moves focus to the password field.
     */
    private void onSuggestionClicked(AdapterView parent, View view, int position, long id) {
        requestPasswordFocus();
    }

    protected void hideErrorAndAuth() {
        errorDelegate.hideError();
        proceedWithAuth();
    }

    /**
     * Stops with a toast when offline. Otherwise it builds the restore URL from the host provider,
     * adds an "email" parameter only for a non-empty login, stores a null login as "", and sends
     * START_RESTORE_PASSWORD.
     */
    public void setLogin(String login) {
        if (!isNetworkAvailable()) {
            showToast2(getString(R.string.mapp_restore_inet), true);
            return;
        }

        FragmentActivity activity = requireActivity();
        BaseToolbarActivity.hideKeyboard(activity);

        HostProviderWrapperImpl hostProviderWrapper = new HostProviderWrapperImpl(requireContext());
        String restoreUrl = hostProviderWrapper.getHostById(R.string.restore_password_url);
        Uri uri = Uri.parse(restoreUrl);
        if (!TextUtils.isEmpty(login)) {
            uri = uri.buildUpon()
                    .appendQueryParameter("email", login)
                    .build();
        }

        final Bundle data = new Bundle();
        String loginData = login == null ? "" : login;
        RestorePasswordParams restoreParams = RestorePasswordParams.INSTANCE;
        restoreParams.putRestoreUrl(uri, data);
        restoreParams.putRestoreLogin(loginData, data);

        getMessageCallback().onMessageHandle(new Message(Message.Id.START_RESTORE_PASSWORD, data));
    }

    protected void showErrorMessage2(final String message) {
        showToast2(message, false);
    }

    /**
     * Unlike showToast, hides the banner and leaves the error view and the password field
     * untouched.
     */
    protected void showToast2(final String message, boolean longMessage) {
        hideErrorBanner();
        Toast.makeText(getActivity(), message, longMessage ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing if the domain adapter is already attached or the fragment is detached. The
     * prefix is the text before the first "@"; text that is only "@" splits into no parts and
     * gives "".
     */
    protected void updateDomainSuggestions() {
        if (loginField.getAdapter() == domainAdapter) {
            return;
        }
        if (!this.isAdded()) {
            return;
        }
        String[] split = loginField.getEditableText().toString().split("@");
        String before = split.length > 0 ? split[0] : "";
        DomainSuggestionsBuilder builder = createDomainSuggestionsBuilder(before, getActivity());
        Pair<Integer, List<String>> domains = builder.build();
        domainAdapter = new DomainSuggestionsAdapter(getActivity(), domains.second, domains.first);
        loginField.setAdapter(domainAdapter);
        AdapterView.OnItemClickListener listener = new DomainSuggestionsClickListener();
        loginField.setOnItemClickListener(listener);
    }

    /**
     * Clears the listener, then attaches it only while the password field is visible, so a hidden
     * password field gets no submit action.
     */
    private void resetEditorAction() {
        if (passwordField != null) {
            passwordField.setOnEditorActionListener(null);
        }

        if (passwordField != null && passwordField.getVisibility() == View.VISIBLE) {
            passwordField.setOnEditorActionListener(editorActionListener);
        }
    }
}
