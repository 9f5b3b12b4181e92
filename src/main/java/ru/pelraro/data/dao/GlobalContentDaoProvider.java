package ru.pelraro.data.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;

import java.sql.SQLException;

/**
 * DAOs of the mail database that the mail content provider opens, for code that works on the
 * database directly (database commands, the undo holder).
 */
public final class GlobalContentDaoProvider {

    private GlobalContentDaoProvider() {
    }

    public static <T, ID> Dao<T, ID> getDao(Context context, Class<T> entityClass) {
        try {
            return OrmContentProvider.getDataBaseHelper(context, MailContentProvider.AUTHORITY).getDao(entityClass);
        } catch (SQLException e) {
            throw new IllegalStateException("No DAO for " + entityClass.getName(), e);
        }
    }

    /**
     * Makes the DAOs of the given entities keep the objects they read and write in the given cache.
     */
    public static void setObjectCache(Context context, ObjectCache cache, Class<?>... entityClasses) {
        for (Class<?> entityClass : entityClasses) {
            try {
                getDao(context, entityClass).setObjectCache(cache);
            } catch (SQLException e) {
                throw new IllegalStateException("No object cache for " + entityClass.getName(), e);
            }
        }
    }
}
