/*
 * Command whose parameter is a package name. It checks that package's certificate against two
 * strategies and returns the device's SDK accounts together with a status. resolveClientStatus
 * tries the legacy whitelist-slot check first, then the client-id fingerprint check, and stops at
 * the first success. onExecute returns accounts unless the final status is UNKNOWN_CLIENT. The
 * work runs on the NETWORK single-command executor.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.auth.sdk.OAuthParams;
import ru.pelraro.auth.util.CertificateChecker;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class GetActiveAccounts extends Command<String, GetActiveAccounts.Result> {

    private final Log log = Log.getLog("MailRuAuthSDK");
    private final Context context;
    private final OAuthParams oauthParams;

    public GetActiveAccounts(Context context, String requestId, OAuthParams oauthParams) {
        super(requestId);
        this.context = context;
        this.oauthParams = oauthParams;
    }

    /**
     * Order matters: resolveClientStatus reports the status of the last failing strategy, so the
     * client-id check decides the result when both fail.
     */
    private CertificateChecker.CheckStrategy[] createCheckStrategies() {
        final CertificateChecker.CheckStrategy legacyStrategy = new CertificateChecker.CheckRemoteFingerprintConfigLegacy(
                ru.pelraro.Authenticator.R.string.oauth_whitelist_slot, context
        );

        final CertificateChecker.CheckStrategy newStrategy = new CertificateChecker.CheckRemoteFingerprint(
                context, oauthParams.getClientId()
        );

        return new CertificateChecker.CheckStrategy[] {
                legacyStrategy,
                newStrategy
        };
    }

    /**
     * Returns INTERNAL as soon as one strategy passes; otherwise the last failure sets the result.
     * Example: legacy throws UnknownPackage (UNKNOWN_CLIENT), then the new check throws
     * NotInternalClient, giving NOT_INTERNAL. An empty array yields NOT_INTERNAL. Exceptions of
     * other types are not caught here.
     */
    private Result.Status resolveClientStatus(String packageName, CertificateChecker.CheckStrategy[] checkStrategies) {
        Result.Status status = Result.Status.NOT_INTERNAL;

        for (CertificateChecker.CheckStrategy checkStrategy: checkStrategies) {
            try {
                new CertificateChecker(checkStrategy).check(packageName);
                log.i("validation success");
                return Result.Status.INTERNAL;
            } catch (CertificateChecker.NotInternalClient e) {
                log.i("validation fail: NotInternal Client");
                status = Result.Status.NOT_INTERNAL;
            } catch (CertificateChecker.InvalidCertificate | CertificateChecker.UnknownPackage e) {
                log.i("validation fail: Unknown client/package");
                status = Result.Status.UNKNOWN_CLIENT;
            }
        }

        return status;
    }

    @Override
    protected Result onExecute(ExecutorSelector executors) {
        final Result.Status status = resolveClientStatus(getParams(), createCheckStrategies());

        // NOT_INTERNAL callers still receive the accounts; only UNKNOWN_CLIENT gets an empty list.
        if (status != Result.Status.UNKNOWN_CLIENT) {
            log.i("package validation OK for " + getParams());
            return new Result(status, new AccountsForSdkAuthProvider(context).getSdkAccounts());
        }

        log.i("package validation FAILED for " + getParams());
        return new Result(status, Collections.emptyList());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executors) {
        return executors.getSingleCommandExecutor("NETWORK");
    }

    /**
     * Pairs the resolved status with the account list, stored as given.
     */
    public static class Result {
        private final List<Account> accounts;
        private final Status status;

        public Result(Status status, List<Account> accounts) {
            this.status = status;
            this.accounts = accounts;
        }

        public List<Account> getAccounts() {
            return accounts;
        }

        public Status getStatus() {
            return status;
        }

        public enum Status {
            INTERNAL, NOT_INTERNAL, UNKNOWN_CLIENT
        }
    }
}
