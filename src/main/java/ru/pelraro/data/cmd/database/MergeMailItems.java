/*
 * Base for message merges that belong to a container id of type ID. request wraps the parent's
 * response: it reads the parent's obj as the success flag, takes the id of the last message in the
 * parent's list as lastId, and builds a Result. That Result also carries the params' deleteBottom
 * flag and the log from getMergeLog, which is empty here and which subclasses override. Params
 * adds the container id from LoadMailsParams and includes it in equality.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.cmd.LoadMailsParams;

public abstract class MergeMailItems<ID> extends MergeChunkToDb<MergeMailItems.Params<ID>, MailMessage, Integer> {

    public MergeMailItems(Context context, Params<ID> params) {
        super(context, MailMessage.class, params);
    }

    /**
     * Subclasses that keep a merge log override this; the default adds no events to Result.
     */
    protected List<MergeEvent<MailMessage>> getMergeLog() {
        return Collections.emptyList();
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao accessor) {
        AsyncDbHandler.CommonResponse baseResponse = super.request(accessor);
        // The parent's obj must be a non-null Boolean; unboxing a null value throws
        // NullPointerException.
        boolean isSuccess = (boolean) baseResponse.getObj();
        String lastId = null;
        // A null or empty list leaves lastId null. With three messages, lastId is the id of the
        // message at index 2.
        if (baseResponse.getList() != null && baseResponse.getList().size() > 0) {
            lastId = ((MailMessage) baseResponse.getList().get(baseResponse.getList().size() - 1)).getId();
        }
        // forceSetLastMessageId is taken directly from isDeleteBottom.
        return new AsyncDbHandler.CommonResponse<>(new Result(isSuccess, lastId, getParams().isDeleteBottom(), getMergeLog()));
    }

    public static class Result implements MergeResult<MergeEvent<MailMessage>> {
        private final boolean success;
        private final String lastId;
        private final boolean forceSetLastMessageId;
        private final List<MergeEvent<MailMessage>> items;

        /**
         * Uses an empty event list when no merge log is given.
         */
        public Result(boolean success, String lastId, boolean forceSetLastMessageId) {
            this(success, lastId, forceSetLastMessageId, Collections.<MergeEvent<MailMessage>>emptyList());
        }

        public Result(boolean success, String lastId, boolean forceSetLastMessageId, List<MergeEvent<MailMessage>> items) {
            this.success = success;
            this.lastId = lastId;
            this.forceSetLastMessageId = forceSetLastMessageId;
            this.items = items;
        }

        /**
         * Записи, сделанные во время слияния
         *
         * @return записи журнала слияния
         */
        @Override
        public List<MergeEvent<MailMessage>> getItems() {
            return items;
        }

        @Override
        public boolean isSuccess() {
            return success;
        }

        public String getLastId() {
            return lastId;
        }

        public boolean isForceSetLastMessageId() {
            return forceSetLastMessageId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Result result = (Result) o;

            if (success != result.success) return false;
            if (forceSetLastMessageId != result.forceSetLastMessageId) return false;
            return lastId != null ? lastId.equals(result.lastId) : result.lastId == null;
        }

        @Override
        public int hashCode() {
            // Example: success true, lastId null and force false give 1, then 31*1+0 = 31, then
            // 31*31+0 = 961.
            int result = (success ? 1 : 0);
            result = 31 * result + (lastId != null ? lastId.hashCode() : 0);
            result = 31 * result + (forceSetLastMessageId ? 1 : 0);
            return result;
        }

    }

    public static class Params<ID> extends MergeChunkToDb.Params<MailMessage> {

        private final Object containerId;

        public Params(List<MailMessage> items, LoadMailsParams<ID> params, int countRestricted) {
            // The count-restricted form passes the whole LoadMailsParams to the parent.
            super(items, params, countRestricted);
            containerId = params.getContainerId();
        }

        public Params(List<MailMessage> items, LoadMailsParams<ID> params, boolean deleteTop, boolean deleteBottom) {
            // Passes the account and both delete flags, and leaves the parent's two trailing
            // arguments null.
            super(items, params.getAccount(), deleteTop, deleteBottom, null, null);
            containerId = params.getContainerId();
        }

        public Object getContainerId() {
            return containerId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // The parent's fields must match before the container id is compared.
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            // Objects.equals treats two null container ids as equal.
            return Objects.equals(containerId, params.containerId);
        }

        @Override
        public int hashCode() {
            int result = super.hashCode();
            result = 31 * result + (containerId != null ? containerId.hashCode() : 0);
            return result;
        }
    }

    /**
     * DAO for message content rows, which subclasses pass to their merge delegates.
     */
    Dao getContentDao() {
        return getDao(MailMessageContent.class);
    }
}
