/*
 * Drives a multi-step login screen: it tells a View which Step to show, when to show progress and
 * which field to focus, and reacts to CodeAuthDelegate results to pick the next step. Typed logins
 * enter through onCredentialsEntered or onLoginSubmit and reach processLogin. processLogin
 * normalizes the domain and validates the address, then does one of three things: verifies the
 * account, hands OAuth types to LoginFlowInitiator, or asks CodeAuthDelegate for the second step.
 * The shared state is the current step, the entered login and the theme, and onSaveState and
 * onRestoreState carry these across recreation. A static stub view is held before attachView and
 * again after onDetach, so calls made in between go to the stub rather than to a null or stale
 * view.
 */
package ru.pelraro.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.Keep;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.CodeAuthDelegate;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.bind.SocialLoginInfoHolder;
import ru.pelraro.auth.loginactivity.CallbackHolder;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.logic.navigation.restoreauth.TwoStepAuthParams;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.request.SignupPrepareRequest;
import ru.pelraro.ui.auth.TwoStepAuthPresenter.View.Step;
import ru.pelraro.ui.auth.TwoStepAuthPresenter.View.Theme;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.utils.GooglePlayServicesUtil;
import ru.pelraro.utils.Locator;
import ru.pelraro.webcomponent.chrometabs.CustomTab;

public class TwoStepAuthPresenterImpl implements TwoStepAuthPresenter, CodeAuthDelegate.SecondStepAvailabilityListener, AnalyticsDelegate {
    /**
     * Shared placeholder that fills the view field whenever no real view is attached.
     */
    private static final View stubView = new StubView();

    protected final Context context;
    private LoginFlowInitiator loginFlowInitiator;
    private Theme theme;
    /**
     * Starts at LOGIN. showStep and navigateBack change it, and it is written into saved state and
     * into TwoStepAuthParams for a scheduled return.
     */
    protected Step step = Step.LOGIN;
    protected View view = stubView;
    /**
     * Stays null until processLogin accepts an address, restoreFromReturnParams gets a non-empty
     * login, or onRestoreState reads one back.
     */
    private String enteredLogin;
    private final DataManager dataManager;
    /**
     * Read once in the constructor, so later configuration changes do not affect this presenter.
     */
    private boolean forceVkAuthEnabled;
    private ForceVKIDAuthInteractor forceVkidAuthInteractor;

    protected TwoStepAuthPresenterImpl(Context context, LoginFlowInitiator loginFlowInitiator, Theme theme, ForceVKIDAuthInteractor forceVkidAuthInteractor) {
        this.context = context;
        this.loginFlowInitiator = loginFlowInitiator;
        this.theme = theme;
        dataManager = Locator.from(context).locate(CommonDataManager.class);
        // Both the remote social-login flag and the build variant must allow forced auth for this
        // to be true.
        forceVkAuthEnabled = ConfigurationRepository.from(context).getConfiguration().getSocialLoginConfig().isForceVkAuthEnabled() && BuildVariantHelper.supportsForceVkAuth();
        this.forceVkidAuthInteractor = forceVkidAuthInteractor;
    }

    /**
     * Returns true only when the extras decode to TwoStepAuthParams; in that case the stored step
     * name is shown again. A non-empty login is saved first so that showStep displays it.
     * Step.valueOf throws if the stored name matches no Step constant.
     */
    private boolean restoreFromReturnParams(String login, Bundle extras) {
        ReturnParams params = ReturnParams.fromBundle(extras);
        if (!TextUtils.isEmpty(login)) {
            enteredLogin = login;
        }
        if (params instanceof TwoStepAuthParams) {
            TwoStepAuthParams twoStepAuthParams = (TwoStepAuthParams) params;
            showStep(Step.valueOf(twoStepAuthParams.getStep()));
            return true;
        }
        return false;
    }

    /**
     * Schedules a return to this screen and packs the current step name, so
     * restoreFromReturnParams can reopen the same step later; onAuthSuccess cancels the scheduled
     * return.
     */
    private void startSessionRestore(Context context, String login) {
        boolean hasAccounts = AuthUtil.hasAppAccounts(context);
        TwoStepAuthParams params = new TwoStepAuthParams(step.name(), login, EmailServiceResources.MailServiceResources.MAILRU, Authenticator.Type.DEFAULT, hasAccounts);
        new SessionRestoreHelper(context).scheduleReturn(params);
    }

    /**
     * Shows progress, then requests signup data for the given bind type. On OK the response is
     * cached in SocialLoginInfoHolder, so onPasswordChanged can later rebuild the same bundle,
     * with the same keys, without a new request. Any other status only hides the progress.
     */
    private void requestSignupPrepare(final String socialBindType) {
        view.showProgress();
        new SignupPrepareRequest(getContext(), socialBindType, MigrateToPostUtils.isMigrateToPost12146Enabled(context))
                .execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.immediate(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus status) {
                        if (status instanceof CommandStatus.OK) {
                            SignupPrepareRequest.Response response = (SignupPrepareRequest.Response) status.getData();

                            SocialLoginInfoHolder.setPrepareResponse(response);
                            Bundle bundle = new Bundle();
                            bundle.putString("signup_token", response.getSignupToken());
                            bundle.putSerializable("known_fields", response.getKnownFields());
                            bundle.putBoolean("after_social_reg", true);
                            bundle.putString("social_bind_type_key", socialBindType);
                            view.hideProgress();
                            view.restoreState(bundle);
                        } else {
                            view.hideProgress();
                        }
                    }
                });
    }

    /**
     * Re-shows the current step instead of advancing, then logs the error against that same step.
     */
    private void showInvalidCredentials() {
        showStep(step);
        view.showNextStep(step);
        MailAppDependencies.analytics(getContext()).loginError("invalid_login_or_password", getCurrentStep().toString());
    }

    private void showPasswordOrCodeStep() {
        // With code auth disabled, only the plain password step is shown; otherwise
        // showPasswordWithSms picks the SMS layout from the button position.
        if (!getTwoStepAuthConfig().isCodeAuthEnabled()) {
            showStep(Step.PASSWORD);
        } else {
            showPasswordWithSms();
        }
    }

    private void launchLoginFlow() {
        loginFlowInitiator.startRestore();
    }

    @Keep
    private Step getCurrentStep() {
        return step;
    }

    /**
     * The outcome arrives later, through the listener methods this class implements, because this
     * presenter is passed as the listener.
     */
    private void startCodeAuth(String login, boolean isLogin) {
        new CodeAuthDelegate(context, MigrateToPostUtils.isMigrateToPost12153Enabled(context))
                .checkSecondStep(login, this, isLogin, forceVkAuthEnabled);
    }

    private String appendDefaultDomain(String login) {
        if (!TextUtils.isEmpty(login) && !login.contains("@")) {
            login += EmailServiceResources.MailServiceResources.MAILRU_DEFAULT.getDefaultDomain();
            view.showInfo(login);
        }
        return login;
    }

    /**
     * Read from the repository on every call, so each decision uses the current configuration.
     */
    private Configuration.TwoStepAuth getTwoStepAuthConfig() {
        return ConfigurationRepository.from(getContext()).getConfiguration().getTwoStepAuth();
    }

    private Configuration.WebAuthNConfig getWebAuthNConfig() {
        return ConfigurationRepository.from(getContext()).getConfiguration().getWebAuthNConfig();
    }

    /**
     * From LOGIN the screen is dismissed. From any other step it jumps straight to LOGIN and keeps
     * the entered login in view.
     */
    private void navigateBack() {
        switch (step) {
            case LOGIN:
                view.dismiss();
                break;
            default:
                step = Step.LOGIN;
                view.showStepWithMessage(getEnteredLogin(), step);
        }
    }

    private void trackSignInAction(String status, String login) {
        MailAppDependencies.analytics(getContext())
                .loginActionSignIn(getCurrentStep().toString(), status, login);
    }

    /**
     * Clears the custom-tab flag so a later onOptionsAvailable may open the tab again. Immediate
     * auth is checked first, then restore, then password. For example, isImmediateAuth=false,
     * isRestoreEnabled=false and isPasswordAllowed=true give PASSWORD.
     */
    private void chooseAuthStep(boolean isPasswordAllowed, boolean isRestoreEnabled, boolean isImmediateAuth) {
        CallbackHolder.INSTANCE.setCustomTabOpen(false);
        if (isImmediateAuth) {
            if (getTwoStepAuthConfig().isImmediateCodeAuthEnabled()) {
                showImmediateCodeAuth();
            } else {
                showPasswordOrCodeStep();
            }
        } else if (isRestoreEnabled) {
            showPasswordOrCodeStep();
        } else if (isPasswordAllowed) {
            showStep(Step.PASSWORD);
        } else {
            showStep(Step.PASSWORD_WITHOUT_RESTORE);
        }
    }

    /**
     * Changes only the title and analytics; the step field is left as it was.
     */
    private void showImmediateCodeAuth() {
        view.showTitle(getEnteredLogin());
        MailAppDependencies.analytics(getContext()).loginActionImmediateCodeAuth();
    }

    protected void showPasswordWithSms() {
        // TOP gives the normal SMS layout; any other position gives the reversed one.
        if (getTwoStepAuthConfig().getLoginButtonPosition() == Configuration.TwoStepAuth.LoginButtonPosition.TOP) {
            showStep(Step.PASSWORD_WITH_SMS);
        } else {
            showStep(Step.PASSWORD_WITH_SMS_REVERSED);
        }
    }

    /**
     * Records the step and tells the view in one place, so the field and the screen stay in step;
     * the login shown has its fragment removed by DomainUtils.
     */
    protected void showStep(Step step) {
        this.step = step;
        view.showStepWithMessage(DomainUtils.stripFragment(enteredLogin), step);
        MailAppDependencies.analytics(getContext()).passAuthView("MAILRU", step.toString());
    }

    /**
     * An empty login only redraws the current step. A non-empty one goes through the full
     * processLogin path with a null status.
     */
    protected void submitLogin(String login) {
        if (!TextUtils.isEmpty(login)) {
            onCredentialsEntered(login, null);
        } else {
            showStep(step);
        }
    }

    /**
     * Switches to the first valid account when the current profile is no longer valid.
     */
    public void selectValidAccount() {
        MailboxProfile profile = dataManager.getMailboxContext().getProfile();
        if (profile == null) {
            return;
        }
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        // Returns early while the current profile is still valid. Otherwise the first valid
        // account in dataManager order is selected, and if none is valid nothing changes.
        if (MailboxProfileUtils.isValid(profile, accountManagerWrapper)) {
            return;
        }
        for (MailboxProfile account : dataManager.getAccounts()) {
            if (MailboxProfileUtils.isValid(account, accountManagerWrapper)) {
                dataManager.setAccount(account);
                break;
            }
        }
    }

    @Override
    public void start() {
        // Logs a back action with the "toolbar" source and steps back; retry does the same with
        // the "system" source.
        MailAppDependencies.analytics(getContext()).authNavigationBackAction(getCurrentStep().toString(), "toolbar");
        navigateBack();
    }

    @Override
    public void setLoginEnabled(boolean enabled) {
        // Focus goes to the login field only on LOGIN; every later step focuses the password
        // field.
        if (enabled) {
            if (step == Step.LOGIN) {
                view.focusField(FocusedField.LOGIN);
            } else {
                view.focusField(FocusedField.PASSWORD);
            }
        } else {
            view.hideKeyboard();
        }
    }

    @Override
    public void onLoginSubmit(final String login, String status, boolean isLogin) {
        // Unlike onCredentialsEntered, this passes isLogin through processLogin to
        // CodeAuthDelegate.
        trackSignInAction(status, login);
        processLogin(login, isLogin);
    }

    @Override
    public void onBackPressed() {
        MailAppDependencies.analytics(getContext()).loginActionSignIn(getCurrentStep().toString(), "", getEnteredLogin());
    }

    @Override
    public void onLoginChanged(String login) {
        view.setLogin(login);
        String currentStep = getCurrentStep().toString();
        // Empty input counts as not an email without running the pattern.
        boolean isEmail = !login.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(login).matches();
        MailAppDependencies.analytics(getContext()).createMailAccActionClick(currentStep, isEmail);
    }

    @Override
    public void onNoSecondStep() {
        view.hideProgress();
        showStep(Step.PASSWORD_WITHOUT_RESTORE);
    }

    @Override
    public void onPasswordChanged(String socialBindType) {
        // A cached prepare response restores the view state at once; a network request is made
        // only when nothing is cached.
        final SignupPrepareRequest.Response cachedResponse = SocialLoginInfoHolder.getPrepareResponse();
        if (cachedResponse != null) {
            Bundle bundle = new Bundle();
            bundle.putString("signup_token", cachedResponse.getSignupToken());
            bundle.putSerializable("known_fields", cachedResponse.getKnownFields());
            bundle.putBoolean("after_social_reg", true);
            bundle.putString("social_bind_type_key", socialBindType);
            view.restoreState(bundle);
        } else {
            requestSignupPrepare(socialBindType);
        }
    }

    @Override
    public Theme getTheme() {
        return theme;
    }

    @Override
    public void onAuthResult(String login, Bundle extras) {
        // A login already entered on this screen takes precedence over the argument. If the extras
        // hold no TwoStepAuthParams, that login is submitted again.
        final String origLogin = enteredLogin != null ? enteredLogin : login;
        if (!restoreFromReturnParams(origLogin, extras)) {
            submitLogin(origLogin);
        }
    }

    @Override
    public void onError(CommandStatus status) {
        view.hideProgress();
        // Stays 0 unless the status is ERROR and carries Integer data.
        int errorCode = 0;
        boolean isVkDomain = enteredLogin.endsWith("vk.com");
        boolean isVkAuthError = status instanceof CommandStatus.ERROR && status.hasData();

        if (isVkAuthError) {
            Object data = status.getData();
            if (data instanceof Integer) {
                errorCode = (int) data;
            }
        }

        // VK logins failing with code 200 are redirected to VK authorization
        boolean isErrorApplicationNotFound = isVkDomain && errorCode == 200;

        // For example, a login ending in the checked suffix that fails with code 200 goes to
        // onPasswordAuth; code 200 on another domain, or any other code, shows PASSWORD.
        if (isErrorApplicationNotFound) {
            onPasswordAuth();
        } else {
            showStep(Step.PASSWORD);
        }
    }

    @Override
    public void attachView(View view) {
        this.view = view;
    }

    @Override
    public void onAuthTypeAvailable(Authenticator.Type type) {
        view.hideProgress();
        // When the config says to use provider info, the resolved type is handed to
        // LoginFlowInitiator; otherwise the screen falls back to PASSWORD_WITHOUT_RESTORE.
        if (getTwoStepAuthConfig().isUseProviderInfo()) {
            loginFlowInitiator.startAuth(type);
        } else {
            showStep(Step.PASSWORD_WITHOUT_RESTORE);
        }
    }

    @Override
    public void onCredentialsEntered(String login, String status) {
        trackSignInAction(status, login);
        processLogin(login, false);
    }

    @Override
    public void reportEvent(int errorCode) {
        MailAppDependencies.analytics(getContext()).loginError(String.valueOf(errorCode), getCurrentStep().toString());
    }

    @Override
    public void onLoginEntered(String login) {
        // Puts the stored login back in the field rather than the argument; the argument only
        // feeds the analytics flag for whether it was empty.
        view.setLogin(getEnteredLogin());
        MailAppDependencies.analytics(getContext())
                .loginActionRestorePassword(TextUtils.isEmpty(login), TextUtils.isEmpty(getEnteredLogin()),
                        getCurrentStep().toString(), getEnteredLogin());
    }

    @Override
    public void onDomainAllowed() {
        view.hideProgress();
        showStep(Step.PASSWORD);
    }

    @Override
    public void onSmsRequested() {
        MailAppDependencies.analytics(getContext()).loginActionMissclick(getCurrentStep().toString());
    }

    @Override
    public void onNotFound() {
        view.hideProgress();
        showInvalidCredentials();
    }

    @Override
    public void onCodeEntered(String code) {
        Context context = getContext();

        // Schedules a return only when there is a context and a non-empty value; processLogin also
        // calls this with the normalized login.
        if (context != null && !TextUtils.isEmpty(code)) {
            startSessionRestore(context, code);
        }
    }

    @Keep
    /* package */ String getEnteredLogin() {
        return enteredLogin;
    }

    @Override
    public void reportScreenView() {
        MailAppDependencies.analytics(getContext()).loginError("invalid_login_or_password", getCurrentStep().toString());
    }

    @Override
    public void onRegisterClick() {
        view.showTitle(getEnteredLogin());
        MailAppDependencies.analytics(getContext()).oneTimeCodeActionClick();
    }

    @Override
    public void onEmailAuth() {
        view.hideProgress();
        showPasswordOrCodeStep();
    }

    @Override
    public void onPasswordAuth() {
        view.hideProgress();
        // Buttons are enabled exactly when forced auth is on, and disabled otherwise.
        view.setButtonsEnabled(forceVkAuthEnabled);
    }

    @Override
    public void retry() {
        MailAppDependencies.analytics(getContext()).authNavigationBackAction(getCurrentStep().toString(), "system");
        navigateBack();
    }

    @Override
    public void onOptionsAvailable(boolean isPasswordAllowed, boolean isRestoreEnabled, boolean isImmediateAuth) {
        view.hideProgress();
        Context ctx = getContext();
        // The custom-tab route needs four things: WebAuthN enabled, the code-auth URL openable in
        // a custom tab, Play services available, and no tab already marked open. If any is
        // missing, chooseAuthStep runs and clears that mark.
        boolean chrometabsSupport = CustomTab.canOpenUrl(ctx.getString(com.my.mail.R.string.mail_code_auth_url), ctx);
        boolean playServicesEnabled = GooglePlayServicesUtil.isPlayServicesAvailable(getContext());

        if (getWebAuthNConfig().isWebAuthEnabled() && chrometabsSupport && playServicesEnabled && !CallbackHolder.INSTANCE.getCustomTabOpen()) {
            loginFlowInitiator.startRegistration();
        } else {
            chooseAuthStep(isPasswordAllowed, isRestoreEnabled, isImmediateAuth);
        }
    }

    @Override
    public void onSmsAuth() {
        view.hideProgress();
        // Same branching as the immediate-auth case in chooseAuthStep, but the custom-tab flag is
        // not reset.
        if (getTwoStepAuthConfig().isImmediateCodeAuthEnabled()) {
            showImmediateCodeAuth();
        } else {
            showPasswordOrCodeStep();
        }
    }

    public Context getContext() {
        return context;
    }

    /**
     * The login succeeded, so the return to this screen scheduled by onCodeEntered is dropped.
     */
    @Override
    public void onAuthSuccess() {
        new SessionRestoreHelper(context).cancelReturnWork();
    }

    @Override
    public void onDetach() {
        // Points back to the stub so later callbacks no longer reach the detached view.
        this.view = stubView;
    }

    @Override
    public void onRestoreState(Bundle savedInstanceState) {
        // A null bundle keeps the current values; the keys must match those written in
        // onSaveState.
        if (savedInstanceState != null) {
            step = (Step) savedInstanceState.getSerializable("step");
            enteredLogin = savedInstanceState.getString("login");
            theme = (Theme) savedInstanceState.getSerializable("theme");
        }
    }

    @Override
    public void onSaveState(Bundle out) {
        out.putSerializable("step", step);
        out.putSerializable("theme", theme);
        out.putString("login", enteredLogin);
    }

    /**
     * Success starts code auth with isLogin false. An error redraws the current step directly on
     * the view, so neither the step field nor analytics change.
     */
    protected void verifyAccount(final String login) {
        view.showProgress();
        dataManager.setAccountStatus(login, new DataManager.OnCompleteStatusListener() {
            @Override
            public void onError() {
                view.hideProgress();
                view.showStep(step);

            }

            @Override
            public void onSuccess() {
                startCodeAuth(login, false);
            }
        });
    }

    protected void trackSignInWithFlag(boolean isLogin, String status, String login) {
        MailAppDependencies.analytics(getContext())
                .loginActionSignIn(getCurrentStep().toString(), isLogin, status, login);
    }

    /**
     * Variants that do not require verification first append the default domain and schedule a
     * return for the result. The address, with its fragment removed, must validate before
     * enteredLogin is stored.
     */
    protected void processLogin(final String login, boolean isLogin) {
        String realLogin = login;
        if (!BuildVariantHelper.requiresAccountVerification()) {
            realLogin = appendDefaultDomain(login);
            onCodeEntered(realLogin);
        }
        if (!Authenticator.MailAddressValidator.isValid(DomainUtils.stripFragment(realLogin))) {
            showInvalidCredentials();
        } else {
            enteredLogin = realLogin;
            // Verification variants go only through verifyAccount. The domain check below uses the
            // original login, not the normalized one.
            if (BuildVariantHelper.requiresAccountVerification()) {
                verifyAccount(realLogin);
            } else if (!DomainUtils.isMyComDomain(login) || !BuildVariantHelper.blocksMyComDomains()) {
                // While a VKID personal-card auth is in progress, processing stops here without
                // progress or a step change.
                boolean isVKIDPersonalCardAuthInProgress = ConfigurationRepository.from(context).getConfiguration().isEnableForceAuthByVKID() && forceVkidAuthInteractor.getAuthState().getValue() instanceof ForceVKIDAuthInteractor.VkIdAuthState.VKIDAuthPersonalState;
                if (isVKIDPersonalCardAuthInProgress) return;
                Authenticator.Type authType = Authenticator.resolveType(realLogin, null);
                // OAuth types other than VK_CONNECT go to LoginFlowInitiator; every other type
                // starts code auth with progress shown.
                boolean isOauth = authType.isOAuth() && authType != Authenticator.Type.VK_CONNECT;
                if (isOauth) {
                    launchLoginFlow();
                } else {
                    view.showProgress();
                    startCodeAuth(realLogin, isLogin);
                }
            } else {
                view.showUnsupportedDomain();
            }
        }
    }

}
