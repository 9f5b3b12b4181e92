/*
 * Counts MailMessage rows for one account, filtered by the folder and thread values carried in its
 * Params, and returns the count narrowed to int. Params is a value holder whose package-level
 * static getters are read by request.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.MailMessage;

public class CountThreadMessagesInFolderDbCmd extends BaseThreadsAndMailsDbCmd<CountThreadMessagesInFolderDbCmd.Params, MailMessage, String> {

    public CountThreadMessagesInFolderDbCmd(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        long count = dao.queryBuilder().where()
                .eq("account", Params.getAccount(getParams())).and()
                .eq("mail_thread_id", Params.getFolder(getParams())).and()
                .eq("mFolder", Params.getThreadId(getParams())).countOf();
        return new AsyncDbHandler.CommonResponse<>((int) count);
    }

    public static class Params {
        private final String account;
        private final String folder;
        /**
         * Stored as a long, unlike the folder string, and folded into hashCode with the usual
         * high-half XOR.
         */
        private final long threadId;

        public Params(String account, String folder, long threadId) {
            this.account = account;
            this.folder = folder;
            this.threadId = threadId;
        }

        static String getAccount(Params params) {
            return params.account;
        }

        static long getThreadId(Params params) {
            return params.threadId;
        }

        static String getFolder(Params params) {
            return params.folder;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // The primitive threadId is compared first, which is cheapest, then the strings. A
            // null account or folder would throw.
            if (threadId != params.threadId) return false;
            if (!account.equals(params.account)) return false;
            return folder.equals(params.folder);

        }

        @Override
        public int hashCode() {
            int result = account.hashCode();
            result = 31 * result + folder.hashCode();
            // Folds the long into an int by XORing its high half into the low half. For threadId
            // 0x0000000100000005 the shift gives 1, and the XOR leaves 4 in the low 32 bits.
            result = 31 * result + (int) (threadId ^ (threadId >>> 32));
            return result;
        }
    }
}
