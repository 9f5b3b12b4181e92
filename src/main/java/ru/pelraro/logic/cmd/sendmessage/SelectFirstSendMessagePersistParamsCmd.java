/*
 * Loads the queued send-message record with the lowest id whose state is not excluded, along with
 * a count of all such records. It returns the record only if that record's account is still
 * present and not deleted. The constructor fixes the excluded states once. request applies them as
 * a filter, counts the matches, then loads the first row through the inherited loadWithWhere.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.accounts.Account;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class SelectFirstSendMessagePersistParamsCmd extends LoadSendMessagePersistParamsCmd<Void> {

    private final List excludedStates;

    public SelectFirstSendMessagePersistParamsCmd(Context context, boolean isOffline) {
        super(context, null);
        // Offline mode excludes six states: it adds BAD_MESSAGE_ERROR, NO_AUTH_ERROR and
        // SERVER_ERROR. Online mode excludes only EDIT, SENDING_EXCEPTION_ERROR and OUTDATED, so
        // error records can be picked up again.
        excludedStates = isOffline ?
                Arrays.asList(SendMessageState.EDIT, SendMessageState.SENDING_EXCEPTION_ERROR, SendMessageState.BAD_MESSAGE_ERROR, SendMessageState.NO_AUTH_ERROR, SendMessageState.SERVER_ERROR,
                        SendMessageState.OUTDATED) : Arrays.asList(SendMessageState.EDIT, SendMessageState.SENDING_EXCEPTION_ERROR,
                SendMessageState.OUTDATED);
    }

    public SelectFirstSendMessagePersistParamsCmd(Context context) {
        this(context, false);
    }

    private boolean isAccountActive(String login) {
        final AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(getContext());
        for (Account account : accountManagerWrapper.getAppAccounts()) {
            // The account name must match exactly. An app account that is marked deleted counts as
            // inactive.
            if (account.name.equals(login) && !MailboxProfileUtils.isAccountDeleted(accountManagerWrapper, login)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected List getHeavyColumns() {
        return Arrays.asList(SendMessageHeavyColumns.HTML, SendMessageHeavyColumns.PLAIN_TEXT);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        final QueryBuilder queryBuilder = dao.queryBuilder();
        final Where whereExpression = queryBuilder.orderBy("id", true).where().notIn("state", excludedStates);
        // The count uses the same filter as the load, so it includes the record that is returned.
        final int pendingItemsCount = (int) whereExpression.countOf();
        final SendMessagePersistParamsImpl paramsImpl = loadWithWhere(dao, whereExpression);
        if (paramsImpl != null && isAccountActive(paramsImpl.getLogin())) {
            return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(paramsImpl, pendingItemsCount);
        }
        // When no row matches, or the account is inactive, the response is built from 0 and
        // carries no record.
        return new AsyncDbHandler.CommonResponse<SendMessagePersistParamsImpl, Long>(0);
    }
}
