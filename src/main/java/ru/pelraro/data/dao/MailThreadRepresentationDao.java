/*
 * Keeps in-memory links between thread representations, their labels and their threads consistent
 * when the parent DAO reports changes. On deletion each representation empties its labels and is
 * detached from its thread's collection. On update its labels are pointed back at it and the
 * owning threads are pushed to the updatable cache in one putAll call. Both hooks run the
 * superclass notification first and are synchronized on the DAO.
 */
package ru.pelraro.data.dao;

import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.data.cache.CacheObjectHolder;
import ru.pelraro.data.cache.UpdatableObjectsCache;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.ThreadLabel;

public class MailThreadRepresentationDao extends UpdatableObjectsDao<MailThreadRepresentation, Integer> {
    public MailThreadRepresentationDao(ConnectionSource connectionSource, Class<MailThreadRepresentation> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    /**
     * Points the back reference of every label at this representation instance.
     */
    private void setLabels(MailThreadRepresentation threadRepresentation) {
        for (ThreadLabel threadLabel : threadRepresentation.getLabels()) {
            threadLabel.setThreadRepresentation(threadRepresentation);
        }
    }

    @Override
    protected synchronized void notifyDeleted(Collection<MailThreadRepresentation> deletedObjects) {
        super.notifyDeleted(deletedObjects);
        for (MailThreadRepresentation threadRepresentation : deletedObjects) {
            MailThread thread = threadRepresentation.getMailThread();
            // removeAll with the collection itself as argument empties it.
            threadRepresentation.getLabels().removeAll(threadRepresentation.getLabels());
            thread.getMailThreadRepresentations().remove(threadRepresentation);
        }
    }

    @Override
    protected synchronized void notifyUpdated(Collection<MailThreadRepresentation> updatedObjects) throws SQLException {
        super.notifyUpdated(updatedObjects);
        UpdatableObjectsCache updatableObjectCache = getUpdatableObjectCache();
        // Threads are gathered during the loop, each wrapped with its generated id as key, and
        // handed to the cache in one call afterwards.
        Set<CacheObjectHolder<Integer, MailThread>> threads = new HashSet<>();
        for (MailThreadRepresentation threadRepresentation : updatedObjects) {
            setLabels(threadRepresentation);
            MailThread thread = threadRepresentation.getMailThread();
            threads.add(new CacheObjectHolder<>(thread.getGeneratedId(), thread));
        }
        // With no updatable cache, labels are still relinked but threads are not cached.
        if (updatableObjectCache != null) {
            updatableObjectCache.putAll(MailThread.class, threads);
        }
    }

}
