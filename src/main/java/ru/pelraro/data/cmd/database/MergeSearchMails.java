/*
 * Merges search-result messages through SearchMailsMergerDelegate on the single DATABASE executor.
 * It then returns a Result pairing the base success flag with one message per input item, in input
 * order. Each entry is the stored row with the same id and account, with the incoming author
 * copied onto it, or the incoming object when no such row is found.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class MergeSearchMails extends MergeChunkToDb<MergeChunkToDb.Params<MailMessage>, MailMessage, Integer> {
    private static final Log log = Log.getLog("MergeSearchMails");

    public static class Result {
        private final boolean success;
        private final List<MailMessage> messages;

        public Result(boolean success, List<MailMessage> messages) {
            this.success = success;
            this.messages = messages;
        }
    }

    public MergeSearchMails(Context context, Params<MailMessage> params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Looks up the row by id and account using a DAO from getDao, not the accessor. It returns
     * null when there is no match or when an SQLException occurs, and in both cases the caller
     * falls back to the incoming item.
     */
    private MailMessage findMessage(String id, String account) {
        Dao dao = getDao(MailMessage.class);
        try {
            return (MailMessage) dao.queryBuilder()
                    .where()
                    .eq("_id", id)
                    .and()
                    .eq("account", account)
                    .queryForFirst();
        } catch (SQLException ex) {
            log.e("SQLException", ex);
        }
        return null;
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao accessor) {
        AsyncDbHandler.CommonResponse baseResponse = super.request(accessor);
        // The parent's obj must be a non-null Boolean, or unboxing fails.
        boolean isSuccess = (boolean) baseResponse.getObj();
        List<MailMessage> items = getParams().getItems();
        List<MailMessage> mails = new ArrayList<>();
        for (MailMessage item : items) {
            MailMessage dbMsg = findMessage(item.getId(), item.getAccountName());
            if (dbMsg == null) {
                mails.add(item);
            } else {
                log.d("MailMessage found in DB, id = " + item.getId() + ", account = " + item.getAccountName());
                // Only the author is taken from the incoming message; every other field comes from
                // the stored row.
                dbMsg.setAuthor(item.getAuthor());
                mails.add(dbMsg);
            }
        }
        return new AsyncDbHandler.CommonResponse<>(new Result(isSuccess, mails));
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executor) {
        // Runs this command on the single command executor registered under "DATABASE".
        return executor.getSingleCommandExecutor("DATABASE");
    }

    @Override
    protected ContentMerger.ContentMergerDelegate createDelegate(Dao dao) {
        return new SearchMailsMergerDelegate(dao);
    }

}
