/*
 * Defines the contract between a two-step login presenter and its view. The presenter takes user
 * events (login and password changes, submit, SMS request, entered code, back) and authentication
 * results, and drives the view through steps, errors, progress, focus and dismissal. It extends
 * AnalyticsDelegate. The nested View holds a Theme that maps each variant to a layout resource and
 * a Step enum whose string form can differ from its constant name. LoginFlowInitiator starts the
 * auth, registration or restore flows.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;

public interface TwoStepAuthPresenter extends AnalyticsDelegate {
    void start();

    /**
     * Gives the presenter the view it drives; StubView is one implementation that ignores every
     * call.
     */
    void attachView(View view);

    void setLoginEnabled(boolean isLoginEnabled);

    void onLoginSubmit(String login, String password, boolean isPopup2);

    void onBackPressed();

    void onLoginChanged(String login);

    void onLoginEntered(String login);

    void onPasswordChanged(String password);

    View.Theme getTheme();

    void onAuthResult(String mAccountName, Bundle result);

    void onRegisterClick();

    void onCredentialsEntered(String login, String password);

    void onDetach();

    void retry();

    void onSmsRequested();

    void onCodeEntered(String code);

    void onSaveState(Bundle outState);

    void onRestoreState(Bundle savedInstanceState);

    void onAuthSuccess();

    interface View {
        void showStep(Step authStep);

        void showNextStep(Step passwordStep);

        void showError2(String error);

        void restoreState(Bundle savedInstanceState);

        void showRestoreStep(Step restoreStep);

        void showStepWithMessage(String s, Step smsStep);

        void showInfo(String info);

        void setButtonsEnabled(boolean isEnterEnable);

        void showTitle(String title);

        void dismiss();

        void focusField(FocusedField charSequence);

        void hideKeyboard();

        void hideProgress();

        void clearPassword();

        void showProgress();

        void setLogin(String login);

        void showUnsupportedDomain();

        enum Theme {
            /**
             * Each theme carries the layout resource id that getLayoutId returns.
             */
            DEFAULT(R.layout.two_step),
            UNIVERSAL_WINDOW(R.layout.leeloo_universal_two_step_window);

            private final int mLayoutId;

            Theme(int layoutId) {
                mLayoutId = layoutId;
            }

            public int getLayoutId() {
                return mLayoutId;
            }
        }

        enum Step {
            LOGIN,
            PASSWORD,
            PASSWORD_WITHOUT_RESTORE,
            PASSWORD_WITH_SMS,
            /**
             * Shares the string form PASSWORD_WITH_SMS with the constant above, so anything keyed
             * on toString treats both alike, while name() and equality still tell them apart.
             */
            PASSWORD_WITH_SMS_REVERSED("PASSWORD_WITH_SMS");

            private final String mCustomName;

            Step() {
                // Constants without a custom name pass null, so toString falls back to name().
                this(null);
            }

            Step(String customName) {
                mCustomName = customName;
            }

            @Override
            public String toString() {
                return TextUtils.isEmpty(mCustomName) ? name() : mCustomName;
            }
        }
    }

    /**
     * Starts the auth, registration or restore flow; startAuth takes the authenticator type to
     * begin with.
     */
    interface LoginFlowInitiator {
        void startAuth(Authenticator.Type fromScratch);

        void startRegistration();

        void startRestore();
    }

    /**
     * Field the view is asked to focus through focusField.
     */
    enum FocusedField {
        LOGIN,
        PASSWORD
    }
}
