/*
 * Runs a database command that merges one chunk of items into a table through ContentMerger, with
 * the table-specific delegate supplied by subclasses through createDelegate. request copies the
 * chunk and sorts the copy with the delegate's comparator. It then merges the copy, honouring the
 * params' delete-top and delete-bottom flags, and answers with the sorted list, its size and the
 * merge result. onExecute turns a failed response into a RuntimeException, and the command runs on
 * the single executor named DATABASE.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.Nullable;

import com.j256.ormlite.dao.Dao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public abstract class MergeChunkToDb<P extends MergeChunkToDb.Params<T>, T extends Identifier<?>, ID>
        extends DatabaseCommandBase<P, T, ID> {

    public MergeChunkToDb(Context context, Class<T> daoClass,  P params) {
        super(context, daoClass, params);
    }

    @Override
    protected AsyncDbHandler.CommonResponse onExecute(ExecutorSelector executorSelector) {
        AsyncDbHandler.CommonResponse result = super.onExecute(executorSelector);
        if (result != null && result.isFailed()) {
            throw new RuntimeException("Merge to DB failed", result.getError());
        }
        return result;
    }

    /**
     * A new ContentMerger is built on every call. The list is sorted in place with the delegate's
     * own comparator before merging, so the merger sees items in the delegate's order.
     */
    private boolean mergeChunk(Dao dao, List<T> existingList) {
        ContentMerger contentMerger = new ContentMerger<>(getParams().isDeleteTop(), getParams().isDeleteBottom(), createDelegate(dao));
        Comparator comparator = contentMerger.getDelegate().getComparator();
        Collections.sort(existingList, comparator);
        return contentMerger.merge(existingList);
    }


    /**
     * Copies the params' items so that the in-place sort leaves the params' list untouched; the
     * response carries the sorted copy.
     */
    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) {
        ArrayList<T> elementList;
        elementList = new ArrayList<>(getParams().getItems());
        boolean handled = mergeChunk(dao, elementList);
        return new AsyncDbHandler.CommonResponse<>(elementList, elementList.size(), handled);
    }

    protected abstract ContentMerger.ContentMergerDelegate createDelegate(Dao dao);

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * Chunk settings: the items, the account, the delete-top and delete-bottom flags passed to
     * ContentMerger, and optional chunk edge ids.
     */
    public static class Params<T> {
        private final List<T> mItems;
        private final String mAccount;
        private final boolean mDeleteTopTail;
        private final boolean mDeleteBottomTail;
        private final String mChunkTopMessageId;
        private final String mChunkBottomMessageId;

        /**
         * Derives the flags from a mail page. Top deletion applies only to page 0, and bottom
         * deletion only when the load starts at offset 0 and returns fewer items than the limit,
         * so the whole list fit in one page. With offset 0 and limit 50, 30 items give
         * deleteBottom true and 50 items give false; no edge ids are set.
         */
        public Params(List<T> items, LoadMailsParams mailsParams, int pageNumber) {
            this(items, mailsParams.getAccount(),
                    pageNumber == 0,
                    mailsParams.getOffset() == 0 && items.size() < mailsParams.getLimit(),
                    null,
                    null);
        }

        /**
         * Whole-list form: both flags true and no edge ids.
         */
        public Params(List<T> items, String account) {
            this(items, account, true, true, null, null);
        }

        public Params(List<T> items, String account, boolean deleteTop, boolean deleteBottom,
                      @Nullable String topId, @Nullable String bottomId) {
            this.mItems = items;
            this.mAccount = account;
            this.mDeleteTopTail = deleteTop;
            this.mDeleteBottomTail = deleteBottom;
            this.mChunkTopMessageId = topId;
            this.mChunkBottomMessageId = bottomId;
        }

        public String getAccount() {
            return mAccount;
        }

        public String getChunkBottomMessageId() {
            return mChunkBottomMessageId;
        }

        public String getChunkTopMessageId() {
            return mChunkTopMessageId;
        }

        public boolean isDeleteTop() {
            return mDeleteTopTail;
        }

        /**
         * Equality and hashCode cover all six fields, including the content of the item list.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            Params params = (Params) o;
            return mDeleteTopTail == params.mDeleteTopTail &&
                    mDeleteBottomTail == params.mDeleteBottomTail &&
                    Objects.equals(mItems, params.mItems) &&
                    Objects.equals(mAccount, params.mAccount) &&
                    Objects.equals(mChunkTopMessageId, params.mChunkTopMessageId) &&
                    Objects.equals(mChunkBottomMessageId, params.mChunkBottomMessageId);
        }

        public List<T> getItems() {
            return mItems;
        }

        @Override
        public int hashCode() {

            return Objects.hash(mItems, mDeleteTopTail, mDeleteBottomTail, mAccount, mChunkTopMessageId, mChunkBottomMessageId);
        }

        public boolean isDeleteBottom() {
            return mDeleteBottomTail;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "mItems=" + mItems +
                    ", mDeleteTopTail=" + mDeleteTopTail +
                    ", mDeleteBottomTail=" + mDeleteBottomTail +
                    ", mAccount='" + mAccount + '\'' +
                    ", mChunkTopMessageId='" + mChunkTopMessageId + '\'' +
                    ", mChunkBottomMessageId='" + mChunkBottomMessageId + '\'' +
                    '}';
        }
    }
}
