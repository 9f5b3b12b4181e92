/*
 * Maps each result row of an ORMLite query to an entity while working with the object cache the
 * results provide. mapRow returns the cached instance when one exists for the row id. Otherwise it
 * builds a new instance, parks it in the cache while fields are assigned, and keeps it cached only
 * when the query's columns cover the entity's own fields. Parent information set before mapping
 * lets a child row point at the parent object instead of a reloaded copy. Column positions from
 * the first built row are reused for later rows.
 */
package ru.pelraro.data.dao;

import com.j256.ormlite.dao.BaseForeignCollection;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.ArgumentHolder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.mapped.MappedPreparedStmt;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.TableInfo;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.cache.NotificationLockable;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ArrayUtils;

public class FixedMappedPreparedStmt<T, ID> extends MappedPreparedStmt<T, ID> {

    private static final Log LOG = Log.getLog("FixedMappedPreparedStmt");
    /**
     * Stays null until a row has been built, then keeps the map used for that row, so later rows
     * reuse it.
     */
    private Map<String, Integer> columnPositions = null;
    /**
     * Set through setParentInformation; while non-null, a field whose declared type is exactly the
     * parent's class and whose read value equals parentId receives this object itself.
     */
    private Object parent = null;
    private Object parentId = null;
    /**
     * Fixed at construction; decides whether a built object stays in the cache once mapRow ends.
     */
    private boolean shouldBeCached;
    private final Dao<T, ID> dao;

    public FixedMappedPreparedStmt(Dao<T, ID> dao, TableInfo<T, ID> tableInfo, String statement, FieldType[] argFieldTypes, FieldType[] resultsFieldTypes, ArgumentHolder[] argHolders, Long limit, StatementBuilder.StatementType type) {
        super(tableInfo, statement, argFieldTypes, resultsFieldTypes, argHolders, limit, type, true);
        this.dao = dao;
        shouldBeCached = resolveShouldBeCached(tableInfo, resultsFieldTypes);
    }

    /**
     * Caching needs both a store from the results and a non-null id, since the id is the cache
     * key.
     */
    private static boolean couldUseCache(final ObjectCache objectCache, final Object id) {
        return objectCache != null && id != null;
    }

    /**
     * Only caches that implement NotificationLockable are locked; other cache types are left
     * alone.
     */
    private void lockNotifications(final ObjectCache objectCache) {
        if (objectCache instanceof NotificationLockable) {
            ((NotificationLockable) objectCache).lock();
        }
    }

    /**
     * Unlike the placeholder put in mapRow, this final put is skipped for partial queries, so an
     * object missing required columns does not stay cached.
     */
    private void putInCache(final ObjectCache objectCache, final Object id, final T object) {
        if (shouldBeCached) {
            objectCache.put(clazz, id, object);
        }
    }

    /**
     * True when the query returns as many fields as the table has, or when every table field that
     * is neither foreign nor a foreign collection is among the results; false if either array is
     * null. Example: table fields id, subject and a foreign folder with results id and subject
     * give 3 != 2; id and subject are found and folder is skipped, so true. Results of only id
     * miss subject, so false.
     */
    private static <T, ID> boolean resolveShouldBeCached(final TableInfo<T, ID> tableInfo, final FieldType[] resultsFieldTypes) {
        if (tableInfo.getFieldTypes() != null && resultsFieldTypes != null) {
            if (tableInfo.getFieldTypes().length == resultsFieldTypes.length) return true;
            boolean noRequiredFields = true;
            for (FieldType type : tableInfo.getFieldTypes()) {
                if (!type.isForeign() && !type.isForeignCollection() && !ArrayUtils.contains(resultsFieldTypes, type)) {
                    noRequiredFields = false;
                    break;
                }
            }
            return noRequiredFields;
        }
        return false;
    }

    private void unLockNotifications(final ObjectCache objectCache) {
        if (objectCache instanceof NotificationLockable) {
            ((NotificationLockable) objectCache).unlock();
        }
    }

    @Override
    public T mapRow(DatabaseResults results) throws SQLException {
        // A local map is used until the row is built; rows returned from the cache leave the field
        // unset.
        Map<String, Integer> columnPositions = this.columnPositions;
        if (columnPositions == null) {
            columnPositions = new HashMap<String, Integer>();
        }
        final ObjectCache objectCache = results.getObjectCacheForStore();
        final Object id = idField.resultToJava(results, columnPositions);
        if (objectCache != null) {
            // A hit returns the stored instance as is, without reading the other columns of this
            // row.
            final T object = (T) objectCache.get(clazz, id);
            if (object != null) {
                return object;
            }
        }

        T objectInstance = tableInfo.createObject();
        // The unfinished instance is cached before its fields are assigned, so foreign fields that
        // point back to this id resolve to it rather than to a second copy. lock here is matched
        // by unlock below under the same condition.
        if (couldUseCache(objectCache, id)) {
            lockNotifications(objectCache);
            objectCache.put(clazz, id, objectInstance);
        }
        FieldType[] resultsFieldTypes = this.resultsFieldTypes;
        boolean foreignCollections = false;
        for (FieldType fieldType : resultsFieldTypes) {
            if (!fieldType.isForeignCollection()) {
                Object val = fieldType.resultToJava(results, columnPositions);
                // The class check is exact, so a field declared as a supertype of the parent's
                // class gets the read value instead.
                if (val != null && parent != null && fieldType.getField().getType() == parent.getClass() && val.equals(parentId)) {
                    fieldType.assignField(objectInstance, parent, true, objectCache);
                } else {
                    fieldType.assignField(objectInstance, val, false, objectCache);
                }
            } else {
                // Foreign collections are built in a second pass, after all other fields are
                // assigned.
                foreignCollections = true;
            }
        }
        if (foreignCollections) {
            for (FieldType fieldType : this.resultsFieldTypes) {
                if (fieldType.isForeignCollection()) {
                    // The collection is keyed by this row's id; a null result leaves the field
                    // untouched.
                    BaseForeignCollection collection = fieldType.buildForeignCollection(objectInstance, id);
                    if (collection != null) {
                        fieldType.assignField(objectInstance, collection, false, objectCache);
                    }
                }
            }
        }
        if (couldUseCache(objectCache, id)) {
            // The placeholder is removed and put back only when shouldBeCached holds;
            // notifications are unlocked after the cache reaches its final state.
            objectCache.remove(clazz, id);
            putInCache(objectCache, id, objectInstance);
            unLockNotifications(objectCache);
            LOG.v("assigned object cached instance " + objectInstance);
        } else {
            LOG.v("not updated object");
        }
        if (this.columnPositions == null){
            this.columnPositions = columnPositions;
        }
        return objectInstance;
    }

    @Override
    public void setParentInformation(Object parent, Object parentId) {
        this.parent = parent;
        this.parentId = parentId;
    }

}
