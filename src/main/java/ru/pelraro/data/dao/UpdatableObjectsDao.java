package ru.pelraro.data.dao;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.NotificationLockable;
import ru.pelraro.data.cache.UpdatableObjectsCache;
import ru.pelraro.data.entities.Identifier;
import ru.pelraro.data.sqlitehelper.FixedQueryBuilder;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.util.log.Log;

/**
 * Keeps the updatable object cache in step with writes made through prepared statements by
 * re-reading the affected rows from the database and pushing them into the cache.
 */
public class UpdatableObjectsDao<T extends Identifier<ID>, ID extends Comparable<ID>> extends BaseDaoImpl<T, ID> {

	private static final Log LOG = Log.getLog("UpdatableObjectsDao");

	public UpdatableObjectsDao(ConnectionSource connectionSource, Class<T> dataClass) throws SQLException {
		super(connectionSource, dataClass);
	}

	public UpdatableObjectsDao(ConnectionSource connectionSource, DatabaseTableConfig<T> tableConfig) throws SQLException {
		super(connectionSource, tableConfig);
	}

	public UpdatableObjectsDao(Class<T> dataClass) throws SQLException {
		super(dataClass);
	}

	public static class UpdateBuilderWrapper<T extends Identifier<ID>, ID extends Comparable<ID>> extends UpdateBuilder<T, ID> {

		/**
		 * Null until prepare() runs; after that it holds the where clause the statement was built
		 * from.
		 */
		private Where<T, ID> mPreparedWhere;

		public UpdateBuilderWrapper(DatabaseType databaseType, TableInfo<T, ID> tableInfo, Dao<T, ID> dao) {
			super(databaseType, tableInfo, dao);
		}

		public Where<T, ID> getPreparedWhere() {
			return mPreparedWhere;
		}

		@Override
		public PreparedUpdate<T> prepare() throws SQLException {
			final PreparedUpdate<T> prepared = super.prepare();
			// The where clause is saved so the DAO can select the affected ids with the same
			// condition the update uses.
			mPreparedWhere = where;
			return prepared;
		}
	}

	public static class DeleteBuilderWrapper<T extends Identifier<ID>, ID extends Comparable<ID>> extends DeleteBuilder<T, ID> {

		private Where<T, ID> mPreparedWhere;

		public DeleteBuilderWrapper(DatabaseType databaseType, TableInfo<T, ID> tableInfo,
									Dao<T, ID> dao) {
			super(databaseType, tableInfo, dao);
		}

		public Where<T, ID> getPreparedWhere() {
			return mPreparedWhere;
		}

		@Override
		public PreparedDelete<T> prepare() throws SQLException {
			final PreparedDelete<T> prepared = super.prepare();
			// The where clause is saved so the DAO can read the rows before the delete removes
			// them.
			mPreparedWhere = where;
			return prepared;
		}
	}

	/**
	 * Only the builder made last is remembered, so a prepared delete must come from the most
	 * recent deleteBuilder() call.
	 */
	private DeleteBuilderWrapper<T, ID> mDeleteBuilder;

	/**
	 * Only the builder made last is remembered, so a prepared update must come from the most
	 * recent updateBuilder() call.
	 */
	private UpdateBuilderWrapper<T, ID> mUpdateBuilder;

	@Override
	public int update(PreparedUpdate<T> query) throws SQLException {
		LOG.d("DAO: start update");
		return performUpdate(query);
	}

	/**
	 * <br>
	 * this method does not notify the cache {@link ObjectCache} about the update
	 *
	 * @param data
	 * @return the number of rows that were affected.
	 * @throws SQLException
	 */
	public int updateIgnoreCache(T data) throws SQLException {
		return super.update(data);
	}

	private int performUpdate(PreparedUpdate<T> prepared) throws SQLException {
		// Ids are taken before the update, because the update may change the columns the where
		// clause matches, and afterwards those rows could no longer be found.
		final List<ID> ids = selectIdsUsingSameWhere(mUpdateBuilder.getPreparedWhere());
		final int result = super.update(prepared);
		// Rows are reloaded only when something changed; a zero count leaves the cache untouched.
		if (result > 0) {
			liftItemsFromDisc(ids);
		}
		LOG.d("DAO: finish update");
		return result;
	}

	/**
	 *
	 * <br>
	 * this method not work with create and update objects in cache {@link ObjectCache}
	 *
	 * @return A builder to be able to prepare the statement.
	 */
	@Override
	public UpdateBuilder<T, ID> updateBuilder() {
		checkForInitialized();
		mUpdateBuilder = new UpdateBuilderWrapper<T, ID>(databaseType, tableInfo, this);
		return mUpdateBuilder;
	}

	/**
	 * <br>
	 * this method not work with objects from cache {@link ObjectCache}
	 *
	 * @param ids
	 * @throws SQLException
	 */
	public List<T> queryIgnoreCacheByIds(List<ID> ids) throws SQLException {
		PreparedQuery<T> queryAll = queryBuilder().where().in(getIdColumnName(), ids).prepare();
		return queryIgnoreCache(queryAll);
	}

	private String getIdColumnName() {
		return getTableInfo().getIdField().getColumnName();
	}

	/**
	 * Reload objects from DB
	 *
	 * @param ids
	 * @throws SQLException
	 */
	public void refresh(List<ID> ids) throws SQLException {
		liftItemsFromDisc(ids);
	}

	/**
	 * Reads the objects from DB bypassing the cache and notifies the cache about them
	 *
	 * @param ids
	 * @throws SQLException
	 */
	private void liftItemsFromDisc(List<ID> ids) throws SQLException {
		final List<T> newItems = queryIgnoreCacheByIds(ids);
		notifyUpdated(getActualObjects(newItems));
	}

	private void removeIdsFromCache(List<ID> ids) {
		final ObjectCache objectCache = getUpdatableObjectCache();
		if (objectCache != null) {
			for (ID id: ids) {
				objectCache.remove(getDataClass(), id);
			}
		}
	}

	private List<T> queryIgnoreCache(PreparedQuery<T> queryWithIds) throws SQLException {
		// Passing a null object cache makes the rows neither read from nor stored in the cache.
		return statementExecutor.query(connectionSource, queryWithIds, null);
	}

	/**
	 * Selects the ids of the rows matching the given where clause, bypassing the cache
	 *
	 * @param where
	 * @throws SQLException
	 */
	@NonNull
	private List<ID> selectIdsUsingSameWhere(Where<T, ID> where) throws SQLException {
		QueryBuilder<T, ID> queryBuilder = new QueryBuilder<T, ID>(databaseType, tableInfo, this);
		// Only the id column is selected, so the returned objects carry nothing but their id.
		queryBuilder.selectColumns(getIdColumnName());
		queryBuilder.setWhere(where);
		final List<T> ids = queryIgnoreCache(queryBuilder.prepare());
		List<ID> idsList = new ArrayList<ID>();
		for (final T object: ids) {
			idsList.add(extractId(object));
		}
		return idsList;
	}

	@Override
	public int delete(PreparedDelete<T> query) throws SQLException {
		final List<ID> ids = selectIdsUsingSameWhere(mDeleteBuilder.getPreparedWhere());
		// The full objects are read while they still exist; after the delete they can no longer be
		// queried.
		final Collection<T> fullList = getActualObjects(queryIgnoreCacheByIds(ids));
		int recordsAffected = super.delete(query);
		if (recordsAffected > 0) {
			notifyDeleted(fullList);
			// Listeners are notified before the entries are dropped from the cache.
			removeIdsFromCache(ids);
		}
		return recordsAffected;
	}

	@Override
	public DeleteBuilder<T, ID> deleteBuilder() {
		checkForInitialized();
		mDeleteBuilder = new DeleteBuilderWrapper<T, ID>(databaseType, tableInfo, this);
		return mDeleteBuilder;
	}

	@Override
	public int update(T data) throws SQLException {
		final int recordsAffected = super.update(data);
		if (recordsAffected > 0) {
			notifyUpdated(getActualObjects(Collections.singletonList(data)));
		}
		return recordsAffected;
	}

	/**
	 * Method will retrieve actual objects from the cache and map the data of the input collection onto them.
	 * @param initialCollection
	 * @throws java.sql.SQLException
	 */
	protected Collection<T> getActualObjects(Collection<T> initialCollection) throws SQLException {
		// Without an updatable cache the result is empty, so nothing gets notified.
		final List<T> actualObjects = new ArrayList<T>();
		final ObjectCache cache = getUpdatableObjectCache();
		if (cache != null) {
			for (T object: initialCollection) {
				final ID id = extractId(object);
				final T newObject = (T)cache.get(getDataClass(), id);
				// When the cache holds a different instance, the new data is copied onto it so
				// existing references see the change. Otherwise the input object itself is used.
				if (newObject != null && newObject != object && object instanceof EntityMapper) {
					((EntityMapper<T>)newObject).mapFrom(object, newObject);
					actualObjects.add(newObject);
				} else {
					actualObjects.add(object);
				}
			}

		}
		return actualObjects;
	}

	@Nullable
	protected UpdatableObjectsCache getUpdatableObjectCache() {
		ObjectCache objectCache = getObjectCache();
		if (objectCache instanceof UpdatableObjectsCache) {
			return (UpdatableObjectsCache)objectCache;
		}
		return null;
	}

	/**
	 * Synchronized, so concurrent notifications on this DAO reach the cache one batch at a time.
	 */
	protected synchronized void notifyUpdated(Collection<T> updated) throws SQLException {
		final UpdatableObjectsCache cache = getUpdatableObjectCache();
		if (cache != null) {
			List<CacheObjectHolder<ID, T>> holders = new ArrayList<CacheObjectHolder<ID, T>>();
			for (T newValue: updated) {
				final ID id = extractId(newValue);
				holders.add(new CacheObjectHolder<ID, T>(id, newValue));
			}
			cache.putAll(getDataClass(), holders);
		}
	}

	/**
	 * Empty hook for subclasses, called with the rows as they were before deletion.
	 */
	protected void notifyDeleted(Collection<T> changedList) {
	}

	/**
	 * {@inheritDoc}
	 * Cache notifications are postponed until the batch tasks are finished
	 *
	 * @throws SQLException
	 */
	@Override
	public <CT> CT callBatchTasks(Callable<CT> callable) throws SQLException {
		// The unlock in finally keeps lock and unlock paired even when the batch throws.
		final NotificationLockable cacheLock = getUpdatableObjectCache();
		try {
			if (cacheLock != null) {
				// Locks and postpones notifications until batch task called on cache level
				cacheLock.lock();
			}
			return super.callBatchTasks(callable);
		} finally {
			if (cacheLock != null) {
				// Unlock notifications and starts to send pending items
				cacheLock.unlock();
			}
		}
	}

	/**
	 *<br>
	 *this method not work with create and update objects in cache {@link ObjectCache}
	 *
	 * @return A builder to be able to build the prepared query.
	 */
	@Override
	public QueryBuilder<T, ID> queryBuilder() {
		checkForInitialized();
		return new FixedQueryBuilder<T, ID>(databaseType, tableInfo, this);
	}
}
