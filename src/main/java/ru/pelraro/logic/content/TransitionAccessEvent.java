/*
 * Base for fragment-bound access events that defer work until an owner fragment is present.
 * handleAction runs an action at once when getOwner() is non-null, otherwise parks it until
 * onAttach runs it. onAccessed hands the event to the owner's AccessorComponent, and
 * onEventComplete removes it from that component.
 */
package ru.pelraro.logic.content;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.ui.fragments.mailbox.AccessorComponent;
import ru.pelraro.util.log.Log;

public abstract class TransitionAccessEvent<T extends Fragment & AccessorComponentProvider & AccessibilityErrorDelegateProvider, I, C> extends FragmentAccessEventBase<T, C> {
    private static final long serialVersionUID = -1851907204883937061L;
    private static final transient Log log = Log.getLog("TransitionAccessEvent");
    /**
     * Holds at most one deferred action: a second handleAction while detached replaces the first,
     * and the Serializable type lets it be stored with the event.
     */
    private SerializableRunnable mPendingAction;

    public TransitionAccessEvent(T owner) {
        super(owner);
    }

    /**
     * The cast holds for any T, since T is bounded by AccessorComponentProvider.
     */
    private AccessorComponent getComponent(Fragment owner) {
        return ((AccessorComponentProvider) owner).getAccessorComponent();
    }

    protected void handleAction(SerializableRunnable action) {
        mPendingAction = action;
        if (getOwner() != null) {
            mPendingAction.run();
            mPendingAction = null;
        }
    }

    @Override
    public void onAccessed() {
        super.onAccessed();
        T owner = getOwner();
        if (owner != null) {
            AccessorComponent component = getComponent(owner);
            log.d("onAccessed this " + this + " fragment is " + component);
            component.access(this);
        }
    }

    @Override
    public void onEventComplete() {
        Fragment owner = getOwner();
        if (owner != null) {
            getComponent(owner).removeDetachable(this);
        }
    }

    @Override
    public void onAttach(T owner) {
        super.onAttach(owner);
        if (getOwner() != null && mPendingAction != null) {
            mPendingAction.run();
            mPendingAction = null;
        }
    }

    public abstract I getFragmentAsInterface(Fragment fragment);

    public interface SerializableRunnable extends Runnable, Serializable {

    }
}
