/*
 * Runs access events through a simple accessor that can be attached and detached, and tracks
 * events and other detachables in a watcher keyed by the owner class. The watcher also saves and
 * restores its contents through a Bundle, and a visitor can walk them.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.os.Bundle;

import ru.pelraro.logic.content.AccessStateVisitorAcceptor;
import ru.pelraro.logic.content.BaseAccessEvent;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.DetachableWatcher;
import ru.pelraro.logic.content.Recoverable;
import ru.pelraro.logic.content.SimpleAccessor;
import ru.pelraro.logic.content.SingleDetach;
import ru.pelraro.util.log.Log;

public class AccessorComponentImpl<T> implements AccessorComponent, AccessStateVisitorAcceptor, AccessEventOwnerHolder<T> {

    private static final Log log = Log.getLog("AbstractAccessFragment");
    private final DetachableWatcher detachableWatcher;
    private SimpleAccessor accessor;

    public AccessorComponentImpl(Class ownerClass) {
        detachableWatcher = new DetachableWatcher<>(ownerClass);
    }

    /**
     * An event that arrives while no accessor is set is logged and dropped without being
     * registered in the watcher.
     */
    private void executeEvent(BaseAccessEvent accessEvent, SingleDetach singleDetach) {
        if (accessor == null) {
            log.w("Event '" + accessEvent + "' tries to be executed while accessor component is detached");
            return;
        }
        // The event is registered before it runs, under the event's own recoverable setting, so it
        // is tracked even if access returns at once.
        detachableWatcher.addWithPolicy(accessEvent, singleDetach, accessEvent.isRecoverable());
        accessor.access(accessEvent, accessEvent);
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        detachableWatcher.acceptVisitor(visitor);
    }

    @Override
    public void access(BaseAccessEvent accessEvent) {
        // Plain access uses SingleDetach.False, while detachRecoverable lets the caller choose.
        executeEvent(accessEvent, new SingleDetach.False());
    }

    @Override
    public void addOrThrow(Detachable detachable) {
        detachableWatcher.addOrThrow(detachable);
    }

    /**
     * Loads result events from an intent.
     */
    @Override
    public void bindToIntent(Intent intent, TransitionDetachableFactory detachableFactory) {
        detachableWatcher.addFromIntent(intent, detachableFactory);
    }

    /**
     * Unlike access, the detachable is always registered as recoverable.
     */
    @Override
    public void detachRecoverable(Detachable detachable, SingleDetach singleDetach) {
        detachableWatcher.addWithPolicy(detachable, singleDetach, new Recoverable.True());
    }

    /**
     * Reattaches the detachables that save wrote to the bundle to the given owner.
     */
    @Override
    public void restoreState(Object owner, Bundle bundle) {
        detachableWatcher.attach(owner, bundle);
    }

    @Override
    public void removeDetachable(Detachable detachable) {
        detachableWatcher.remove(detachable);
    }

    public void setAccessor(SimpleAccessor accessor) {
        this.accessor = accessor;
    }

    public void detachAccessor() {
        accessor = null;
    }

    public void clearDetachables() {
        detachableWatcher.detachAll();
    }

    protected SimpleAccessor getAccessor() {
        return accessor;
    }

    protected DetachableWatcher getDetachableWatcher() {
        return detachableWatcher;
    }

    public void saveState(Bundle outState) {
        detachableWatcher.save(outState);
    }

    /**
     * Unlike clearDetachables, which only detaches, this also empties the watcher.
     */
    @Override
    public void removeAll() {
        detachableWatcher.detachAll();
        detachableWatcher.clear();
    }
}
