/*
 * Caches ORMLite DAOs per entity class in a concurrent map, so each class's DAO is built once per
 * helper and then shared. On a cache miss, createDao uses the BaseDaoCreator registered for that
 * class when there is one, and falls back to the base helper's getDao otherwise. Checked
 * exceptions from creation are rethrown unchecked.
 */
package ru.pelraro.data.sqlitehelper;

import android.content.Context;
import android.os.Looper;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.dao.BaseDaoCreator;
import ru.pelraro.util.log.Log;

public abstract class CachedDaoSqliteOpenHelper extends BaseSqliteOpenHelper {

	/**
	 * Keyed by entity class, and read and written from any thread without outside locking.
	 */
	private final ConcurrentHashMap daoCache = new ConcurrentHashMap();
	public static final Log LOG = Log.getLog("CachedDaoSqliteOpenHelper");
	private final Map daoCreators;

	public CachedDaoSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion, Map daoCreators) {
		super(context, databaseName, factory, databaseVersion);
		this.daoCreators = daoCreators;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	Dao createDao(Class daoClass) {
		try {
			if (daoCreators.containsKey(daoClass)) {
				return ((BaseDaoCreator) daoCreators.get(daoClass)).createDao(getConnectionSource());
			}
			return super.getDao(daoClass);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
		// Two threads that miss at once may each build a DAO. putIfAbsent keeps the first, and the
		// re-read returns that stored instance, so all callers end up sharing one DAO.
		Dao dao = (Dao) daoCache.get(clazz);
		if (dao == null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				LOG.w("Executed on main thread");
			}
			daoCache.putIfAbsent(clazz, createDao(clazz));
			dao = (Dao) daoCache.get(clazz);
		}
		return (D) dao;
	}

	/**
	 * Returns the creator map passed to the constructor itself, not a copy.
	 */
	Map<Class, BaseDaoCreator<?, ?>> getUpdatableDaoList() {
		return daoCreators;
	}

	// Rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
		throw (E) thrown;
	}
}
