package ru.pelraro.auth;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.regex.Pattern;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.request.AuthPhoneToken;
import ru.pelraro.auth.request.CgiBinAuthSendAgentRequest;
import ru.pelraro.auth.request.GoogleOauth2SendAgentRequest;
import ru.pelraro.auth.request.HttpsAuthorizeLoginCommand;
import ru.pelraro.auth.request.OutlookOauthSendAgentRequest;
import ru.pelraro.auth.request.VKOauth2SendAgentRequest;
import ru.pelraro.auth.request.YahooOauth2SendAgentRequest;
import ru.pelraro.auth.request.YandexOauth2SendAgentRequest;
import ru.pelraro.util.log.Log;

/**
 * The account authenticator of the app's account type. The platform AccountManager reaches it
 * through AuthenticationService; adding an account or updating its credentials opens the login
 * screen, a token request returns the stored token or runs the strategy of the account's type.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    private static final Log LOG = Log.getLog("Authenticator");

    public static final String ACTION_LOGIN = "ru.pelraro.auth.LOGIN";
    public static final String ACTION_REGISTRATION = "ru.pelraro.auth.REGISTRATION";
    public static final String KEY_ACCOUNT_TYPE_OPTION = "mailru_accountType";
    public static final String KEY_MARK_TO_REMOVE = "mark_to_remove";
    public static final String VALUE_MARK_TO_REMOVE = "remove_it";
    public static final String KEY_SUPPRESS_OAUTH_PATTERN = "suppress_oauth_pattern";

    /**
     * When set, the wrapper created next talks to the AccountManager directly; otherwise it caches
     * and serialises the calls.
     */
    private static volatile boolean bypassAccountManager;

    private final Context context;

    public Authenticator(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The kinds of sign-in an account can have; stored as the account's "type" user data.
     */
    public enum Type {
        DEFAULT,
        OAUTH,
        OUTLOOK_OAUTH,
        YAHOO_OAUTH,
        YANDEX_OAUTH,
        SMS,
        VK_CONNECT,
        WEB_AUTH_N;

        /**
         * The provider types and VK_CONNECT sign in through OAuth; DEFAULT, SMS and WEB_AUTH_N do not.
         */
        public boolean isOAuth() {
            return this == OAUTH || this == OUTLOOK_OAUTH || this == YAHOO_OAUTH || this == YANDEX_OAUTH || this == VK_CONNECT;
        }

        public static Type getDefaultType() {
            return DEFAULT;
        }
    }

    /**
     * The account types the app registers accounts under.
     */
    public enum ValidAccountTypes {
        MAIL_RU("com.my.mail"),
        MY_COM("com.my.mycom"),
        VK("com.my.vk");

        private final String value;

        ValidAccountTypes(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        /**
         * Null when no constant has the given value.
         */
        public static ValidAccountTypes getEnumByValue(String value) {
            for (ValidAccountTypes type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Receives each login command a strategy ran, with the bundle that becomes the result; it
     * records the kind of sign-in the command stands for.
     */
    public interface AuthVisitor {
        void visit(GoogleOauth2SendAgentRequest request, Bundle result);

        void visit(OutlookOauthSendAgentRequest request, Bundle result);

        void visit(YahooOauth2SendAgentRequest request, Bundle result);

        void visit(YandexOauth2SendAgentRequest request, Bundle result);

        void visit(AuthPhoneToken request, Bundle result);

        void visit(CgiBinAuthSendAgentRequest request, Bundle result);

        void visit(VKOauth2SendAgentRequest request, Bundle result);

        void visit(HttpsAuthorizeLoginCommand request, Bundle result);
    }

    /**
     * The visitor this authenticator hands its strategies: it stores the resolved type under
     * "mailru_accountType" of the result.
     */
    static class TypeRecordingVisitor implements AuthVisitor {

        private static void put(Bundle result, Type type) {
            if (result != null) {
                result.putString(KEY_ACCOUNT_TYPE_OPTION, type.toString());
            }
        }

        @Override
        public void visit(GoogleOauth2SendAgentRequest request, Bundle result) {
            put(result, Type.OAUTH);
        }

        @Override
        public void visit(OutlookOauthSendAgentRequest request, Bundle result) {
            put(result, Type.OUTLOOK_OAUTH);
        }

        @Override
        public void visit(YahooOauth2SendAgentRequest request, Bundle result) {
            put(result, Type.YAHOO_OAUTH);
        }

        @Override
        public void visit(YandexOauth2SendAgentRequest request, Bundle result) {
            put(result, Type.YANDEX_OAUTH);
        }

        @Override
        public void visit(AuthPhoneToken request, Bundle result) {
            put(result, Type.SMS);
        }

        @Override
        public void visit(CgiBinAuthSendAgentRequest request, Bundle result) {
            put(result, Type.WEB_AUTH_N);
        }

        @Override
        public void visit(VKOauth2SendAgentRequest request, Bundle result) {
            put(result, Type.VK_CONNECT);
        }

        @Override
        public void visit(HttpsAuthorizeLoginCommand request, Bundle result) {
            put(result, Type.DEFAULT);
        }
    }

    /**
     * Email syntax check shared by the login and compose screens.
     */
    public static final class CredentialsValidator {
        public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile(
                "[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

        private CredentialsValidator() {
        }
    }

    public static final class MailAddressValidator {
        private MailAddressValidator() {
        }

        public static boolean isValid(String address) {
            return address != null && CredentialsValidator.EMAIL_ADDRESS_PATTERN.matcher(address.trim()).matches();
        }
    }

    /**
     * Reads and writes, in an options bundle, the login pattern for which OAuth is suppressed.
     */
    public static class OAuthSuppressSetterGetter {
        private final Bundle options;

        public OAuthSuppressSetterGetter(Bundle options) {
            this.options = options;
        }

        public void setSuppressOauthPattern(Pattern pattern) {
            options.putString(KEY_SUPPRESS_OAUTH_PATTERN, pattern == null ? null : pattern.pattern());
        }

        public Pattern getSuppressOauthPattern() {
            String pattern = options == null ? null : options.getString(KEY_SUPPRESS_OAUTH_PATTERN);
            return TextUtils.isEmpty(pattern) ? null : Pattern.compile(pattern);
        }
    }

    public static AccountManagerWrapper getAccountManagerWrapper(Context context) {
        return ((MailApplication) context.getApplicationContext()).getAccountManagerWrapper();
    }

    public static void setAccountManagerOption(boolean bypass) {
        bypassAccountManager = bypass;
    }

    public static AccountManagerWrapper createAccountManagerWrapper(Context context, RerfreshParamsProvider paramsProvider) {
        if (bypassAccountManager) {
            return new BypassAccountManagerWrapper(context);
        }
        return new SynchronizedAccountManagerWrapper(context, paramsProvider);
    }

    public static Intent createLoginIntent(String packageName) {
        return new Intent(ACTION_LOGIN).setPackage(packageName);
    }

    public static Intent createRegistrationIntent(String packageName) {
        return new Intent(ACTION_REGISTRATION).setPackage(packageName);
    }

    /**
     * An explicit type in the options wins. Otherwise the login's mail service decides, unless the
     * login matches the suppressed-OAuth pattern, in which case the plain password login is used.
     */
    public static Type resolveType(String login, Bundle options, Pattern suppressedOauth) {
        String explicitType = options == null ? null : options.getString(KEY_ACCOUNT_TYPE_OPTION);
        if (!TextUtils.isEmpty(explicitType)) {
            return Type.valueOf(explicitType);
        }
        if (TextUtils.isEmpty(login)) {
            return Type.getDefaultType();
        }
        if (suppressedOauth != null && suppressedOauth.matcher(login).matches()) {
            return Type.getDefaultType();
        }
        EmailServiceResources.MailServiceResources service = EmailServiceResources.MailServiceResources.fromAccount(login.toLowerCase());
        String name = service.name();
        if (service == EmailServiceResources.MailServiceResources.GOOGLE) {
            return Type.OAUTH;
        } else if (name.startsWith("OUTLOOK") || name.startsWith("HOTMAIL") || name.startsWith("LIVE")) {
            return Type.OUTLOOK_OAUTH;
        } else if (service.isYahooDomain()) {
            return Type.YAHOO_OAUTH;
        } else if (service.isYandexDomain()) {
            return Type.YANDEX_OAUTH;
        }
        return Type.getDefaultType();
    }

    public static Type resolveType(String login, Bundle options) {
        return resolveType(login, options, new OAuthSuppressSetterGetter(options).getSuppressOauthPattern());
    }

    /**
     * The strategy that signs the login in, picked by its domain; a password (mail) login gets the
     * password sign-in, as on the login screen.
     */
    public static AuthStrategy createStrategyForLogin(Context context, String login) {
        return new Authenticator(context).createStrategy(resolveType(login, null));
    }

    public static String getPassword(Bundle extras) {
        return extras == null ? null : extras.getString(AccountManager.KEY_PASSWORD);
    }

    public static boolean isValidEmail(String email) {
        return MailAddressValidator.isValid(email);
    }

    public static boolean isValidCredentials(String login, String password) {
        return isValidEmail(login) && !TextUtils.isEmpty(password);
    }

    public static boolean validateCredentials(String login, String password) {
        return isValidCredentials(login, password);
    }

    /**
     * Login screens block screenshots and screen recording.
     */
    public static boolean isScreenCaptureAllowed() {
        return false;
    }

    public static void markAccountForDeletion(AccountManagerWrapper accountManager, Account account) {
        accountManager.setUserData(account, KEY_MARK_TO_REMOVE, VALUE_MARK_TO_REMOVE);
    }

    public static boolean isAccountMarkedForDeletion(AccountManagerWrapper accountManager, Account account) {
        return VALUE_MARK_TO_REMOVE.equals(accountManager.getUserData(account, KEY_MARK_TO_REMOVE));
    }

    /**
     * An account is deleted once the platform no longer lists it among the app's accounts, or
     * while it waits for removal.
     */
    public static boolean isAccountDeleted(AccountManagerWrapper accountManager, Account account) {
        for (Account appAccount : accountManager.getAppAccounts()) {
            if (appAccount.equals(account)) {
                return isAccountMarkedForDeletion(accountManager, account);
            }
        }
        return true;
    }

    /**
     * Invalid: marked for removal, or holding a "type" that names no known sign-in.
     */
    public static boolean isAccountInvalid(AccountManagerWrapper accountManager, Account account) {
        if (isAccountMarkedForDeletion(accountManager, account)) {
            return true;
        }
        String type = accountManager.getUserData(account, "type");
        if (TextUtils.isEmpty(type)) {
            return false;
        }
        try {
            Type.valueOf(type);
            return false;
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    /**
     * Before a new account is added, leftovers of earlier removals are swept.
     */
    public static boolean shouldRemoveAccount(AccountManagerWrapper accountManager, Account account) {
        return isAccountMarkedForDeletion(accountManager, account);
    }

    /**
     * A removal that was cancelled leaves the account in place, so its removal mark is taken back.
     */
    public static void handleRemoveCancelled(AccountManager accountManager, Account account) {
        LOG.w("Remove of " + account + " was cancelled; clearing its removal mark");
        accountManager.setUserData(account, KEY_MARK_TO_REMOVE, null);
    }

    private Intent loginIntent(AccountAuthenticatorResponse response, Bundle options) {
        Intent intent = createLoginIntent(context.getPackageName());
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        if (options != null) {
            intent.putExtras(options);
        }
        return intent;
    }

    private static Bundle intentResult(Intent intent) {
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        LOG.i("addAccount type=" + accountType);
        Intent intent = loginIntent(response, options);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        return intentResult(intent);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        Intent intent = loginIntent(response, options);
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        return intentResult(intent);
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException();
    }

    /**
     * A stored token is returned at once. Otherwise the strategy of the account's sign-in type
     * logs in again with the stored password; the result either carries the token or an intent to
     * the login screen.
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) throws NetworkErrorException {
        AccountManager accountManager = AccountManager.get(context);
        String token = accountManager.peekAuthToken(account, authTokenType);
        if (!TextUtils.isEmpty(token)) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, token);
            return result;
        }
        Bundle extras = options == null ? new Bundle() : new Bundle(options);
        if (!extras.containsKey(AccountManager.KEY_PASSWORD)) {
            extras.putString(AccountManager.KEY_PASSWORD, accountManager.getPassword(account));
        }
        String storedType = accountManager.getUserData(account, "type");
        Type type = TextUtils.isEmpty(storedType) ? Type.getDefaultType() : Type.valueOf(storedType);
        MailO2AuthStrategy o2Strategy = createO2Strategy(type, authTokenType);
        if (o2Strategy != null) {
            // An OAuth token is renewed with the refresh token kept beside it (or, for an external
            // provider, kept as the account's password).
            String refreshToken = accountManager.peekAuthToken(account, "ru.pelraro.oauth2.refresh");
            boolean keptAsPassword = TextUtils.isEmpty(refreshToken) && "ru.pelraro.oauth2.direct_access".equals(authTokenType);
            if (keptAsPassword) {
                refreshToken = accountManager.getPassword(account);
            }
            if (!TextUtils.isEmpty(refreshToken)) {
                Bundle refreshed = o2Strategy.refreshAccessToken(context, new MailAccount(account), extras, refreshToken, O2AuthApp.MAIL);
                if (!refreshed.containsKey(AccountManager.KEY_ERROR_CODE)) {
                    // A new refresh token that came with the answer replaces the old one where it was kept.
                    String newRefreshToken = refreshed.getString(AccountManager.KEY_PASSWORD);
                    if (!TextUtils.isEmpty(newRefreshToken) && keptAsPassword) {
                        accountManager.setPassword(account, newRefreshToken);
                    } else if (!TextUtils.isEmpty(newRefreshToken)) {
                        accountManager.setAuthToken(account, "ru.pelraro.oauth2.refresh", newRefreshToken);
                    }
                    return refreshed;
                }
            }
        }
        // A password account keeps its refresh token or cookie where the password would stand, so
        // only the login screen can sign it in again.
        AuthStrategy strategy = type == Type.DEFAULT ? null : createStrategy(type);
        if (strategy == null) {
            Intent intent = loginIntent(response, options);
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
            return intentResult(intent);
        }
        return strategy.authenticate(context, new MailAccount(account), extras);
    }

    /**
     * The strategy that logs an account of the given type in again; null where only the login
     * screen can do it.
     */
    AuthStrategy createStrategy(Type type) {
        AuthenticatorConfig config = AuthenticatorConfig.getInstance();
        AuthVisitor visitor = new TypeRecordingVisitor();
        OAuthParamsCreator params = config.getParamsCreator();
        switch (type) {
            case OAUTH:
                return new GoogleAuthStrategy(visitor, params.createGoogleProvider(), config.getMigrateToPostConfig());
            case OUTLOOK_OAUTH:
                return new MicrosoftAuthStrategy(visitor, params.createOutlookProvider(), config.getMigrateToPostConfig());
            case YAHOO_OAUTH:
                return new YahooAuthStrategy(visitor, params.createYahooProvider(), config.getMigrateToPostConfig());
            case YANDEX_OAUTH:
                return new YandexAuthStrategy(visitor, params.createYandexProvider(), config.getMigrateToPostConfig());
            case DEFAULT:
                return new PasswordAuthStrategy(visitor);
            case SMS:
                return new SmsAuthStrategy(visitor);
            case VK_CONNECT:
                return new VKConnectAuthStrategy(visitor, params.createMailProvider(), config.getMigrateToPostConfig(),
                        config.isFixVkAccountBreakRefreshTokenEnabled());
            default:
                return null;
        }
    }

    /**
     * The strategy that renews a token of the given OAuth token type: the app's own access token, or
     * the provider's direct-access token (IMAP) of an external OAuth account; null for other types.
     */
    MailO2AuthStrategy createO2Strategy(Type type, String authTokenType) {
        OAuthParamsCreator params = AuthenticatorConfig.getInstance().getParamsCreator();
        if ("ru.pelraro.oauth2.access".equals(authTokenType)) {
            return new MailO2AuthStrategy() {
            };
        }
        if (!"ru.pelraro.oauth2.direct_access".equals(authTokenType)) {
            return null;
        }
        switch (type) {
            case OAUTH:
                return new GoogleOauth2DirectAccessAuthStrategy(params.createGoogleProvider());
            case OUTLOOK_OAUTH:
                return new MicrosoftOauth2DirectAccessAuthStrategy(params.createOutlookProvider());
            case YAHOO_OAUTH:
                return new YahooOauth2DirectAccessAuthStrategy(params.createYahooProvider());
            case YANDEX_OAUTH:
                return new YandexO2AuthStrategy(params.createYandexProvider());
            default:
                return null;
        }
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        Intent intent = loginIntent(response, options);
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        return intentResult(intent);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features == null || features.length == 0);
        return result;
    }
}
