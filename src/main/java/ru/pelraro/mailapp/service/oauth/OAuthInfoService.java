/*
 * Bound service that gives SDK client apps account details and quiet-login auth codes over the
 * IOAuthInfoService binder interface. Each remote method first checks the calling package's
 * certificate against the client id. It then gathers data from the local database, the account
 * manager and the SDK account provider, or, for a quiet login, runs an authorized network command
 * for an auth code. Each call is logged to analytics with the caller's package name, and
 * exceptions are caught and turned into status results instead of crossing the binder. The stub
 * relies on the accounts provider created in onCreate.
 */
package ru.pelraro.mailapp.service.oauth;

import android.accounts.Account;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountsForSdkAuthProvider;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.util.CertificateChecker;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.GetUserProfileDataCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.ContextWrapper;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.auth.GetAuthCodeByAccessTokenCommand;
import ru.pelraro.logic.auth.GetClientAuthCodeByAccessTokenCommand;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.R;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.UserEntranceCounter;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.NameUtils;

/**
 * ТОЛЬКО ДЛЯ ИСПОЛЬЗОВАНИЯ В СДК
 */

public class OAuthInfoService extends Service {
    /**
     * Bytes assumed per pixel when predictedSize estimates a bitmap's parcelled size.
     */
    private static final int BYTES_PER_PIXEL = 4;
    /**
     * A scaled avatar is accepted only once its predicted size falls below this limit.
     */
    private static final int MAX_BITMAP_SIZE = 1043456;

    /**
     * Created in onCreate; every stub method that validates logins or lists SDK accounts goes
     * through it.
     */
    private AccountsForSdkAuthProvider mAccountsProvider;

    private final IOAuthInfoService.Stub mInfoService = new IOAuthInfoService.Stub() {
        // Builds a fingerprint check for the given client id and applies it to the package behind
        // the current binder call. Any of the three declared exceptions means the caller is
        // rejected, and each remote method turns them into its own rejection result.
        private void checkCallerApp(String clientId) throws CertificateChecker.InvalidCertificate, CertificateChecker.UnknownPackage, CertificateChecker.NotInternalClient {
            CertificateChecker.CheckRemoteFingerprint strategy = new CertificateChecker.CheckRemoteFingerprint(getApplicationContext(), clientId);
            CertificateChecker checker = new CertificateChecker(strategy);
            checker.check(getCallerPackageName());
        }

        // Returns the login itself when the configuration asks to show the e-mail. Otherwise it
        // returns the display name, falling back to the login when that name is null or empty.
        @NonNull
        private String getUserInfo(Configuration.OAuthButtonAppearance appearance, @NonNull String login) {
            if (appearance.isShowEmail()) {
                return login;
            } else {
                String res = CommonDataManager.from(getApplicationContext()).getDisplayName(login);
                return TextUtils.isEmpty(res) ? login : res;
            }
        }

        // Prefers the app's active login, but if the accounts provider rejects it, falls back to
        // the first SDK account. Callers must pass a non-empty list, or get(0) throws.
        @Nullable
        private String getActiveLogin(CommonDataManager dataManager, List<Account> mailAccounts) {
            String activeLogin = dataManager.getActiveLogin();
            if (!mAccountsProvider.isValidAccountName(activeLogin)) {
                activeLogin = mailAccounts.get(0).name;
            }
            return activeLogin;
        }

        @Nullable
        private String getUserDataString(String key, String login) {
            // Reads one per-account value from the account manager wrapper for this login under
            // the app's account type.
            return mAccountsProvider.getAccountManagerWrapper().getUserData(new Account(login, "com.my.mail"), key);
        }

        // Returns a Bundle built by OAuthAccountInfo: one entry for each valid stored mailbox, or
        // a NO_ACCOUNTS, ACCESS_DENIED or REMOTE_ERROR status. The same status name is logged to
        // analytics before returning.
        @Override
        public Bundle getOAuthAccounts(String clientId) throws RemoteException {
            Context context = getApplicationContext();
            MailAppAnalytics analytics = MailAppDependencies.analytics(context);
            analytics.mrSdkAuthGetAccount(getCallerPackageName());
            try {
                checkCallerApp(clientId);
                CommonDataManager dataManager = CommonDataManager.from(context);
                List<MailboxProfile> mailAccounts = dataManager.getAccountsFromDB();
                // CollectionUtils.filter removes in place every profile whose login the SDK
                // provider does not accept, so the emptiness check and the loop see only valid
                // accounts.
                CollectionUtils.filter(mailAccounts, new Predicate<MailboxProfile>() {
                    @Override
                    public boolean evaluate(MailboxProfile object) {
                        return mAccountsProvider.isValidAccountName(object.getLogin());
                    }
                });
                if (mailAccounts.isEmpty()) {
                    analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(), OperationStatus.NO_ACCOUNTS.name());
                    return OAuthAccountInfo.onNoAccounts();
                } else {

                    ArrayList<OAuthAccountInfo> result = new ArrayList<>();
                    // Loaded once for all mailboxes. getUserProfiles throws on any database
                    // failure, which lands in the catch-all and yields REMOTE_ERROR for the whole
                    // call.
                    List<UserProfileData> userProfiles = getUserProfiles();
                    for (MailboxProfile mailbox : mailAccounts) {
                        String userLogin = mailbox.getLogin();
                        String userFirstName = getUserDataString("account_key_first_name", userLogin);
                        String userLastName = getUserDataString("account_key_last_name", userLogin);

                        String userName = NameUtils.getFullName(userLastName, userFirstName);
                        // The avatar URL is built from the login and the full name combined from
                        // the account-manager name fields.
                        String userAvatarUrl = Locator.from(context).locate(AvatarUrlCreator.class).getAvatarUrl(userLogin, userName, 180);
                        int entranceCount = UserEntranceCounter.create(context).getEntranceCount(userLogin);
                        int unreadCount = dataManager.getAccountUnreadCount(userLogin);

                        Date birthDate = null;
                        String phone = null;
                        // the first profile with a matching e-mail wins
                        for (UserProfileData userProfile : userProfiles) {
                            if (!userLogin.equals(userProfile.getEmail())) {
                                continue;
                            }
                            // Date(long) treats the stored birthdate as milliseconds since the
                            // epoch. Without a matching profile, both birthDate and phone stay
                            // null.
                            birthDate = new Date(userProfile.getBirthdate());
                            phone = userProfile.getPhone();
                            break;
                        }
                        OAuthAccountInfo accountInfo = new OAuthAccountInfo(
                                userLogin,
                                userFirstName,
                                userLastName,
                                userAvatarUrl,
                                entranceCount,
                                unreadCount,
                                birthDate,
                                phone,
                                getString(R.string.action_open_inbox_folder));
                        result.add(accountInfo);
                    }
                    analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(), OperationStatus.RESULT_OK.name());
                    return OAuthAccountInfo.onSuccess(result);
                }
            } catch (CertificateChecker.InvalidCertificate ignored) {
                // Each of the three certificate failures reports ACCESS_DENIED. The catch-all
                // below turns any other exception, such as a database error, into REMOTE_ERROR.
                analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(), OperationStatus.ACCESS_DENIED.name());
                return OAuthAccountInfo.onAccessDenied();
            } catch (CertificateChecker.UnknownPackage ignored) {
                analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(), OperationStatus.ACCESS_DENIED.name());
                return OAuthAccountInfo.onAccessDenied();
            } catch (CertificateChecker.NotInternalClient ignored) {
                analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(), OperationStatus.ACCESS_DENIED.name());
                return OAuthAccountInfo.onAccessDenied();
            } catch (Exception exception) {
                analytics.mrSdkAuthGetAccountStatus(getCallerPackageName(), OperationStatus.REMOTE_ERROR.name());
                return OAuthAccountInfo.onRemoteError();
            }
        }

        // Unlike the other methods, it logs only the view event and maps every exception,
        // certificate failures included, to onValidationFailed, which carries ACCESS_DENIED.
        @Override
        public OAuthInfo getOAuthInfoForLogin(String clientId) throws RemoteException {
            Context context = getApplicationContext();
            MailAppDependencies.analytics(context).mrSdkAuthView(getCallerPackageName());
            try {
                checkCallerApp(clientId);

                CommonDataManager dataManager = CommonDataManager.from(context);
                Configuration.OAuthButtonAppearance appearance = ConfigurationRepository.from(getApplication())
                        .getConfiguration().getOAuthButtonAppearance();

                List<Account> mailAccounts = mAccountsProvider.getSdkAccounts();
                // && binds tighter than ||, so no user is shown when there are no SDK accounts, or
                // when there are several and the configuration hides user info for that case. For
                // example, two accounts with the flag off give NO_ACCOUNTS, while with it on the
                // active login is shown.
                if (mailAccounts.isEmpty() || mailAccounts.size() > 1 && !appearance.isShowUserInfoMultipleAccs()) {
                    return OAuthInfo.onNoAccounts();
                } else {
                    String activeLogin = getActiveLogin(dataManager, mailAccounts);
                    if (activeLogin != null) {
                        // The avatar is scaled down before it goes into the reply so the parcel
                        // stays under the size limit.
                        return OAuthInfo.onSuccess(getUserInfo(appearance, activeLogin), loadAvatarForUser(activeLogin));
                    } else {
                        return OAuthInfo.onNoAccounts();
                    }
                }
            } catch (Exception exception) {
                return OAuthInfo.onValidationFailed();
            }
        }

        // Packs the two arguments into a Bundle under the keys loginQuietV2 reads and delegates,
        // so both entry points share its checks and analytics.
        @Override
        public OAuthLoginResult loginQuiet(String clientId, String login) throws RemoteException {
            Bundle args = new Bundle();
            args.putString(OAuthLoginConnection.LOGIN, login);
            args.putString(OAuthLoginConnection.CLIENT_ID, clientId);
            return loginQuietV2(args);
        }

        @Override
        public OAuthLoginResult loginQuietV2(Bundle args) {
            Context context = getApplicationContext();
            MailAppAnalytics analytics = MailAppDependencies.analytics(context);

            analytics.mrSdkAuthLoginQuiet(getCallerPackageName());
            String clientId;
            String login;
            try {
                args.getBoolean(OAuthLoginConnection.USE_CODE_CHALLENGE, false);
                clientId = args.getString(OAuthLoginConnection.CLIENT_ID);
                login = args.getString(OAuthLoginConnection.LOGIN);
                // A missing client id or login throws here and is reported by the catch-all as
                // REMOTE_ERROR, not as a validation failure.
                if (clientId == null || login == null) {
                    throw new IllegalStateException();
                }
                checkCallerApp(clientId);
                // A login the SDK provider rejects, or OAuth being disabled in the authenticator
                // config, yields NO_ACCOUNTS without sending any request.
                if (!mAccountsProvider.isValidAccountName(login) || !AuthenticatorConfig.getInstance().isOAuthEnabled()) {
                    analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.NO_ACCOUNTS.name());
                    return OAuthLoginResult.onNoAccounts();
                }
                GetAuthCodeByAccessTokenCommand.Params params =
                        new GetAuthCodeByAccessTokenCommand.Params(clientId, login);
                RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
                // Runs the auth-code request as an authorized command for this login through the
                // request arbiter and blocks on getOrThrow, so the binder thread waits for the
                // result. Execution errors surface in the catch-all.
                Object status = AuthorizedCommandImpl.createRequest(
                        context,
                        login,
                        null,
                        new GetClientAuthCodeByAccessTokenCommand(
                                context, params, MigrateToPostUtils.isMigrateToPost12181Enabled(context))).execute(arbiter).getOrThrow();

                if (NetworkCommand.statusOK(status)) {
                    // On success the command data is cast to ClientResult, whose auth code and
                    // code verifier are returned to the client.
                    GetAuthCodeByAccessTokenCommand.Result.ClientResult data =
                            (GetAuthCodeByAccessTokenCommand.Result.ClientResult) ((CommandStatus<?>) status).getData();
                    analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.RESULT_OK.name());
                    return OAuthLoginResult.onSuccess(data.getAuthCode(),
                            data.getCodeVerifier());
                } else {
                    analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.REMOTE_ERROR.name());
                    return OAuthLoginResult.onRemoteError();
                }
            } catch (CertificateChecker.InvalidCertificate ignored) {
                analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.ACCESS_DENIED.name());
                return OAuthLoginResult.onValidationFailed();
            } catch (CertificateChecker.UnknownPackage ignored) {
                analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.ACCESS_DENIED.name());
                return OAuthLoginResult.onValidationFailed();
            } catch (CertificateChecker.NotInternalClient ignored) {
                analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.ACCESS_DENIED.name());
                return OAuthLoginResult.onValidationFailed();
            } catch (Exception e) {
                analytics.mrSdkAuthLoginQuietStatus(getCallerPackageName(), OperationStatus.REMOTE_ERROR.name());
                return OAuthLoginResult.onRemoteError();
            }
        }
    };

    /**
     * Resolves the UID of the process making the current binder call, so it is meaningful only
     * while a call is being handled. Any exception yields Unknown.
     */
    private String getCallerPackageName() {
        try {
            return getApplicationContext().getPackageManager().getNameForUid(Binder.getCallingUid());
        } catch (Exception ignored) {
            return "Unknown";
        }
    }

    /**
     * Runs the profile database command synchronously. An interrupted wait leaves res null and so
     * fails with the null-result exception. An ExecutionException, a failed status or a null list
     * each throw a RuntimeException too, so callers get either a list or an exception.
     */
    private List<UserProfileData> getUserProfiles() {
        Command<Void, AsyncDbHandler.CommonResponse<UserProfileData, String>> command =
                new GetUserProfileDataCommand(getApplicationContext());
        RequestArbiter requestArbiter = Locator.locate(getApplicationContext(), RequestArbiter.class);
        AsyncDbHandler.CommonResponse<UserProfileData, String> res = null;
        try {
            res = (AsyncDbHandler.CommonResponse<UserProfileData, String>) command.execute(requestArbiter).getOrThrow();
        } catch (InterruptedException ignored) {
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
        if (res == null) {
            throw new RuntimeException("Database command result is null");
        } else if (!DatabaseCommandBase.statusOK(res)) {
            throw new RuntimeException("Database command is failed");
        } else if (res.getList() == null) {
            throw new RuntimeException("List of profiles is null");
        }
        return res.getList();
    }

    /**
     * Loads the user's avatar drawable through the image loader and returns its bitmap shrunk to
     * fit a binder reply, or null when no drawable comes back.
     */
    @Nullable
    private Bitmap loadAvatarForUser(String user) {
        Context context = getApplicationContext();
        ImageLoaderRepository imageLoader = Locator.from(context).locate(ImageLoaderRepository.class);

        BitmapDrawable drawable = imageLoader.getAvatarLoader(user).loadDrawable(user, ContextWrapper.wrap(context), null);
        return drawable != null ? scaleBitmapToFitInTransaction(drawable.getBitmap()) : null;
    }

    /**
     * Integer estimate of the byte size after dividing each side by k. For a 1024x1024 image, k=1
     * gives 4194304 and k=2 gives 1048576, still not below MAX_BITMAP_SIZE, while k=4 gives
     * 262144, so the loop stops at k=4.
     */
    private long predictedSize(int width, int height, int k) {
        return (width * height / (k * k)) * BYTES_PER_PIXEL;
    }

    // halves the bitmap until it fits into a binder transaction
    private Bitmap scaleBitmapToFitInTransaction(@Nullable Bitmap source) {
        if (source != null) {
            int k = 1;
            while (predictedSize(source.getWidth(), source.getHeight(), k) >= MAX_BITMAP_SIZE) {
                k *= 2;
            }
            // When k stays 1, the original bitmap is returned as is. Otherwise each side is
            // divided by k and rounded, so 1024 becomes 256 in the example above.
            if (k != 1) {
                source = Bitmap.createScaledBitmap(source,
                        Math.round((float) source.getWidth() / k),
                        Math.round((float) source.getHeight() / k),
                        true);
            }
        }
        return source;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The same stub is returned for every bind, so all clients share it and its calls may
        // arrive on several binder threads at once.
        return mInfoService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Android calls onCreate before onBind, so the provider exists before any stub method can
        // run.
        mAccountsProvider = new AccountsForSdkAuthProvider(this.getApplicationContext());
    }
}
