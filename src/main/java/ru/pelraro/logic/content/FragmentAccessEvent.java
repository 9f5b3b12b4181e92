/*
 * An access event owned by a fragment that, once access succeeds, hands itself to the owner's
 * accessor component.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.util.log.Log;

public abstract class FragmentAccessEvent<T extends Fragment & AccessibilityErrorDelegateProvider & AccessorComponentProvider, C> extends FragmentAccessEventBase<T, C> {

    private static final long serialVersionUID = -3192229870930283077L;
    private final static transient Log sLog = Log.getLog("FragmentAccessEvent");

    protected FragmentAccessEvent(T owner, Recoverable permission) {
        super(owner, permission);
    }

    /**
     * Uses the base's default Recoverable.True permission.
     */
    protected FragmentAccessEvent(T owner) {
        super(owner);
    }

    /**
     * Subclasses may override this to act on success differently; the owner passed in is never
     * null.
     */
    protected void onAccess(@NonNull T owner) {
        owner.getAccessorComponent().access(this);
    }

    @Override
    public void onAccessed() {
        super.onAccessed();
        T fragment = getOwner();
        sLog.d("onAccessed this " + this + " owner is " + fragment);
        // If the fragment is gone, nothing runs beyond the base step and the log line.
        if (fragment != null) {
            onAccess(fragment);
        }
    }

}
