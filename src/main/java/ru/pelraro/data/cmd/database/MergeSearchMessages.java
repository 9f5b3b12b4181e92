/*
 * Merges the messages of a saved search whose container id is a MailboxSearch. The delegate
 * extends MailsMergerDelegate and passes no trailing ids to it. createBaseWhere turns the search
 * into SQL with a SqlSearchQueryBuilder visitor, and createQuery uses that SQL to select the
 * stored messages to compare against. On unchanged messages the callbacks carry over the stored
 * search link; on changed ones they fill an empty stored snippet.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.List;

import lombok.SneakyThrows;
import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.UpdatableObjectsCache;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.cmd.SqlSearchQueryBuilder;
import ru.pelraro.logic.content.ContentMerger;

public class MergeSearchMessages extends MergeMailItems<MailboxSearch> {

    public MergeSearchMessages(Context context, Params<MailboxSearch> params) {
        super(context, params);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate createDelegate(Dao dao) {
        Dao threadRepresentationDao = getDao(MailThreadRepresentation.class);
        Dao threadDao = getDao(MailThread.class);
        return new MergerDelegate(dao, getContentDao(),
                threadRepresentationDao, threadDao,
                new ColoredLabelsMerger(createDatabaseDaoProvider()),
                getParams().getAccount(),
                (MailboxSearch) getParams().getContainerId());
    }

    static class MergerDelegate extends MailsMergerDelegate {
        private MailboxSearch search;

        public MergerDelegate(Dao dao, Dao contentDao,
                              Dao threadRepresentationDao,
                              Dao threadDao,
                              ColoredLabelsMerger coloredLabelsMerger,
                              String account,
                              MailboxSearch search) {
            // The base class receives null for its last two arguments.
            super(dao, contentDao, threadRepresentationDao, threadDao, coloredLabelsMerger, account, null, null);
            this.search = search;

        }

        /**
         * Lombok's SneakyThrows lets checked exceptions from the visitor propagate without being
         * declared.
         */
        @SneakyThrows
        @Override
        Where createBaseWhere() {
            return search.acceptVisitor(new SqlSearchQueryBuilder(getDao(), getLabelsDao())).getWhere();
        }

        @SneakyThrows
        @Override
        protected PreparedQuery<MailMessage> createQuery(QueryBuilder<MailMessage, Integer> queryBuilder, MailMessage minItem, MailMessage maxItem, List<MailMessage> itemsList) {
            // Rows are sorted by _id descending. The chained operators group as (((search AND
            // account) AND _id <= minItem id) AND _id >= maxItem id) OR _id IN the incoming ids,
            // so the incoming messages match even outside the search. minItem and maxItem must
            // both be non-null.
            return queryBuilder.orderBy("_id", false)
                    .where()
                    .raw(createBaseWhere().getStatement())
                    .and()
                    .eq("account", getAccountName())
                    .and()
                    .le("_id", minItem.getId())
                    .and()
                    .ge("_id", maxItem.getId())
                    .or()
                    .in("_id", MailMessage.extractIds(itemsList))
                    .prepare();
        }

        @Override
        public void onElementNotChanged(MailMessage currentElement, MailMessage newElement, int position) {
            super.onElementNotChanged(currentElement, newElement, position);
            // When the stored message has a search link, the link is copied onto newElement. The
            // object cache entry under newElement's generated id is then replaced, so cached reads
            // also see the link. This cast requires the DAO's object cache to be an
            // UpdatableObjectsCache.
            if (currentElement.getMailboxSearch() != null) {
                newElement.setMailboxSearch(currentElement.getMailboxSearch());
                ((UpdatableObjectsCache) getDao().getObjectCache()).update(MailMessage.class, new CacheObjectHolder<>(newElement.getGeneratedId(), newElement));
            }
        }

        @Override
        public void onElementChanged(MailMessage currentElement, MailMessage newElement, int position) {
            // Fills the stored snippet only when it is empty and the new one is not, before the
            // base change handling runs.
            if (TextUtils.isEmpty(currentElement.getSnippet()) && !TextUtils.isEmpty(newElement.getSnippet())) {
                currentElement.setSnippet(newElement.getSnippet());
            }
            super.onElementChanged(currentElement, newElement, position);
        }

    }
}
