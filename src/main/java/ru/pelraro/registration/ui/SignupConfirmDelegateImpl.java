/*
 * Starts one of three server sign-up confirmation commands for the collected account data and
 * reports the outcome to a ConfirmResultReceiver. Each entry point runs its command on the default
 * executor selector and observes the result on the main thread, so receiver callbacks arrive
 * there. The receiver is held only through a weak reference, and a result that comes back after it
 * has been collected is dropped. An OK result carries an AuthorizeResult, which is handed to a
 * RegistrationResultVisitor. Failures become onRegistrationFail calls with a list of error values,
 * an ErrorStatus message or null.
 */
package ru.pelraro.registration.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.auth.request.MigrateToPostConfig;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.request.GetMpopTokenByLibverifyTokenCommandGroup;
import ru.pelraro.registration.request.SecretRegistrationCmd;
import ru.pelraro.registration.request.SignUpWithCookie;

public class SignupConfirmDelegateImpl implements SignupConfirmDelegate {

    /**
     * Weak, so a pending command does not keep the receiver reachable; each callback re-reads it
     * and skips reporting when it is gone.
     */
    private WeakReference<ConfirmResultReceiver> mResultReceiver;
    private Context mAppContext;
    private MigrateToPostConfig mMigrateToPostConfig;
    private String mXmailFrom;

    public SignupConfirmDelegateImpl(final ConfirmResultReceiver resultReceiver,
                                     final Context appContext,
                                     final MigrateToPostConfig migrateToPostConfig,
                                     final String xmailFrom) {
        mResultReceiver = new WeakReference<>(resultReceiver);
        // Only the application context is kept, so a running command does not hold on to the
        // caller's context.
        mAppContext = appContext.getApplicationContext();
        mMigrateToPostConfig = migrateToPostConfig;
        mXmailFrom = xmailFrom;
    }

    @Override
    public void onStartRegAnketaConfirm(@NonNull AccountData accountData) {
        // Runs SecretRegistrationCmd and maps its raw result here instead of through
        // SignupConfirmObserver. Because of that, an error without list data reports null rather
        // than a server-error message.
        new SecretRegistrationCmd(accountData, mAppContext, mMigrateToPostConfig, mXmailFrom)
                .execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), new ObservableFuture.Observer<Object>() {
                    @Override
                    public void onCancelled() {
                        // Cancellation, and through onError any exception, reports a failure with
                        // no details.
                        final ConfirmResultReceiver AuthResultReceiver = mResultReceiver.get();
                        if (AuthResultReceiver != null) {
                            AuthResultReceiver.onRegistrationFail(null);
                        }
                    }

                    @Override
                    public void onDone(final Object result) {
                        final ConfirmResultReceiver AuthResultReceiver = mResultReceiver.get();
                        if (AuthResultReceiver != null) {
                            // A result that is neither OK nor ERROR produces no callback at all.
                            if (result instanceof CommandStatus.OK) {
                                ((CommandStatus.OK<AuthorizeResult>) result).getData().accept(new RegistrationResultVisitor(AuthResultReceiver));
                            } else if (result instanceof CommandStatus.ERROR) {
                                CommandStatus.ERROR error = (CommandStatus.ERROR) result;
                                Object data = error.getData();

                                // Only list-shaped error data is forwarded as error values; any
                                // other payload becomes a null failure.
                                if (data instanceof List<?>) {
                                    AuthResultReceiver.onRegistrationFail((List<ErrorValue>) data);
                                } else {
                                    AuthResultReceiver.onRegistrationFail(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // Exceptions are reported exactly like cancellation.
                        onCancelled();
                    }
                });
    }

    @Override
    public void onStartRegTokenConfirm(@NonNull AccountData accountData, @NonNull String libverifyToken) {
        // Signs up with the libverify token through SignUpWithCookie, using the config and
        // mXmailFrom fixed at construction; cancel and error mapping comes from
        // SignupConfirmObserver.
        new SignUpWithCookie(mAppContext,
                accountData,
                libverifyToken,
                mMigrateToPostConfig,
                mXmailFrom).execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), new SignupConfirmObserver(mResultReceiver) {

                    @Override
                    protected void handleOkResult(final SignupConfirmDelegate.ConfirmResultReceiver AuthResultReceiver, final CommandStatus.OK mailCmdStatus) {
                        ((CommandStatus.OK<AuthorizeResult>) mailCmdStatus).getData().accept(new RegistrationResultVisitor(AuthResultReceiver));
                    }
                });


    }

    @Override
    public void onStartRegVerifyConfirm(@NonNull AccountData accountData,
                                        @NonNull String libverifyToken,
                                        @NonNull String verifyMethod) {
        // Unlike the other two flows, this config is read from the AuthenticatorConfig singleton
        // at call time, not taken from the constructor argument.
        MigrateToPostConfig migrateToPostConfig = AuthenticatorConfig.getInstance().getMigrateToPostConfig();
        // Runs GetMpopTokenByLibverifyTokenCommandGroup with the token and verify method; only the
        // OK case is handled here, and the rest is shared with the token flow.
        new GetMpopTokenByLibverifyTokenCommandGroup(mAppContext,
                migrateToPostConfig,
                accountData,
                libverifyToken,
                verifyMethod,
                mXmailFrom).execute(ExecutorSelectors.defaultSelector())
                .observe(Schedulers.mainThread(), new SignupConfirmObserver(mResultReceiver) {
                    @Override
                    protected void handleOkResult(ConfirmResultReceiver AuthResultReceiver, CommandStatus.OK mailCmdStatus) {
                        ((CommandStatus.OK<AuthorizeResult>) mailCmdStatus).getData().accept(new RegistrationResultVisitor(AuthResultReceiver));
                    }
                });
    }

    /**
     * Shared cancel and error mapping for the token and verify flows; each subclass supplies only
     * handleOkResult.
     */
    private static abstract class SignupConfirmObserver extends AuthResponseObserver<ConfirmResultReceiver, Object> {

        SignupConfirmObserver(WeakReference<ConfirmResultReceiver> weakRef) {
            super(weakRef);
        }

        @Override
        protected void handleCancelled(ConfirmResultReceiver AuthResultReceiver) {
            // A cancelled command reports a failure with no details.
            AuthResultReceiver.onRegistrationFail(null);
        }

        @Override
        protected void handleErrorResponse(ConfirmResultReceiver AuthResultReceiver, Object mailCmdStatus) {
            // Status-code errors are tested first and mapped by code alone. Code 507 gives the
            // child-limit message, and any other code, e.g. 500, gives the generic server-error
            // message.
            if (mailCmdStatus instanceof CommandStatus.ERROR_WITH_STATUS_CODE) {
                CommandStatus.ERROR_WITH_STATUS_CODE errorStatus = (CommandStatus.ERROR_WITH_STATUS_CODE) mailCmdStatus;
                if (errorStatus.getStatusCode() != 507) {
                    AuthResultReceiver.onRegistrationFail(ErrorStatus.SERVERERROR.getErrorMsg());
                } else {
                    AuthResultReceiver.onRegistrationFail(ErrorStatus.CHILD_LIMIT_EXCEEDED.getErrorMsg());
                }

            } else if (mailCmdStatus instanceof CommandStatus.ERROR) {
                CommandStatus error = (CommandStatus.ERROR) mailCmdStatus;
                Object data = error.getData();
                // A plain ERROR forwards its data when that data is a list. Otherwise, like any
                // status that matches no branch, it falls back to the server-error message.
                if (data instanceof List<?>) {
                    AuthResultReceiver.onRegistrationFail((List<ErrorValue>) data);
                } else {
                    AuthResultReceiver.onRegistrationFail(ErrorStatus.SERVERERROR.getErrorMsg());
                }
            } else {
                AuthResultReceiver.onRegistrationFail(ErrorStatus.SERVERERROR.getErrorMsg());
            }
        }
    }
}
