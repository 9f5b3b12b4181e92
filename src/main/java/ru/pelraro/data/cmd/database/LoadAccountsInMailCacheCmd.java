/*
 * Loads every stored mailbox profile except those whose ids match app accounts marked deleted.
 * Profiles with no matching app account are also returned.
 */
package ru.pelraro.data.cmd.database;

import android.accounts.Account;
import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class LoadAccountsInMailCacheCmd extends DatabaseCommandBase<Void, MailboxProfile, String> {

    private AccountManagerWrapper accountManager;

    public LoadAccountsInMailCacheCmd(Context context) {
        super(context, MailboxProfile.class, null);
        // The wrapper is obtained with the application context.
        accountManager = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        List<String> ids = new ArrayList<>();
        for (Account account : accountManager.getAppAccounts()) {
            // Only deleted accounts pass this check and are added, so ids ends up as the exclusion
            // list. With no deleted accounts it stays empty and the query excludes nothing.
            if (!MailboxProfileUtils.isAccountDeleted(accountManager, account.name)) {
                continue;
            }
            ids.add(account.name);
        }
        QueryBuilder query = dao.queryBuilder();
        query.where().notIn("_id", ids);
        return new AsyncDbHandler.CommonResponse<>(query.query());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the single-command executor selected by the "DATABASE" key.
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
