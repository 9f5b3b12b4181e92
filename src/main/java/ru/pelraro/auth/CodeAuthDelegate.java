/*
 * Runs a PushAuthInfoRequest for a login and delivers the result on the main thread to a listener
 * passed in a WeakReference. checkPushAuthCode reports only when code auth is both supported and
 * enabled, and ignores errors and cancellation. checkSecondStep turns one response into at most
 * one listener call: another OAuth provider, password, an options screen, SMS, email, domain
 * allowed, not found, no second step, or an error. Cancellation leads to no call.
 */
package ru.pelraro.auth;

import android.content.Context;

import java.lang.ref.WeakReference;

import ru.pelraro.auth.request.AuthType;
import ru.pelraro.auth.request.OAuthProvider;
import ru.pelraro.auth.request.PushAuthInfoRequest;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.ui.AuthResponseObserver;

public class CodeAuthDelegate {

    private final Context context;
    private final boolean allowPush;

    public CodeAuthDelegate(Context context, boolean allowPush) {
        // Only the application context is kept, so a delegate that outlives an Activity does not
        // keep that Activity alive.
        this.context = context.getApplicationContext();
        this.allowPush = allowPush;
    }

    public void checkPushAuthCode(String login, CodeAuthAvailabilityListener listener) {
        new PushAuthInfoRequest(context, new PushAuthInfoRequest.Params(login), allowPush)
                .execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), new AuthCodeObserver(new WeakReference<CodeAuthAvailabilityListener>(listener)));
    }

    public void checkSecondStep(String login, SecondStepAvailabilityListener listener, boolean bruteforce, boolean isFinal) {
        new PushAuthInfoRequest(context, new PushAuthInfoRequest.Params(login), allowPush)
                .execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), new SecStepObserver(login, new WeakReference<SecondStepAvailabilityListener>(listener), bruteforce, isFinal));
    }

    /**
     * Reports only the positive case; when code auth is missing or disabled, the listener gets no
     * call at all.
     */
    private static class AuthCodeObserver extends AuthResponseObserver<CodeAuthAvailabilityListener, CommandStatus<?>> {

        AuthCodeObserver(WeakReference<CodeAuthAvailabilityListener> listener) {
            super(listener);
        }

        @Override
        protected void handleCancelled(CodeAuthAvailabilityListener listener) {

        }

        @Override
        protected void handleErrorResponse(CodeAuthAvailabilityListener listener, CommandStatus<?> response) {

        }

        @Override
        protected void handleOkResult(CodeAuthAvailabilityListener listener, CommandStatus.OK<?> response) {

            PushAuthInfoRequest.Result data = (PushAuthInfoRequest.Result) response.getData();
            if (data.isCodeAuthSupported() && data.isCodeAuthEnabled()) {
                listener.onCodeAuthAvailable();
            }

        }
    }


    private static class SecStepObserver extends AuthResponseObserver<SecondStepAvailabilityListener, CommandStatus<?>> {

        /**
         * Set from the bruteforce argument; when it is true, password sign-in is never offered.
         */
        private final boolean checkOnly;
        private final String login;
        /**
         * Set from isFinal, not from the delegate's allowPush; password sign-in is offered only
         * when it is true.
         */
        private final boolean allowPush;

        SecStepObserver(String login, WeakReference<SecondStepAvailabilityListener> listener, boolean bruteforce, boolean isFinal) {
            super(listener);
            this.login = login;
            this.checkOnly = bruteforce;
            this.allowPush = isFinal;
        }

        @Override
        protected void handleCancelled(SecondStepAvailabilityListener listener) {

        }

        @Override
        protected void handleErrorResponse(SecondStepAvailabilityListener listener, CommandStatus<?> response) {
            listener.onError(response);
        }

        @Override
        protected void handleOkResult(SecondStepAvailabilityListener listener, CommandStatus.OK<?> response) {
            PushAuthInfoRequest.Result data = (PushAuthInfoRequest.Result) response.getData();

            // Any provider other than MAILRU ends here, with that provider's type.
            if (data.getOAuthProvider() != OAuthProvider.MAILRU) {
                listener.onAuthTypeAvailable(data.getOAuthProvider().getType());
            } else {
                boolean isMailRuDomainAllowed = DomainUtils.isAllowedDomain(login);
                boolean byAppAuthAvailable = data.isCodeAuthSupported() && data.isCodeAuthEnabled();
                boolean mailAppAuthAvailable = data.getAuthType() == AuthType.SMS;
                boolean mailAppPushAuthAvailable = data.getAuthType() == AuthType.PUSH;
                // Example: password available, isFinal true and bruteforce false lead to
                // onPasswordAuth, as long as the account is found or the domain is not allowed.
                boolean isPasswordAuthAvailable = data.isPasswordAvailable() && allowPush && !checkOnly;

                // A login that passes DomainUtils.isAllowedDomain but has no account found is
                // reported as not found; a login in any other domain goes on even when no account
                // is found.
                if (data.isAccountFound() || !isMailRuDomainAllowed) {
                    if (isPasswordAuthAvailable) {
                        listener.onPasswordAuth();
                    } else {
                        // When the server returns options, the three flags go to
                        // onOptionsAvailable, with SMS and push sharing one flag. Otherwise the
                        // first available method wins: SMS or push, then code auth as onEmailAuth,
                        // then onDomainAllowed, then onNoSecondStep. Example: authType PUSH with
                        // no options gives onSmsAuth.
                        if (data.hasAuthOptions()) {
                            listener.onOptionsAvailable(isMailRuDomainAllowed, byAppAuthAvailable, (mailAppAuthAvailable || mailAppPushAuthAvailable));
                        } else {
                            if (mailAppAuthAvailable || mailAppPushAuthAvailable) {
                                listener.onSmsAuth();
                            } else if (byAppAuthAvailable) {
                                listener.onEmailAuth();
                            } else if (isMailRuDomainAllowed) {
                                listener.onDomainAllowed();
                            } else {
                                listener.onNoSecondStep();
                            }
                        }
                    }
                } else {
                    listener.onNotFound();
                }
            }

        }
    }


    /**
     * Callbacks for checkSecondStep; one response leads to at most one of them.
     */
    public interface SecondStepAvailabilityListener {
        void onNoSecondStep();
        void onError(CommandStatus<?> response);
        void onAuthTypeAvailable(Authenticator.Type type);
        void onDomainAllowed();
        void onNotFound();
        void onEmailAuth();
        void onPasswordAuth();
        void onOptionsAvailable(boolean allowed, boolean oauthAvailable, boolean smsAuthAvailable);
        void onSmsAuth();
    }

    public interface CodeAuthAvailabilityListener {
        void onCodeAuthAvailable();
    }

}
