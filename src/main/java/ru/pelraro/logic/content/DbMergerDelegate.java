/*
 * Applies the outcome of a content merge to an ORMLite Dao. Added elements go through
 * createOrUpdate. Changed elements first get the stored element's properties through mapFrom and
 * are then updated. Deleted lists are removed in one call. Each outcome bumps a counter that is
 * logged when the merge completes. Subclasses supply createQuery, which picks the stored rows
 * compared against an incoming range. Any SQLException from the Dao is rethrown as
 * IllegalStateException, so a failed write stops the merge instead of being skipped.
 */
package ru.pelraro.logic.content;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.Identifier;
import ru.pelraro.util.log.Log;

public abstract class DbMergerDelegate<Key extends Comparable<Key>, T extends Identifier<Key>, ID>
        extends ContentMerger.ContentMergerDelegate<Key, T> implements EntityMapper<T> {
	
	private static final Log LOG = Log.getLog("DbMergerDelegate");
    private final Dao<T, ID> mDao;
    protected int addedCount;
    protected int removedCount;
    protected int changedCount;

    public DbMergerDelegate(Dao<T, ID> dao) {
        mDao = dao;
    }

    public Dao<T, ID> getDao() {
        return mDao;
    }

    /**
     * Copies the properties of the stored element onto the element written in its place.
     */
    public abstract void mapFrom(T from, T to);

    @Override
    @SuppressWarnings("unchecked")
    public void mapFrom(Object fromObject, Object toObject) {
        // Both casts are unchecked, so callers must pass elements of this delegate's element type.
        mapFrom((T) fromObject, (T) toObject);
    }

    @Override
    public List<T> getCorrespondingRange(T first, T last, List<T> keys) {
        try {
            // The stored rows come from the subclass query bounded by first and last, with keys
            // available to narrow it further.
            return mDao.query(createQuery(mDao.queryBuilder(), first, last, keys));
        } catch (SQLException e) {
            throw new IllegalStateException("Can't query stored range", e);
        }
    }

    @Override
    public long getWholeDatasetSize() {
        try {
            // A failing count query leaves as an unchecked exception.
            return mDao.countOf(mDao.queryBuilder().setCountOf(true).prepare());
        } catch (SQLException e) {
            throw new IllegalStateException("Can't count stored elements", e);
        }
    }

    @Override
    public void onMergeStarted(List<T> contentToMerge) {
        super.onMergeStarted(contentToMerge);
    }

    @Override
    public void onMergeCompleted() {
        super.onMergeCompleted();
	    LOG.d( "merge results: added " + addedCount + ", changed " + changedCount + ", removed " + removedCount );
    }

    @Override
    public void onElementAdded(T element, int i) {// NOSONAR
        super.onElementAdded(element, i);
        try {
            // createOrUpdate rather than create, so an added element whose id already exists in
            // the table overwrites that row.
            mDao.createOrUpdate(element);
            addedCount++;
        } catch (SQLException e) {
            throw new IllegalStateException("Can't add element ", e);
        }
    }

    @Override
    public void onElementChanged(T oldElement, T element, int i) { // NOSONAR
        super.onElementChanged(oldElement, element, i);
        // Runs before update so that properties held only by the stored element are carried onto
        // the element being written.
        mapFrom(oldElement, element);
        try {
            mDao.update(element);
            changedCount++;
        } catch (SQLException e) {
            throw new IllegalStateException("Can't update element", e);
        }
    }

    @Override
    public void onElementsDeleted(List<T> elementsToDelete, int i) {// NOSONAR
        super.onElementsDeleted(elementsToDelete, i);
        try {
            mDao.delete(elementsToDelete);
            // Grows by one per call, whatever the list size, so deleting three elements in one
            // call counts as one.
            removedCount++;
        } catch (SQLException e) {
            throw new IllegalStateException("Can't delete elements", e);
        }
    }

    protected abstract PreparedQuery<T> createQuery(QueryBuilder<T, ID> queryBuilder, T first,
                                                    T last, List<T> keys) throws SQLException;

    /**
     * Same as the single-argument constructor but hands the element comparator to the parent
     * merger.
     */
    public DbMergerDelegate(Dao<T, ID> dao, Comparator<T> comparator) {// NOSONAR
        super(comparator);
        mDao = dao;
    }
}
