/*
 * Empties every class's entries from the ORMLite object cache held by the DAO for the given entity
 * class, printing the stack trace if the DAO cannot be obtained.
 */
package ru.pelraro.data.sqlitehelper;

import com.j256.ormlite.dao.ObjectCache;

import java.sql.SQLException;

class SqliteHelper$3 implements SqliteHelper.ClassSpecificOperation {
    SqliteHelper helper;

	@Override
	public void operateOnClass(Class<?> clazz) {
		try {
			ObjectCache cache = helper.getDao(clazz).getObjectCache();
			if (cache != null) {
				cache.clearAll();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
}
