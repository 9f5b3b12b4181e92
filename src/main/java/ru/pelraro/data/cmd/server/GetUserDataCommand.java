/*
 * Fetches the account's user profile and parses the answer's body with GetUserDataResult.fromJson.
 * Before returning the parsed result, it writes selected fields into the system account's user
 * data. The storing step is the package-visible static saveName, so other code in this package can
 * store an already parsed result the same way. Authorization is TORNADO_MPOP with a
 * TornadoDelegate.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.child.ParentalModeStorageMapper;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the user profile (name, birthday, phone, meta-thread settings) of the account.
 */
@UrlPath(pathSegments = {"api", "v1", "user"})
public class GetUserDataCommand extends ServerCommandBase<GetUserDataCommand.Params, GetUserDataResult> {

    public GetUserDataCommand(Context context, Params params) {
        // Uses the two-argument base constructor, leaving the host provider and the POST mode to
        // ServerCommandBase.
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected GetUserDataResult onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // Parsing and storing happen in one step. A missing "body" or any JSONException from
            // parsing becomes a PostExecuteException tagged "json", and then nothing is stored.
            return saveName(getContext(), getParams().getLogin(),
                    GetUserDataResult.fromJson(new JSONObject(response.getText()).getJSONObject("body")));
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    /**
     * The account's name, parental mode, user type, VK and ESIA bindings, two-factor state and registration date
     * as the server holds them go to the account data, where the screens and features read them.
     */
    static GetUserDataResult saveName(Context context, String login, GetUserDataResult result) {
        // With a null login nothing is written, but the result is still returned unchanged.
        if (login != null) {
            Account account = new Account(login, "com.my.mail");
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
            accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_FIRST_NAME, result.getFirstName());
            accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_LAST_NAME, result.getLastName());
            // Parental mode is stored in the text form produced by ParentalModeStorageMapper. The
            // boolean flags and the registration date below go through String.valueOf, so true is
            // stored as "true".
            accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_PARENTAL_MODE,
                    ParentalModeStorageMapper.toStorageString(result.getParentalMode()));
            accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_USER_TYPE, result.getUserType());
            accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_BOUND_TO_VK, String.valueOf(result.isBoundToVk()));
            accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_TWO_FACTOR_ENABLED,
                    String.valueOf(result.isTwoFactorEnabled()));
            accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_BOUND_TO_ESIA, String.valueOf(result.isBoundToEsia()));
            accountManager.setUserData(account, MailboxProfile.ACCOUNT_REG_DATE, String.valueOf(result.getRegDate()));
        }
        return result;
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Adds no fields of its own; it only resolves the account info and folder state for the
         * request.
         */
        public Params(MailboxContext mailboxContext, DataManager dataManager) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
                    MailboxContextUtil.getFolderState(mailboxContext));
        }
    }
}
