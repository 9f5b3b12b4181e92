/*
 * Merges a chunk of mail filters into the local database for the params' account, treating the
 * stored filters as one ENTITY range ordered by _id. The anonymous delegate inserts with
 * createOrUpdate and updates by carrying over the old filter's generated id. It keeps each
 * filter's conditions in step: new filters get their conditions created, and changed ones have
 * them deleted and recreated. Tail removal deletes the account's filters on either side of the
 * edge filter, or all of them when the edge is null.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.Filter;
import ru.pelraro.data.entities.FilterCondition;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.logic.content.DbMergerDelegate;
import ru.pelraro.util.log.Log;

public class MergeFilters extends MergeChunkToDb<MergeChunkToDb.Params<Filter>, Filter, Integer> {

    private static final Log log = Log.getLog("MergeFilters");

    public MergeFilters(Context context, Params params) {
        super(context, Filter.class, params);
    }

    @Override
    protected ContentMerger.ContentMergerDelegate createDelegate(Dao dao) {
        return new DbMergerDelegate<String, Filter, Integer>(dao) {
            @Override
            public boolean hasElement(Filter element) {
                return true;
            }

            @Override
            public void mapFrom(Filter oldItem, Filter newItem) {
                newItem.setAccountName(oldItem.getAccountName());
                newItem.setId(oldItem.getId());
                newItem.setDestFolder(oldItem.getDestFolder());
                newItem.setMarkRead(oldItem.isRead());
                newItem.setEnabled(oldItem.isEnabled());
                newItem.setDestFolderName(oldItem.getDestFolderName());
                newItem.setConditions(oldItem.getConditions());
                newItem.setOrderIndex(oldItem.getOrderIndex());
            }

            @Override
            public void onElementAdded(Filter element, int batchIndex) {
                try {
                    getDao().createOrUpdate(element);
                    insertFilterConditions(MergeFilters.this, element);
                    addedCount++;
                } catch (SQLException e) {
                    throw new IllegalStateException("Can't update element", e);
                }
            }

            @Override
            public void onElementChanged(Filter newOne, Filter oldOne, int batchIndex) {
                newOne.setGeneratedId(oldOne.getGeneratedId());
                super.onElementChanged(newOne, oldOne, batchIndex);
                try {
                    replaceFilterConditions(MergeFilters.this, newOne);
                } catch (SQLException e) {
                    log.e("Updating filter condition error", e);
                }
            }

            @Override
            protected PreparedQuery<Filter> createQuery(QueryBuilder<Filter, Integer> filterQueryBuilder,
                                                        Filter filter, Filter filter1, List<Filter> filters) throws SQLException {
                return filterQueryBuilder.orderBy("_id", true).where().eq("account", MergeFilters.this.getParams().getAccount()).prepare();
            }

            @Override
            public ContentMerger.Range getRangeType() {
                return ContentMerger.Range.ENTITY;
            }

            @Override
            public int removeTop(Filter filter) {
                int result = 0;
                try {
                    if (filter == null) {
                        result = deleteAllForAccount();
                    } else {
                        Dao<Filter, Integer> filterDao = getDao();
                        result = filterDao.delete(filterDao.queryBuilder().orderBy("_id", true).where()
                                .eq("account", MergeFilters.this.getParams().getAccount()).and()
                                .le("_id", filter.getId()).and()
                                .ne("_id", filter.getId()).query());
                    }
                } catch (SQLException e) {
                    log.e("Removing top elements error", e);
                }
                log.d(result + " items removed before chunk");
                removedCount += result;
                return result;
            }

            @Override
            public int removeBottom(Filter filter) {
                int result = 0;
                try {
                    if (filter == null) {
                        result = deleteAllForAccount();
                    } else {
                        Dao<Filter, Integer> filterDao = getDao();
                        result = filterDao
                                .delete(filterDao
                                        .queryBuilder()
                                        .orderBy("_id", true)
                                        .where()
                                        .eq("account", MergeFilters.this.getParams().getAccount())
                                        .and()
                                        .gt("_id", filter.getId())
                                        .and()
                                        .ne("_id", filter.getId()).query());
                    }
                } catch (SQLException e) {
                    log.e("Removing bottom elements error", e);
                }
                log.d(result + " items removed after chunk");
                removedCount += result;
                return result;
            }

            // Deletes every filter of the params' account; logs and returns 0 on error.
            private int deleteAllForAccount() {
                int result = 0;
                try {
                    Dao<Filter, Integer> filterDao = getDao();
                    result = filterDao.delete(filterDao.queryForEq("account", MergeFilters.this.getParams().getAccount()));
                } catch (SQLException e) {
                    log.e("Removing elements error", e);
                }
                return result;
            }
        };
    }

    /**
     * Static forwarders that let the anonymous delegate call this command's private condition
     * methods on a given instance.
     */
    static void insertFilterConditions(MergeFilters mergeFilters, Filter element) throws SQLException {
        mergeFilters.createFilterConditions(element);
    }

    static void replaceFilterConditions(MergeFilters mergeFilters, Filter filter) throws SQLException {
        mergeFilters.rewriteFilterConditions(filter);
    }

    static Log getLog() {
        return log;
    }

    /**
     * Removes every condition whose filter_id equals the filter's generated id.
     */
    private void deleteFilterConditions(Filter filter) throws SQLException {
        Dao<FilterCondition, Integer> filterConditionDao = getDao(FilterCondition.class);
        DeleteBuilder<FilterCondition, Integer> deleteQuery = filterConditionDao.deleteBuilder();
        deleteQuery.where().eq("filter_id", filter.getGeneratedId());
        deleteQuery.delete();
    }

    /**
     * Writes each condition from the filter's getFrom() list with createOrUpdate.
     */
    private void createFilterConditions(Filter filter) throws SQLException {
        Dao<FilterCondition, Integer> filterConditionDao = getDao(FilterCondition.class);
        for (FilterCondition condition : filter.getFrom()) {
            filterConditionDao.createOrUpdate(condition);
        }
    }

    /**
     * Runs the delete first and the create second, so conditions written here are never hit by
     * this call's delete.
     */
    private void rewriteFilterConditions(Filter filter) throws SQLException {
        deleteFilterConditions(filter);
        createFilterConditions(filter);
    }
}
