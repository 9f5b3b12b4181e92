/*
 * Records why an access attempt failed and defers recovery to an error delegate taken from the
 * owning fragment. Each failure callback sets an ErrorState and forwards the call to the delegate
 * when one is attached. Deferrable failures (activity not resumed, auth, data manager, folder,
 * permission) also mark the event logically incomplete so it can be retried. acceptVisitor later
 * reports the stored state so a visitor can route the event. The delegate is read in the
 * constructor and again in onAttach, and onDetach drops it, so callbacks that arrive while
 * detached only update the state.
 */
package ru.pelraro.logic.content;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Log;

public abstract class BaseAccessEvent<T extends AccessibilityErrorDelegateProvider, C> extends DetachableCallback<T, C> implements AccessEvent<T>, AccessStateVisitorAcceptor {

    private static final long serialVersionUID = 4528590624445662713L;
    private static final transient Log log = Log.getLog("BaseAccessEvent");

    /**
     * Returned unchanged by isRecoverable; the one-argument constructor supplies Recoverable.True.
     */
    private final Recoverable mRecoverable; // recoverable from errors communicated
    /**
     * Starts true and is cleared only when an error callback hands the event to a non-null
     * delegate; onAccessed, onCannotResolveFolder and setLogicallyComplete can set it back.
     */
    private boolean mIsLogicallyComplete = true;
    /**
     * Starts as OK and is never null, because every write passes a constant; acceptVisitor reports
     * it so the visitor can pick a handler.
     */
    private ErrorState mErrorState = ErrorState.OK;
    /**
     * Set from the owner in the constructor and onAttach, and cleared by onDetach; while it is
     * null, error callbacks record the state but leave the completion flag unchanged.
     */
    private transient AccessibilityErrorDelegate errorDelegate;

    public BaseAccessEvent(T fragment) {
        this(fragment, new Recoverable.True());
    }

    public BaseAccessEvent(T fragment, Recoverable recoverable) {
        super(fragment);
        mRecoverable = recoverable;
        // The fragment is dereferenced here, so a null fragment fails with NullPointerException.
        errorDelegate = fragment.getAccessibilityErrorDelegate();
    }

    @Override
    public abstract boolean onCancelled();

    public abstract void onEventComplete();

    private void setErrorState(ErrorState state) {
        mErrorState = state;
    }

    @Override
    public void acceptVisitor(Visitor visitor) {
        // With CompositeAccessProcessor as the visitor, the state selects a registered processor
        // that queues this event; OK has no entry there, so a successful event is not queued.
        visitor.onAccessEventVisited(this, mErrorState);
    }

    protected final boolean isLogicallyComplete() {
        return mIsLogicallyComplete;
    }

    public Recoverable isRecoverable() {
        return mRecoverable;
    }

    @Override
    public void onAccessDenied() {
        // Only logs; the error state and the completion flag stay as they were.
        log.d("onAccessedDenied this " + this);
    }

    @Override
    public void onAccessed() {
        setErrorState(ErrorState.OK);
        mIsLogicallyComplete = true;
    }

    @Override
    public void onAccessibilityException(AccessCallBack accessCallBack) {
        setErrorState(ErrorState.UNRECOVERABLE_ACCESS_ERROR);
        if (errorDelegate != null) {
            errorDelegate.onAccessibilityException(accessCallBack);
        }
    }

    @Override
    public void onActivityNotResumed(AccessCallBack accessCallBack) {
        setErrorState(ErrorState.ACTIVITY_NOT_RESUMED);
        if (errorDelegate != null) {
            errorDelegate.onActivityNotResumed(accessCallBack);
            log.d("Event hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack callBack, MailboxProfile profile) {
        setErrorState(ErrorState.AUTH_ACCESS_DENIED);
        log.d("onAuthAccessDenied callback = " + callBack + " errorDelegate = " + errorDelegate);
        if (errorDelegate != null) {
            errorDelegate.onAuthAccessDenied(callBack, profile);
            log.d("Event " + this + " hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
    }

    @Override
    public void onCannotResolveFolder(AccessCallBack callback, long folderId) {
        setErrorState(ErrorState.UNRECOVERABLE_ACCESS_ERROR);
        // Unlike the deferrable cases, this failure keeps the event complete even when a delegate
        // is present, so nothing waits for it to be retried.
        mIsLogicallyComplete = true;
        if (errorDelegate != null) {
            errorDelegate.onCannotResolveFolder(callback, folderId);
        }
    }

    @Override
    public void onDataManagerNotReady(AccessCallBack accessCallBack, DataManager dm) {
        setErrorState(ErrorState.DM_ACCESS_DENIED);
        if (errorDelegate != null) {
            errorDelegate.onDataManagerNotReady(accessCallBack, dm);
            log.d("Event hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        errorDelegate = null;
    }

    @Override
    public void onFolderAccessDenied(AccessCallBack callBack, MailBoxFolder folder) {
        setErrorState(ErrorState.FOLDER_ACCESS_DENIED);
        // With a null folder there is nothing to forward, so the state is still recorded but the
        // event stays complete.
        if (errorDelegate != null && folder != null) {
            errorDelegate.onFolderAccessDenied(callBack, folder);
            log.d("Event hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
    }

    @Override
    public void onPermissionDenied(AccessCallBack accessCallBack, List<Permission> permissions) {
        setErrorState(ErrorState.PERMISSION_ACCESS_DENIED);
        if (errorDelegate != null) {
            errorDelegate.onPermissionDenied(accessCallBack, permissions);
            log.d("Event hasn't been logically completed yet");
            mIsLogicallyComplete = false;
        }
    }

    public void setLogicallyComplete(boolean logicallyComplete) {
        mIsLogicallyComplete = logicallyComplete;
    }

    @Override
    public String toString() {
        return "BaseAccessEvent{" +
                "super.toString()=" + super.toString() +
                "mFragment=" + getOwner() +
                "mIsRecoverable=" + mRecoverable +
                '}';
    }

    /**Throws NullPointerException if the owner or its error delegate is null.
     * @param owner
     */
    @Override
    public void onAttach(T owner) {
        super.onAttach(owner);
        if (owner == null) {
            throw new NullPointerException("fragment==null");
        }
        // The delegate is read again from each new owner and replaces the one captured at
        // construction.
        AccessibilityErrorDelegate activity = owner.getAccessibilityErrorDelegate();
        if (activity == null) {
            throw new NullPointerException("activity==null");
        }
        errorDelegate = activity;
    }

}
