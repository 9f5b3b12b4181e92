/*
 * Runs a two-step sign-in screen: a first step with a login field, then a password step showing
 * the entered login and its avatar. A presenter, made in onCreate and also used as the analytics
 * sink, is attached in onCreateView and detached in onDestroyView, and calls back through the View
 * methods here. Each presenter Step maps to a ScreenState in an EnumMap filled by the constructor;
 * showStepWithMessage stores the login before the chosen state lays out the views. Messages go
 * through TwoStepLoginMessageVisitor, which can swap this fragment for MailLoginScreenFragment.
 * The host must implement MyComInitiator, or onAttach throws.
 */
package ru.pelraro.ui.auth;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.textfield.TextInputLayout;
import com.my.mail.R;

import java.util.EnumMap;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseLoginScreenFragment;
import ru.pelraro.auth.BaseMessageVisitor;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.DefaultErrorDelegate;
import ru.pelraro.auth.ErrorDelegate;
import ru.pelraro.auth.LoginActivity;
import ru.pelraro.auth.Message;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.authorizesdk.domain.models.NewAuthSdkConfig;
import ru.pelraro.authorizesdk.presentation.loginactivity.StartRegistrationCompanion;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.imageloader.AvatarSize;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.network.HostProviderWrapperImpl;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.ui.SocialAuthButtonsView;
import ru.pelraro.ui.auth.universal.forceauthorizationbyvkid.ForceVKIDAuthInteractor;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.view.OnBackPressedCallback;
import ru.pelraro.ui.view.FontButton;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.KeyboardVisibilityHelper;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.feature.reversed.matching.MatchingExtKt;

public class MailTwoStepLoginScreenFragment extends BaseLoginScreenFragment
        implements TwoStepAuthPresenter.View, OnBackPressedCallback, TwoStepAuthPresenter.LoginFlowInitiator {

    /**
     * Callback the host context must provide. onAttach enforces it, and clearPassword invokes it,
     * so that branch of showError2 hands registration to the host.
     */
    public interface MyComInitiator {
        void onRegistrationRequested();
    }

    private static final Log log = Log.getLog("MailTwoStepLoginScreenFragment");

    /**
     * Read only once, when createPresenter runs in onCreate; anything assigned after that never
     * reaches the presenter.
     */
    public ForceVKIDAuthInteractor forceVkidAuthInteractor;

    /**
     * Bound to the main looper so delayed focus requests touch views on the UI thread; onDetach
     * clears it so none fire after detaching.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled by initScreenStates from the constructor. The field initializer has already run, so
     * the map exists. A subclass override of initScreenStates runs before that subclass's own
     * field initializers.
     */
    protected EnumMap screenStates = new EnumMap<>(TwoStepAuthPresenter.View.Step.class);
    protected TwoStepAuthPresenter presenter;
    /**
     * Holds the same object as presenter, because of the chained assignment in onCreate;
     * onAuthError reports error codes through it.
     */
    private AnalyticsDelegate analyticsDelegate;
    protected KeyboardVisibilityHelper keyboardVisibilityHelper;
    /**
     * Installed only by LoginScreen; PasswordScreen replaces it with null, so the add-account row
     * reacts to the keyboard on the first step alone.
     */
    protected KeyboardVisibilityHelper.KeyboardVisibilityListener keyboardVisibilityListener =
            new HideCreateAccountListener();
    protected View twoStepLoginLayout;
    private View passwordLayout;
    private ImageView userAvatarView;
    protected View addAccountContainer;
    protected View signInSmsButton;
    protected SocialAuthButtonsView socialAuthButtons;
    private TextView userEmailView;
    private ViewGroup loginButtonsContainer;
    /**
     * Tapping the user container or the title image area asks the presenter for SMS sign-in.
     */
    private final View.OnClickListener userClickListener = (view) -> presenter.onSmsRequested();
    protected final View.OnClickListener addAccountClickListener = (view) -> onAddAccountClick();
    private final View.OnClickListener proceedClickListener = (view) -> onProceedClick();
    protected FontButton proceedToPassButton;
    /**
     * Sends the login of the last failed attempt back to the presenter as if the user had just
     * entered it.
     */
    protected final View.OnClickListener restoreClickListener =
            (view) -> presenter.onLoginEntered(getLastFailedLogin());
    /**
     * Bound to the first-step error view; the password step reports through the base errorDelegate
     * instead.
     */
    protected ErrorDelegate loginErrorDelegate;
    private final View.OnClickListener signInClickListener = (view) -> onSignInClick(view);
    private MyComInitiator myComInitiator;

    public MailTwoStepLoginScreenFragment() {
        initScreenStates();
    }

    @Override
    protected int getLayoutId() {
        // Depends on the presenter, which exists only after onCreate, so this must not be called
        // earlier.
        return this.presenter.getTheme().getLayoutId();
    }

    protected boolean isLoginScreenForBind() {
        return getArguments() != null
                && getArguments().getBoolean("login_screen_for_bind", false);
    }

    protected String getSocialServiceType() {
        // The result is "vkontakte" only when the arguments mark a launch from the VK app bundle;
        // otherwise null is passed on to onCredentialsEntered.
        return MatchingExtKt.isFromVkAppBundle(getArguments()) ? "vkontakte" : null;
    }

    @Override
    protected String getAuthUrl() {
        String result = Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration().getTwoStepAuth().getImmediateCodeAuthUrl();
        // Non-production builds take the code auth host from preferences
        if (!HostProviderWrapperImpl.isProductionHost) {
            result = new PreferenceHostProvider(getActivity().getApplicationContext(), "code_auth",
                    R.string.mail_api_default_scheme, R.string.mail_code_auth_url).getHost();
        }
        return result;
    }

    @Override
    protected String getExtraFrom() {
        return "second_step";
    }

    @Override
    protected boolean isOAuthType(Authenticator.Type type) {
        return false;
    }

    @Override
    protected Authenticator.Type getAuthType(String buddyLogin, boolean isAttachToAccount) {
        // Attaching to an existing account and adding a new login each check the login against
        // their own suppressed-OAuth list in the configuration.
        Configuration configuration = ConfigurationRepository.from(getContext()).getConfiguration();

        return isAttachToAccount ?
                Authenticator.resolveType(buddyLogin, null,
                        configuration.getExistingLoginSuppressedOauth()) :
                Authenticator.resolveType(buddyLogin, null,
                        configuration.getNewLoginSuppressedOauth());
    }

    protected String getSocialBindType() {
        // Falls back to "vk_bind" both when there are no arguments and when the key is absent.
        return getArguments() != null ? getArguments().getString("social_bind_type_key", "vk_bind") : "vk_bind";
    }

    protected void initScreenStates() {
        this.screenStates.put(TwoStepAuthPresenter.View.Step.PASSWORD, new PasswordScreen());
        this.screenStates.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITHOUT_RESTORE, new PasswordWithoutRestore());
        this.screenStates.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS, new PasswordWithSmsScreen());
        this.screenStates.put(TwoStepAuthPresenter.View.Step.PASSWORD_WITH_SMS_REVERSED, new PasswordWithSmsScreenReversed());
        this.screenStates.put(TwoStepAuthPresenter.View.Step.LOGIN, new LoginScreen());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The chained assignment types the result as TwoStepAuthPresenter, so the presenter must
        // also be an AnalyticsDelegate; both fields share one instance.
        this.analyticsDelegate = this.presenter = this.createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        this.keyboardVisibilityHelper = KeyboardVisibilityHelper.create(getActivity());
        // Attached before the view fields below are looked up. Presenter callbacks that touch
        // those fields are only safe to make once this method finishes.
        this.presenter.attachView(this);
        this.twoStepLoginLayout = view.findViewById(R.id.two_step_login_layout);
        this.passwordLayout = view.findViewById(R.id.two_step_password_layout);
        // Removes any focus listener on the login field, so focus changes there trigger nothing.
        this.loginField.setOnFocusChangeListener(null);
        this.userAvatarView = view.findViewById(R.id.user_avatar);
        this.addAccountContainer = this.findAddAccountContainer(view);
        this.signInSmsButton = view.findViewById(R.id.sign_in_sms);
        this.socialAuthButtons = view.findViewById(R.id.vkAuthButtonViewLogin);
        this.signInSmsButton.setOnClickListener(this::onSignInSmsClick);
        this.loginButtonsContainer = view.findViewById(R.id.login_buttons_container);
        this.loginErrorDelegate = this.createLoginErrorDelegate(view);
        this.userEmailView = view.findViewById(R.id.user_email);
        this.proceedToPassButton = view.findViewById(R.id.proceed_to_pass);
        this.addAccountContainer.setOnClickListener(this.addAccountClickListener);
        this.restorePasswordView.setOnClickListener(this.restoreClickListener);
        this.getAccessibilityDelegate().initButtonAccessibility(this.restorePasswordView);
        view.findViewById(R.id.user_container).setOnClickListener(this.userClickListener);
        view.findViewById(R.id.login_title_image_layout).setOnClickListener(this.userClickListener);
        view.findViewById(R.id.sign_in).setOnClickListener(this.signInClickListener);
        this.proceedToPassButton.setOnClickListener(this.proceedClickListener);
        // State restore and the initial auth result run last, after every view field and click
        // listener is set, so any callbacks they trigger find them in place.
        this.presenter.onRestoreState(savedInstanceState);
        this.presenter.onAuthResult(this.addAccountLogin, this.getArguments());
        return view;
    }

    protected View findAddAccountContainer(View view) {
        return view.findViewById(R.id.add_account_container);
    }

    protected SocialAuthButtonsView getSocialAuthButtons() {
        return this.socialAuthButtons;
    }

    protected ErrorDelegate createLoginErrorDelegate(View view) {
        return new DefaultErrorDelegate(view.findViewById(R.id.error_login_first_step));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what onCreateView set up, in the reverse order: the keyboard helper first, then
        // the presenter's view link.
        this.keyboardVisibilityHelper.unregister();
        this.presenter.onDetach();
    }

    @Override
    public void onDetach() {
        // Drops pending delayed keyboard requests posted by showKeyboardDelayed, so they cannot
        // focus views of a detached fragment.
        this.handler.removeCallbacksAndMessages(null);
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unless sign-in already succeeded, the login currently typed is handed to the presenter
        // each time the screen pauses.
        if (!isAuthSucceeded()) {
            this.presenter.onCodeEntered(this.getLogin());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.setLoginEnabled(isSuggestionsEnabled());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        this.presenter.onSaveState(outState);
    }

    @Override
    protected void onAuthAborted() {
        super.onAuthAborted();
        // Aborting sign-in also cancels every task queued on the app-wide RequestArbiter, not only
        // this screen's requests.
        Locator.locate(getActivity().getApplicationContext(), RequestArbiter.class).cancelAllTasks();
    }

    @Override
    protected void onAuthError(String message, int errorCode) {
        super.onAuthError(message, errorCode);
        this.analyticsDelegate.reportEvent(errorCode);
    }

    @Override
    protected void onAuthSucceeded(Bundle result) {
        super.onAuthSucceeded(result);
        this.presenter.onAuthSuccess();
    }

    protected TwoStepAuthPresenter createPresenter() {
        // Always uses the DEFAULT theme, which getLayoutId later reads to choose the layout.
        return new TwoStepAuthPresenterImpl(this.getContext().getApplicationContext(), this,
                TwoStepAuthPresenter.View.Theme.DEFAULT, forceVkidAuthInteractor);
    }

    private void onSignInClick(View view) {
        // The presenter gets its back-press signal before the base login attempt starts.
        presenter.onBackPressed();
        this.attemptLogin();
    }

    private void onSignInSmsClick(View view) {
        this.presenter.onRegisterClick();
    }

    private static void focusAndShowKeyboard(View view) {
        // Focus is requested first because the input method only shows for the view holding focus;
        // SHOW_IMPLICIT marks the request as not user-initiated.
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    private void showKeyboardDelayed(final View view, final int delay) {
        // Even a zero delay posts the request, so focus is taken after the current UI message
        // finishes rather than during it.
        this.handler.postDelayed(() -> focusAndShowKeyboard(view), (long) delay);
    }

    @Override
    protected void focusPasswordField() {
        // Instead of moving focus, the base hook hands the typed login and social service type to
        // the presenter, which decides the next step.
        this.presenter.onCredentialsEntered(this.getLogin(), this.getSocialServiceType());
    }

    @Override
    public void showStep(TwoStepAuthPresenter.View.Step step) {
        // Does nothing when detached; otherwise it hides the keyboard and shows a fixed
        // company-network error through the given step's ScreenState.
        if (this.getActivity() != null) {
            BaseToolbarActivity.hideKeyboard(this.getActivity());
            ((ScreenState)this.screenStates.get(step)).
                    showError(this.getResources().getString(R.string.error_access_to_company_network));
        }
    }

    @Override
    public void showNextStep(TwoStepAuthPresenter.View.Step step) {
        // Same pattern as showStep, with the invalid SMS or email error text.
        if (this.getActivity() != null) {
            BaseToolbarActivity.hideKeyboard(this.getActivity());
            ((ScreenState)this.screenStates.get(step)).showError(this.getResources().getString(R.string.error_sms_email_invalid));
        }
    }

    @Override
    public void showRestoreStep(TwoStepAuthPresenter.View.Step step) {
        // Same pattern as showStep, with the cannot-bind-account error text.
        if (this.getActivity() != null) {
            BaseToolbarActivity.hideKeyboard(this.getActivity());
            ((ScreenState)this.screenStates.get(step)).
                    showError(this.getResources().getString(R.string.error_cant_bind_account));
        }
    }

    @Override
    public void showStepWithMessage(String login, TwoStepAuthPresenter.View.Step step) {
        // currentLogin must be set before showFragment. LoginScreen copies it into the login
        // field, and PasswordScreen uses it for the email view and the avatar URL.
        this.currentLogin = login;
        ((ScreenState)this.screenStates.get(step)).showFragment(this);
    }

    @Override
    public void showProgress() {
        this.showAuthProgress(null);
    }

    @Override
    public void showError2(String login) {
        // Branches are checked in order: offline shows a toast; otherwise a build check routes to
        // the host initiator; otherwise a bind screen reports the bind type and returns; otherwise
        // registration starts.
        if (!NetworkUtils.isNetworkConnected(this.getActivity().getApplicationContext())) {
            super.showToast(this.getString(R.string.registration_unavailable), true);
        } else if (BuildVariantHelper.isMyComBuild()) {
            clearPassword();
        } else if (this.isLoginScreenForBind()) {
            this.presenter.onPasswordChanged(this.getSocialBindType());
            return;
        } else {
            Configuration configuration = ConfigurationRepository.from(getContext()).getConfiguration();
            Bundle bundle = new Bundle();
            boolean isEmailEnabled = configuration.getRegistrationExpsConfig().isPassLoginEmailToSignupEnabled();
            boolean isEmailValid = !login.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(login).matches();
            if (isEmailEnabled && isEmailValid) {
                bundle.putString("email_for_signup", login);
            }
            getMessageCallback().onMessageHandle(new Message(Message.Id.ON_REGISTRATION_STARTED));
            NewAuthSdkConfig config = configuration.getNewAuthSdkConfig();
            // With the new auth SDK and its chooser both enabled, the host activity starts
            // registration. If the host does not implement StartRegistrationCompanion, nothing
            // starts, though the started message was already sent.
            if ((config.isEnabled() && config.isServiceChooserFragmentIsEnabled())) {
                FragmentActivity activity = getActivity();
                if (activity instanceof StartRegistrationCompanion) {
                    StartRegistrationCompanion companion = (StartRegistrationCompanion) activity;
                    companion.onStartRegistration("LoginView", bundle);
                }
            } else {
                ServiceChooserFragment.startServiceChooserWithExtras(getActivity(), "LoginView", bundle);
            }
        }
    }

    @Override
    public void setButtonsEnabled(boolean isEnabled) {
        Bundle bundle = new Bundle();
        // Enables no views; it only sends a START_VK_CONNECT_AUTH message carrying the flag as the
        // passwordless-auth extra.
        bundle.putBoolean("extra_vkid_auth_withoit_password", isEnabled);
        getMessageCallback().onMessageHandle(new Message(Message.Id.START_VK_CONNECT_AUTH, bundle));
    }

    @Override
    public void clearPassword() {
        // Depends on onAttach having stored the host; it triggers registration through the host
        // rather than clearing any field.
        this.myComInitiator.onRegistrationRequested();
    }

    @Override
    public void showInfo(String info) {
        loginField.setText(info);
    }

    @Override
    public void showUnsupportedDomain() {
        // This build signs in to no address of the blocked domains.
        super.showToast(this.getString(R.string.error_code_unknow_domain_400), true);
    }

    @Override
    public void showTitle(String title) {
        // The entered login heads the password step.
        this.userEmailView.setText(title);
    }

    public void onLoginPrefilled(String login) {
        this.showInfo(login);
    }

    @Override
    public void hideKeyboard() {
        // Focus is cleared from both fields before hiding, so the keyboard is not reopened by a
        // field that still has focus. requireActivity throws if the fragment is not attached.
        loginField.clearFocus();
        passwordField.clearFocus();
        BaseToolbarActivity.hideKeyboard(requireActivity());
    }

    @Override
    public void hideProgress() {
        this.dismissProgress();
    }

    @Override
    public void startAuth(Authenticator.Type authType) {
        this.startOAuth(authType);
        MailAppDependencies.analytics(this.getContext()).loginActionOAuthLogin(authType.toString());
    }

    @Override
    public boolean onBackPressed() {
        // Back is always consumed here; the presenter restarts the flow, typically returning to
        // the first step.
        this.presenter.start();
        return true;
    }

    @Override
    public void startRestore() {
        this.attemptLogin();
    }

    @Override
    protected void hideErrorAndAuth() {
        PerformanceMonitor.getInstance(this.getContext()).loginAccountTrace().start();
        super.hideErrorAndAuth();
    }

    @Override
    public boolean onBackPressedFallback() {
        // Always reports back as handled and asks the presenter to retry.
        this.presenter.retry();
        return true;
    }

    @Override
    public void dismiss() {
        FragmentManager manager = this.getFragmentManager();
        // Without a fragment manager this is a no-op; otherwise the keyboard is hidden before this
        // entry leaves the back stack.
        if (manager != null) {
            BaseToolbarActivity.hideKeyboard(this.getActivity());
            manager.popBackStack();
        }
    }

    @Override
    public void startRegistration() {
        this.startWebAuth();
    }

    @Override
    public void restoreState(Bundle state) {
        ServiceChooserFragment.startServiceChooserWithExtras(this.getActivity(), "LoginView", state);
    }

    @Override
    protected void showKeyboardFor(View view) {
        // Zero delay; the password step uses showKeyboardDelayed directly with 300 ms instead.
        this.showKeyboardDelayed(view, 0);
    }

    @Override
    public void focusField(TwoStepAuthPresenter.FocusedField field) {
        // Only LOGIN and PASSWORD have cases here; any other value does nothing.
        switch (field) {
            case LOGIN:
                this.showKeyboardFor(loginField);
            break;
            case PASSWORD:
                this.showKeyboardFor(passwordField);
            break;
        }
    }

    @Override
    protected String getAccountType() {
        return "com.my.mail";
    }

    protected void onAddAccountClick() {
        // Only trims the login. onProceedClick also lowercases it.
        String login = loginField.getText().toString().trim();
        this.presenter.onLoginChanged(login);
    }

    protected void onProceedClick() {
        loginErrorDelegate.hideError();
        String login = loginField.getText().toString().toLowerCase().trim();
        this.presenter.onCredentialsEntered(login, getSocialServiceType());
    }

    @Override
    protected Message.Visitor getMessageVisitor() {
        return new TwoStepLoginMessageVisitor();
    }

    /**
     * First-step layout: shows the login field and its container, hides the password layout, and
     * lets the keyboard listener toggle the add-account row.
     */
    public class LoginScreen implements ScreenState {
        @Override
        public void showFragment(Fragment fragment) {
            focusLoginField();
            MailTwoStepLoginScreenFragment.this.loginField.setEnabled(true);
            MailTwoStepLoginScreenFragment.this.loginField.setVisibility(View.VISIBLE);
            MailTwoStepLoginScreenFragment.this.twoStepLoginLayout.setVisibility(View.VISIBLE);
            MailTwoStepLoginScreenFragment.this.getPasswordLayout().setVisibility(View.GONE);
            // After a logout the field keeps whatever text it has instead of being refilled with
            // currentLogin.
            if (!MailTwoStepLoginScreenFragment.this.userLoggedOut) {
                MailTwoStepLoginScreenFragment.this.loginField.setText(MailTwoStepLoginScreenFragment.this.currentLogin);
            }

            // Puts the cursor after the last character; for an 11-character login the selection
            // index is 11.
            MailTwoStepLoginScreenFragment.this.loginField.setSelection(MailTwoStepLoginScreenFragment.this.loginField.getText().length());
            MailTwoStepLoginScreenFragment.this.addAccountContainer.setVisibility(View.VISIBLE);
            MailTwoStepLoginScreenFragment.this.loginErrorDelegate.hideError();
            MailTwoStepLoginScreenFragment.this.restorePasswordView.setVisibility(View.VISIBLE);
            // Installs HideCreateAccountListener, so the add-account row hides while the keyboard
            // is open on this step.
            MailTwoStepLoginScreenFragment.this.keyboardVisibilityHelper.setVisibilityListener(MailTwoStepLoginScreenFragment.this.keyboardVisibilityListener);
        }

        protected void focusLoginField() {
            MailTwoStepLoginScreenFragment.this.showKeyboardFor(MailTwoStepLoginScreenFragment.this.loginField);
        }

        @Override
        public void showError(String text) {
            MailTwoStepLoginScreenFragment.this.loginErrorDelegate.showError(text);
        }
    }

    /**
     * Runs the full password layout, then hides the restore link that PasswordScreen made visible.
     */
    public class PasswordWithoutRestore extends PasswordScreen {
        public PasswordWithoutRestore() {
            super();
        }

        @Override
        public void showFragment(Fragment fragment) {
            super.showFragment(fragment);
            MailTwoStepLoginScreenFragment.this.restorePasswordView.setVisibility(View.GONE);
        }
    }

    /**
     * Same as PasswordWithSmsScreen, but the SMS button is placed before the password sign-in
     * button in the container.
     */
    private class PasswordWithSmsScreenReversed extends PasswordWithSmsScreen {
        private PasswordWithSmsScreenReversed() {
            super();
        }

        // Puts the SMS button above the password sign-in button
        private void swapButtons(View signInButton, View signInSmsButton) {
            // Both views are removed and re-added, so their order follows the addView calls. The
            // top margin moves to the sign-in button, which is now second.
            MailTwoStepLoginScreenFragment.this.loginButtonsContainer.removeAllViews();
            ((ViewGroup.MarginLayoutParams)signInButton.getLayoutParams()).topMargin = MailTwoStepLoginScreenFragment.this.getResources().getDimensionPixelSize(R.dimen.two_step_login_button_margin);
            ((ViewGroup.MarginLayoutParams)signInSmsButton.getLayoutParams()).topMargin = 0;
            MailTwoStepLoginScreenFragment.this.loginButtonsContainer.addView(signInSmsButton);
            MailTwoStepLoginScreenFragment.this.loginButtonsContainer.addView(signInButton);
        }

        @Override
        public void showFragment(Fragment fragment) {
            super.showFragment(fragment);
            View signInmage = MailTwoStepLoginScreenFragment.this.loginButtonsContainer.getChildAt(0);
            View signInSmsButton = MailTwoStepLoginScreenFragment.this.loginButtonsContainer.getChildAt(1);
            // Swaps only when the original order is found. A second show finds the SMS button
            // first and leaves the order as is.
            if (signInmage.getId() == R.id.sign_in && signInSmsButton.getId() == R.id.sign_in_sms) {
                this.swapButtons(signInmage, signInSmsButton);
            }

        }
    }

    /**
     * Password step that may also offer SMS sign-in; the button shows only when the build variant
     * allows SMS sign-in.
     */
    public class PasswordWithSmsScreen extends PasswordScreen {
        public PasswordWithSmsScreen() {
            super();
        }

        @Override
        public void showFragment(Fragment fragment) {
            super.showFragment(fragment);
            MailTwoStepLoginScreenFragment.this.signInSmsButton.setVisibility(BuildVariantHelper.isSmsSignInAvailable() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Base password-step layout. Subclasses call this first, then adjust the restore link, the SMS
     * button or the button order.
     */
    public class PasswordScreen implements ScreenState {
        @Override
        public void showFragment(Fragment fragment) {
            // The keyboard listener is removed first so a keyboard event cannot reshow the
            // add-account row hidden below.
            MailTwoStepLoginScreenFragment.this.keyboardVisibilityHelper.setVisibilityListener((KeyboardVisibilityHelper.KeyboardVisibilityListener) null);
            MailTwoStepLoginScreenFragment.this.loginField.setEnabled(false);
            MailTwoStepLoginScreenFragment.this.loginField.setVisibility(View.GONE);
            // The password step uses the base errorDelegate. LoginScreen uses loginErrorDelegate,
            // which is bound to the first-step error view.
            MailTwoStepLoginScreenFragment.this.errorDelegate.hideError();
            MailTwoStepLoginScreenFragment.this.twoStepLoginLayout.setVisibility(View.GONE);
            MailTwoStepLoginScreenFragment.this.getPasswordLayout().setVisibility(View.VISIBLE);
            MailTwoStepLoginScreenFragment.this.signInSmsButton.setVisibility(View.GONE);
            // The password is cleared each time the step is shown, so a return to this step never
            // keeps the earlier input.
            MailTwoStepLoginScreenFragment.this.passwordField.setText("");
            MailTwoStepLoginScreenFragment.this.addAccountContainer.setVisibility(View.GONE);
            MailTwoStepLoginScreenFragment.this.getUserEmailView().setText(MailTwoStepLoginScreenFragment.this.currentLogin);
            MailTwoStepLoginScreenFragment.this.restorePasswordView.setVisibility(View.VISIBLE);
            // The password field is focused after a 300 ms delay, while avatar loading starts at
            // once.
            this.focusPasswordField();
            this.loadAvatar(fragment);
            // The layout was just made visible, so the password toggle is set up whenever the
            // layout holds a TextInputLayout with that id.
            if (MailTwoStepLoginScreenFragment.this.getPasswordLayout().getVisibility() == View.VISIBLE) {
                TextInputLayout passwordInput = MailTwoStepLoginScreenFragment.this.getPasswordLayout().findViewById(R.id.error_password_input);
                if (passwordInput != null) {
                    MailTwoStepLoginScreenFragment.this.getAccessibilityDelegate().setupPasswordToggle(passwordInput);
                }
            }

        }

        private void loadAvatar(Fragment fragment) {
            RequestOptions requestOptions = (new RequestOptions()).placeholder(R.drawable.ic_avatar_placeholder).circleCrop();
            // The avatar URL is built from currentLogin at the 180x180 size; a circle crop and a
            // placeholder drawable apply until it loads.
            String url = Locator.from(MailTwoStepLoginScreenFragment.this.getContext()).locate(AvatarUrlCreator.class).getAvatarUrl(MailTwoStepLoginScreenFragment.this.currentLogin, null, AvatarSize.IMAGE_SIZE_180x180.getSize());
            ImageLoader avatarLoader = Locator.locate(MailTwoStepLoginScreenFragment.this.getContext(), ImageLoaderRepository.class).getDefaultImageLoader();
            // A MigrateToPostUtils flag chooses between the plain load call and the cached
            // variant; both draw into the same avatar view.
            if (MigrateToPostUtils.isMigrateToPost12179Enabled(MailTwoStepLoginScreenFragment.this.getContext())) {
                avatarLoader.loadWithOptions(url, new BaseBitmapDownloadedCallback(MailTwoStepLoginScreenFragment.this.getUserAvatarView()), requestOptions, ContextWrapper.wrap(fragment), null);
            } else {
                avatarLoader.loadWithOptionsCached(url, new BaseBitmapDownloadedCallback(MailTwoStepLoginScreenFragment.this.getUserAvatarView()), requestOptions, ContextWrapper.wrap(fragment), null);
            }
        }

        private void focusPasswordField() {
            // Unlike showKeyboardFor, this waits 300 ms before focusing the password field.
            MailTwoStepLoginScreenFragment.this.showKeyboardDelayed(MailTwoStepLoginScreenFragment.this.passwordField, 300);
        }

        @Override
        public void showError(String text) {
            MailTwoStepLoginScreenFragment.this.errorDelegate.showError(text);
        }
    }

    /**
     * Keeps the add-account row out of the keyboard's way: hidden while the keyboard is open and
     * shown again when it closes.
     */
    public class HideCreateAccountListener implements KeyboardVisibilityHelper.KeyboardVisibilityListener {
        @Override
        public void onKeyboardOpened() {
            MailTwoStepLoginScreenFragment.this.addAccountContainer.setVisibility(View.GONE);
        }

        @Override
        public void onKeyboardClosed() {
            MailTwoStepLoginScreenFragment.this.addAccountContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles auth messages for this screen: moving to the password step, or replacing this
     * fragment with the single-step MailLoginScreenFragment.
     */
    public class TwoStepLoginMessageVisitor extends BaseMessageVisitor {
        protected Bundle buildAccountBundle(Message message) {
            Bundle bundle = new Bundle();
            bundle.putString("EMAIL_SERVICE_TYPE", MailTwoStepLoginScreenFragment.this.getServiceResources().toString());
            bundle.putString("mailru_accountType", MailTwoStepLoginScreenFragment.this.getAccountType());
            bundle.putString("add_account_login", MailTwoStepLoginScreenFragment.this.currentLogin);
            // The bundle carries the entered login and password, marks the account as not
            // existing, and nests the message's own bundle as the server parameters.
            bundle.putString("BUNDLE_PARAM_PASSWORD", MailTwoStepLoginScreenFragment.this.currentPassword);
            bundle.putBoolean("is_login_existing_account", false);
            bundle.putBundle("need_send_server_params", message.getBundle());
            return bundle;
        }

        protected void openMailLoginScreen(Message message) {
            // The cast assumes the host is a LoginActivity; any other host throws
            // ClassCastException here.
            LoginActivity activity = (LoginActivity) MailTwoStepLoginScreenFragment.this.getActivity();
            Fragment fragment = new MailLoginScreenFragment();
            fragment.setArguments(this.buildAccountBundle(message));
            activity.replaceFragment(fragment, false);
        }

        @Override
        public void onNeedSendServerSettings(Message message) {
            if (MailTwoStepLoginScreenFragment.this.isAdded() && MailTwoStepLoginScreenFragment.this.getFragmentManager() != null) {
                // This fragment's back-stack entry is popped before the replacement screen opens;
                // both steps run only while the fragment is added.
                MailTwoStepLoginScreenFragment.this.getFragmentManager().popBackStack();
                this.openMailLoginScreen(message);
            }

        }

        @Override
        public void onNeedSwitchToPassword(Message message) {
            if (MailTwoStepLoginScreenFragment.this.isAdded() && MailTwoStepLoginScreenFragment.this.getFragmentManager() != null) {
                // The login is read from the message's "authAccount" entry and shown on the plain
                // PASSWORD step.
                MailTwoStepLoginScreenFragment.this.
                        showStepWithMessage(message.getBundle().getString("authAccount"), TwoStepAuthPresenter.View.Step.PASSWORD);
            }

        }
    }

    private ImageView getUserAvatarView() {
        return this.userAvatarView;
    }

    private TextView getUserEmailView() {
        return this.userEmailView;
    }

    private View getPasswordLayout() {
        return this.passwordLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast unless the host implements MyComInitiator, because clearPassword calls it
        // without a null check.
        if (context instanceof MyComInitiator) {
            this.myComInitiator = (MyComInitiator) context;
        } else {
            throw new IllegalStateException("Host must implements MyComInitiator interface");
        }
    }
}
