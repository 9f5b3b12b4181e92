/*
 * Tracks detachable callbacks for one kind of owner and drives their lifecycle. attach restores
 * saved callbacks from a Bundle and then gives the owner to each entry. detachAll clears the
 * owners and drops entries marked single-detach. save writes the recoverable entries and the
 * reusable callbacks into a Bundle under keys built from the owner class name. Entries are
 * deduplicated by the wrapped detachable's equals. Reusable callbacks sit apart in a map keyed by
 * tag class and intent id, and they are reached through getOrCreateReusable.
 */
package ru.pelraro.logic.content;

import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import ru.pelraro.ui.fragments.mailbox.TransitionDetachableFactory;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Function;

public class DetachableWatcher<T> implements AccessStateVisitorAcceptor {

    private static final Log LOG = Log.getLog("DetachableWatcher");

    /**
     * A copy-on-write list lets detachAll remove entries while it loops, since each loop walks a
     * snapshot.
     */
    private final List<DetachableEntry> detachables = new CopyOnWriteArrayList<>();
    /**
     * Holds entries dropped by remove() so that detachAll still detaches them. Only clear()
     * empties it.
     */
    private final List<DetachableEntry> removedEntries = new CopyOnWriteArrayList<>();
    private final Map<ReusableEventKey, Detachable> reusableDetachables = new HashMap<>();
    /**
     * Both Bundle keys carry the class's canonical name, so watchers for different classes can
     * share one Bundle without overwriting each other.
     */
    private final String accessCallbackKey;
    private final String serializationDetectorKey;

    public DetachableWatcher(Class clazz) {
        this.accessCallbackKey = "access_callback_" + clazz.getCanonicalName();
        this.serializationDetectorKey = "serialization_detector_" + clazz.getCanonicalName();
    }

    private Detachable addDetachable(Detachable detachable) {
        return addEntry(detachable, new SingleDetach.False(), new Recoverable.True());
    }

    private Detachable addDetachable(Detachable detachable, Recoverable restorable) {
        return addEntry(detachable, new SingleDetach.False(), restorable);
    }

    /**
     * Returns the argument even when an equal entry already exists. In that case the existing
     * entry and its policies are kept, and the new policies are ignored.
     */
    private Detachable addEntry(Detachable detachable, SingleDetach singleDetach, Recoverable restorable) {
        DetachableEntry detachableEntry = new DetachableEntry<>(detachable, singleDetach, restorable);
        if (!getEntries().contains(detachableEntry)) {
            LOG.d("add detachable" + detachableEntry.getDetachable());
            getEntries().add(detachableEntry);
        }
        return detachable;
    }

    private List<DetachableEntry> getEntries() {
        return detachables;
    }

    /**
     * Only these entries are saved, so entries added with a non-recoverable policy do not survive
     * a state restore.
     */
    private List<DetachableEntry> getRecoverableEntries() {
        List<DetachableEntry> recoverableEntries = new ArrayList<>();
        for (DetachableEntry entry : getEntries()) {
            if (entry.getRestorable().isRecoverable()) {
                LOG.d("Callback " + entry.getDetachable() + " is going to be serialized");
                recoverableEntries.add(entry);
            }
        }
        return recoverableEntries;
    }

    /**
     * Restored callbacks are re-added with the default policies (not single-detach, recoverable),
     * so any other policy saved with them is lost.
     */
    private void restoreDetachables(Bundle savedInstanceState) {
        LOG.d("serialize detachable callbacks");
        DetachableHolder callbacks = (DetachableHolder) savedInstanceState.getSerializable(accessCallbackKey);
        if (callbacks != null) {
            for (DetachableEntry entry : (Collection<DetachableEntry>) callbacks.mDetachables) {
                LOG.d("restore and add callback + '" + entry + "' to list");
                addDetachable(entry.getDetachable());
            }
            SerializationDetector serializationDetector = (SerializationDetector) savedInstanceState.getSerializable(serializationDetectorKey);
            // Reusable callbacks come back only when the detector was saved and reports
            // wasSerialized() as false. Otherwise the map is left as it was.
            if (serializationDetector != null && !serializationDetector.wasSerialized()) {
                reusableDetachables.putAll(callbacks.mReusableEventKey);
            }
        }
    }

    private static void checkNotEmpty(Detachable detachable) {
        // For a DetachableCallback, empty means no owner is attached.
        if (detachable.isEmpty()) {
            throw new IllegalArgumentException("Dangerous! Detachable = " + detachable + " class = " + detachable.getClass() + " without reference!");
        }
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        for (DetachableEntry entry : detachables) {
            entry.acceptVisitor(visitor);
        }
    }

    public Detachable<T> addOrThrow(Detachable<T> detachable) {
        // Public adds check for emptiness, while restored and intent entries skip the check
        // because they have no owner until attach.
        checkNotEmpty(detachable);
        return addEntry(detachable, new SingleDetach.False(), new Recoverable.True());
    }

    public void attach(T owner, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restoring comes first so that the restored entries also receive the owner in the
            // loop below.
            restoreDetachables(savedInstanceState);
        }
        for (DetachableEntry detachableEntry : getEntries()) {
            detachableEntry.getDetachable().onAttach(owner);
            LOG.d("restore and add callback + '" + detachableEntry + "' to list");
        }
    }

    public Detachable addWithPolicy(Detachable detachable, SingleDetach singleDetach, Recoverable restorable) {
        checkNotEmpty(detachable);
        return addEntry(detachable, singleDetach, restorable);
    }

    /**
     * Checks each detachable in turn, so a bad one throws after the earlier ones have already been
     * added.
     */
    public final void addFromIntent(Intent intent, TransitionDetachableFactory detachableFactory) {
        for (Detachable detachable : (Collection<Detachable>) detachableFactory.collectDetachables(intent)) {

            if (!(detachable instanceof TransitionAccessEvent)) {
                throw new IllegalArgumentException(
                        "detachable = " + detachable + " must be extended from TransitionAccessEvent. " +
                                "Current class = " + detachable.getClass()
                );
            }
            addDetachable(detachable);
        }
    }

    public void clear() {
        LOG.d("clear detachables");
        getEntries().clear();
        removedEntries.clear();
    }

    public boolean contains(DetachableEntry entry) {
        return getEntries().contains(entry);
    }

    protected DetachableEntry<T> get(int position) {
        return getEntries().get(position);
    }

    /**
     * @see ru.pelraro.logic.content.SingleDetach
     */
    public void detachAll() {
        for (DetachableEntry entry : getEntries()) {
            LOG.d("detach callback = " + entry.getDetachable());
            entry.getDetachable().onDetach();
            if (entry.getSingleDetach().isSingleDetach()) {
                LOG.d("remove callback = " + entry.getDetachable());
                getEntries().remove(entry);
            }
        }
        // entries dropped via remove() are detached as well
        for (DetachableEntry entry : removedEntries) {
            entry.getDetachable().onDetach();
        }
        for (Detachable detachable : reusableDetachables.values()) {
            detachable.onDetach();
        }
    }

    protected int indexOfEntry(DetachableEntry entry) {
        return getEntries().indexOf(entry);
    }

    /**
     * On a hit, the stored callback is attached to host and returned. On a miss, the new one from
     * function is stored and returned as built, without an onAttach call here. Reusable callbacks
     * are not in the entry list, so attach() never reaches them.
     */
    public Detachable getOrCreateReusable(Object host, Class tagClass, Serializable intentId, Function<Serializable, Detachable> function) {
        ReusableEventKey key = new ReusableEventKey(tagClass, intentId);
        Detachable detachable = reusableDetachables.get(key);
        if (detachable == null) {
            detachable = function.apply(intentId);
            reusableDetachables.put(key, detachable);
        } else {
            detachable.onAttach(host);
        }
        return detachable;
    }

    @Deprecated
    public void remove(Detachable<T> detachable) {
        LOG.d("remove detachable = " + detachable);
        // Equality only looks at the detachable, so a fresh wrapper finds the stored entry. It is
        // still recorded in removedEntries even if no entry matched.
        removedEntries.add(new DetachableEntry(detachable));
        getEntries().remove(new DetachableEntry(detachable));
    }

    public void save(Bundle savedInstanceState) {
        LOG.d("serialize detachable callbacks");
        // The map is copied so that later changes do not alter the holder, but the detachables
        // inside are the same objects.
        DetachableHolder holder = new DetachableHolder(getRecoverableEntries(), new HashMap(reusableDetachables));
        savedInstanceState.putSerializable(accessCallbackKey, holder);
        savedInstanceState.putSerializable(serializationDetectorKey, new SerializationDetector());
    }

    public int size() {
        return getEntries().size();
    }

    public Detachable<T> addOrThrow(Detachable<T> detachable, Recoverable recoverable) {
        checkNotEmpty(detachable);
        return addDetachable(detachable, recoverable);
    }

    /**
     * Keys are equal when the tag class and intent id are both equal, so one tag class with the
     * same id always maps to one reusable callback.
     */
    private static class ReusableEventKey implements Serializable {

        private static final long serialVersionUID = 6372943305358253319L;

        private final Class mClass;
        private final Serializable mParams;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ReusableEventKey)) {
                return false;
            }
            ReusableEventKey other = (ReusableEventKey) o;
            return Objects.equals(mClass, other.mClass) && Objects.equals(mParams, other.mParams);
        }

        @Override
        public int hashCode() {
            return Objects.hash(mClass, mParams);
        }

        private ReusableEventKey(Class tagClass, Serializable intentId) {
            mClass = tagClass;
            mParams = intentId;
        }
    }

    static class DetachableHolder<T> implements Serializable {

        private static final long serialVersionUID = -7072210233513719718L;

        public final Collection<DetachableEntry<T>> mDetachables;
        public final HashMap<ReusableEventKey, Detachable<T>> mReusableEventKey;

        DetachableHolder(Collection<DetachableEntry<T>> detachables, HashMap reusableDetachables) {
            mDetachables = detachables;
            mReusableEventKey = reusableDetachables;
        }
    }

    /**
     * Pairs a detachable with its detach and restore policies. Equality and hashCode use only the
     * detachable, so two entries with different policies count as duplicates.
     */
    static class DetachableEntry<T> implements Serializable, AccessStateVisitorAcceptor {
        private static final long serialVersionUID = -4169745635089849L;

        private final Detachable<T> mDetachable;
        private final SingleDetach mSingleDetach;
        private final Recoverable mRestorable;

        DetachableEntry(Detachable<T> detachable, SingleDetach singleDetach, Recoverable restorable) {
            mDetachable = detachable;
            mSingleDetach = singleDetach;
            mRestorable = restorable;
        }

        DetachableEntry(Detachable<T> detachable) {
            this(detachable, new SingleDetach.False(), new Recoverable.True());
        }

        @Override
        public void acceptVisitor(Visitor visitor) {
            // Visitors only reach detachables that implement AccessStateVisitorAcceptor. Other
            // entries are skipped.
            if (mDetachable instanceof AccessStateVisitorAcceptor) {
                ((AccessStateVisitorAcceptor) mDetachable).acceptVisitor(visitor);
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof DetachableEntry) {
                return mDetachable.equals(((DetachableEntry) obj).getDetachable());
            }
            return false;
        }

        public Detachable<T> getDetachable() {
            return mDetachable;
        }

        public Recoverable getRestorable() {
            return mRestorable;
        }

        public SingleDetach getSingleDetach() {
            return mSingleDetach;
        }

        @Override
        public int hashCode() {
            return mDetachable.hashCode();
        }
    }
}
