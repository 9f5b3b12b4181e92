/*
 * Runs SMS-code login for an Android account authenticator and returns AccountManager-style
 * bundles that hold either a KEY_INTENT for the login or registration UI or a KEY_ERROR_CODE.
 * authenticate picks a path from loginParams. A background call gets back the entered values
 * inside a login intent. A code without an account name or token runs SmsLogin, and
 * handleLoginResult then chooses registration, one account or an account picker. A code with both
 * runs AuthPhoneToken through authorizeWithPhoneToken. Anything else goes to requestSmsCode, which
 * asks the server for a code or a call. Every server command gets its HostProvider from
 * createHostProvider, which adds DeviceSecret to the base provider's parameters.
 */
package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.request.AuthPhoneToken;
import ru.pelraro.auth.request.SendSmsCode;
import ru.pelraro.auth.request.SmsLogin;
import ru.pelraro.data.cmd.server.AuthCommandStatus;
import ru.pelraro.deviceinfo.Installation;
import ru.pelraro.di.AuthDeviceInfoEntryPoint;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommandStatus;

public class SmsAuthStrategy extends AuthStrategy {

    public SmsAuthStrategy(Authenticator.AuthVisitor authVisitor) {
        super(authVisitor);
    }

    @Override
    public Bundle authenticate(final Context context, final MailAccount account, final Bundle loginParams) {
        String password = loginParams == null ? null : loginParams.getString("BUNDLE_PARAM_PASSWORD");
        // Device info is written into the caller's own bundle only when absent, so a bundle reused
        // across calls keeps its first value; with a null loginParams nothing is stored and every
        // read below yields null or false.
        if (loginParams != null && !loginParams.containsKey("deviceInfo")) {
            loginParams.putSerializable("deviceInfo", AuthDeviceInfoEntryPoint.obtainAuthDeviceInfoFactory(context).getDeviceInfo());
        }
        String token = loginParams == null ? null : loginParams.getString("phone_token");
        String phone = loginParams == null ? null : loginParams.getString("sms_phone");
        boolean fromBackground = loginParams != null && loginParams.getBoolean("from_background");
        // The background path makes no network call; it returns error code 22 with a login intent
        // whose PICK_ACCOUNT extra carries phone, password and token, so the UI can resume with
        // the same values.
        if (fromBackground) {
            Bundle bundle = new Bundle();
            Bundle loginSmsBundle = new Bundle();
            loginSmsBundle.putString("sms_phone", phone);
            loginSmsBundle.putString("BUNDLE_PARAM_PASSWORD", password);
            loginSmsBundle.putString("phone_token", token);
            loginSmsBundle.putString("mailru_accountType", Authenticator.Type.SMS.toString());
            bundle.putParcelable(AccountManager.KEY_INTENT, Authenticator.createLoginIntent(context.getPackageName()).putExtra("com.my.auth.PICK_ACCOUNT", loginSmsBundle));
            bundle.putInt(AccountManager.KEY_ERROR_CODE, 22);
            return bundle;
        } else {
            // A null loginParams never reaches containsKey, because a null password makes isEmpty
            // true first; a request_call key forces a new code request even when a password was
            // entered.
            if (!TextUtils.isEmpty(password) && !loginParams.containsKey("request_call")) {
                // Token login needs both a known account name and a stored phone token; if either
                // is empty, a full SMS login runs first to obtain them.
                if (TextUtils.isEmpty(account.name) || TextUtils.isEmpty(token)) {
                    boolean usePostParams = AuthenticatorConfig.getInstance().getMigrateToPostConfig().isEnabled();
                    SmsLogin smsLogin = new SmsLogin(context, createHostProvider(context, loginParams), phone, password, usePostParams);
                    // The status returned here is not used directly; handleLoginResult reads it
                    // back through smsLogin.getResult().
                    AuthorizeTask.executeCommand(smsLogin, loginParams);
                    return handleLoginResult(context, account, loginParams, password, phone, smsLogin);
                } else {
                    return authorizeWithPhoneToken(context, account, password, token, loginParams);
                }
            } else {
                return requestSmsCode(context, account, loginParams);
            }
        }
    }

    /**
     * Turns the SmsLogin status into a bundle: OK leads to registration, token authorization or a
     * picker intent, ERROR_INVALID_LOGIN gives code 22, and every other status, null included,
     * gives code 23 with the network error text.
     */
    private Bundle handleLoginResult(Context context, MailAccount account, Bundle loginParams, String password, String phone, SmsLogin smsLogin) {
        CommandStatus status = (CommandStatus) smsLogin.getResult();
        Bundle resultBundle = new Bundle();

        if (status instanceof CommandStatus.OK) {
            SmsLogin.Result result = (SmsLogin.Result) status.getData();
            List<String> accounts = result.getEmails();
            String token = result.getPhoneToken();

            // No email bound to the phone means no account exists yet, so the user is sent to
            // registration with the new phone token.
            if (accounts.isEmpty()) {
                addRegistrationIntent(context, resultBundle, token, phone, password);
            } else {
                AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
                // Drop already authorized SMS accounts while more than one candidate remains
                for (android.accounts.Account it : accountManager.getExternalAccountsByType(account.type)) {
                    // The size check is evaluated again on each pass, so at least one candidate
                    // always survives: with emails [a, b], both already authorized SMS accounts, a
                    // is removed while the size is 2 and b is kept once the size is 1.
                    if (Authenticator.Type.SMS.toString().equals(accountManager.getUserData(it, "type")) && !"value_unauthorized".equals(accountManager.getUserData(it, "key_unauthorized")) && accounts.contains(it.name) && accounts.size() > 1) {
                        accounts.remove(it.name);
                    }
                }
                // With exactly one candidate the token login uses that email as the account name,
                // not the name of the account that came in.
                if (accounts.size() == 1) {
                    return authorizeWithPhoneToken(context, new MailAccount(accounts.get(0), account.type), password, token, loginParams);
                }
                // With several candidates the remaining emails go into a picker bundle under
                // PICK_ACCOUNT, together with the values needed to finish the login after a
                // choice.
                Bundle bundle = new Bundle();
                bundle.putString("sms_phone", phone);
                bundle.putString("BUNDLE_PARAM_PASSWORD", password);
                bundle.putString("phone_token", token);
                bundle.putString("mailru_accountType", Authenticator.Type.SMS.toString());
                bundle.putStringArrayList("emails", new ArrayList<String>(accounts));
                resultBundle.putParcelable(AccountManager.KEY_INTENT, Authenticator.createLoginIntent(context.getPackageName()).putExtra("com.my.auth.PICK_ACCOUNT", bundle));
            }
        } else if (status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN) {
            resultBundle.putInt(AccountManager.KEY_ERROR_CODE, 22);
        } else {
            resultBundle.putInt(AccountManager.KEY_ERROR_CODE, 23);
            resultBundle.putString(AccountManager.KEY_ERROR_MESSAGE, context.getString(ru.pelraro.Authenticator.R.string.authenticator_network_error));
        }
        return resultBundle;
    }

    /**
     * The full registration intent, with CATEGORY_DEFAULT and the SMS values, is nested as the
     * login_extra_registration extra of a second plain registration intent; the password value
     * travels under the sms_code key.
     */
    private void addRegistrationIntent(Context context, Bundle resultBundle, String token, String phone, String password) {
        Intent registrationIntent = Authenticator.createRegistrationIntent(context.getPackageName())
                .addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("sms_phone", phone)
                .putExtra("sms_code", password)
                .putExtra("phone_token", token)
                .putExtra("mailru_accountType", Authenticator.Type.SMS.toString());
        resultBundle.putParcelable(AccountManager.KEY_INTENT, Authenticator.createRegistrationIntent(context.getPackageName()).putExtra("login_extra_registration", registrationIntent));
    }

    @Override
    protected HostProvider createHostProvider(final Context context, Bundle loginParams) {
        final HostProvider hostProvider = super.createHostProvider(context, loginParams);
        return new HostProvider() {
            @Override
            public Uri.Builder getUrlBuilder() {
                return hostProvider.getUrlBuilder();
            }

            @Override
            public void getPlatformSpecificParams(Uri.Builder urlBuilder) {
                // DeviceSecret is appended before the base provider's parameters, so it precedes
                // them in the query string that is then signed.
                urlBuilder.appendQueryParameter("DeviceSecret", Installation.getDeviceSecret(context));
                hostProvider.getPlatformSpecificParams(urlBuilder);
            }

            @Override
            public String getUserAgent() {
                return hostProvider.getUserAgent();
            }

            @Override
            public void sign(Uri.Builder uriBuilder, final SignCreator signCreator) {
                hostProvider.sign(uriBuilder, signCreator);
            }
        };
    }


    @Override
    public void acceptVisitor(Command cmd, Bundle options) {
        // Only AuthPhoneToken commands may reach this method; any other Command fails the cast
        // with ClassCastException.
        visitor.visit((AuthPhoneToken) cmd, options);
    }

    /**
     * Runs AuthPhoneToken with the account name and phone token and builds the result through the
     * inherited buildAuthResult; sms_phone from loginParams is added afterwards, null when absent.
     */
    private Bundle authorizeWithPhoneToken(Context context, MailAccount account, String password, String token, Bundle loginParams) {
        boolean usePostParams = AuthenticatorConfig.getInstance().getMigrateToPostConfig().isEnabled();
        AuthPhoneToken authCommand = new AuthPhoneToken(context, createHostProvider(context, loginParams), account.name, token, usePostParams);
        AuthorizeTask.executeCommand(authCommand, loginParams);
        Bundle result = buildAuthResult(context, account, password, authCommand);
        result.putString("sms_phone", loginParams == null ? null : loginParams.getString("sms_phone"));
        return result;
    }

    private Bundle requestSmsCode(Context context, MailAccount account, Bundle loginParams) {
        String smsPhone = loginParams == null ? null : loginParams.getString("sms_phone");
        // request_call defaults to false, so a missing flag asks for an SMS rather than a call.
        boolean requestCall = loginParams != null && loginParams.getBoolean("request_call", false);
        boolean usePostParams = AuthenticatorConfig.getInstance().getMigrateToPostConfig().isEnabled();

        SendSmsCode sendSmsCodeCommand = new SendSmsCode(context, createHostProvider(context, loginParams), smsPhone, requestCall, usePostParams);
        CommandStatus sendStatus = AuthorizeTask.executeCommand(sendSmsCodeCommand, loginParams);
        Bundle result = new Bundle();
        Intent intent = Authenticator.createLoginIntent(context.getPackageName()).putExtra(AccountManager.KEY_ACCOUNT_NAME, account.name);
        // A null status is recorded as CommandStatus.ERROR.class, yet it matches none of the
        // instanceof checks below and so ends with code 19 and authenticator_error.
        if (sendStatus != null) {
            intent.putExtra("sms_code_status", sendStatus.getClass());
        } else {
            intent.putExtra("sms_code_status", CommandStatus.ERROR.class);
        }
        if (sendStatus instanceof CommandStatus.OK) {
            final SendSmsCode.Result sendStatusData = (SendSmsCode.Result) sendStatus.getData();
            intent.putExtra("sms_code_size", sendStatusData.getCodeSize());
            intent.putExtra("sms_code_wait", sendStatusData.getCodeWait());
            intent.putExtra("normalized_phone", sendStatusData.getNormalizedPhone());
        } else if (sendStatus instanceof AuthCommandStatus.ERROR_RATE_LIMIT) {
            AuthCommandStatus.ERROR_RATE_LIMIT rateLimitError = (AuthCommandStatus.ERROR_RATE_LIMIT) sendStatus;
            SendSmsCode.SendSmsError errorData = rateLimitError.getData();
            SendSmsCode.Result sendStatusData = rateLimitError.getSendResult();
            intent.putExtra(AccountManager.KEY_ERROR_CODE, errorData.getErrorCode());
            intent.putExtra(AccountManager.KEY_ERROR_MESSAGE, errorData.getErrorString());
            intent.putExtra("sms_code_size", sendStatusData.getCodeSize());
            intent.putExtra("sms_code_wait", sendStatusData.getCodeWait());
            intent.putExtra("normalized_phone", sendStatusData.getNormalizedPhone());
        } else if (sendStatus instanceof CommandStatus.ERROR) {
            SendSmsCode.SendSmsError errorData = (SendSmsCode.SendSmsError) sendStatus.getData();
            intent.putExtra(AccountManager.KEY_ERROR_CODE, errorData.getErrorCode());
            intent.putExtra(AccountManager.KEY_ERROR_MESSAGE, errorData.getErrorString());
        } else if (sendStatus instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            intent.putExtra(AccountManager.KEY_ERROR_CODE, 55);
            // Here KEY_ERROR_MESSAGE holds the string resource id as an int rather than resolved
            // text, as in the final branch, unlike handleLoginResult, which stores the text from
            // getString.
            intent.putExtra(AccountManager.KEY_ERROR_MESSAGE, ru.pelraro.Authenticator.R.string.error_network);
        } else {
            intent.putExtra(AccountManager.KEY_ERROR_CODE, 19);
            intent.putExtra(AccountManager.KEY_ERROR_MESSAGE, ru.pelraro.Authenticator.R.string.authenticator_error);
        }
        // Every outcome, failures included, is returned only inside the login intent; the result
        // bundle itself never carries KEY_ERROR_CODE on this path.
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }
}
