/*
 * Forwards access-error events to an AccessibilityErrorDelegate held only weakly, always passing
 * the stored AccessCallBack as the first argument. Each notify method reads the reference once and
 * does nothing when the delegate has already been collected. Three of them log the delegate before
 * forwarding.
 */
package ru.pelraro.logic.content;

import java.lang.ref.WeakReference;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.error_resolver.AccessHolder;
import ru.pelraro.util.log.Log;

public class AccessCallBackHolder implements AccessHolder {

	private static final Log LOG = Log.getLog("AccessCallBackHolder");

    /**
     * Weak, so the holder does not keep the delegate reachable; after collection every notify call
     * becomes a no-op.
     */
    private final WeakReference<AccessibilityErrorDelegate> delegateReference;
	/**
	 * Strongly held and passed unchanged to every delegate call.
	 */
	private AccessCallBack callBack;
	
	public AccessCallBackHolder(AccessibilityErrorDelegate delegate, AccessCallBack callback) {
        this.delegateReference = new WeakReference<>(delegate);
		this.callBack = callback;
	}

	public AccessCallBack getCallBack() {
		return callBack;
	}

    /**
     * Can return null once the delegate has been collected.
     */
    public AccessibilityErrorDelegate getErrorDelegate() {
        return delegateReference.get();
    }

    public void notifyAccessibilityException() {
        // Reading the reference into a local once means the null check and the call see the same
        // object.
        AccessibilityErrorDelegate delegate = this.delegateReference.get();
        if (delegate != null) {
            delegate.onAccessibilityException(callBack);
        }
    }

    public void notifyActivityNotResumed() {
        AccessibilityErrorDelegate delegate = this.delegateReference.get();
        LOG.d("onActivityNotResumed mErrorListener.get() = " + delegate);
        if (delegate != null) {
            delegate.onActivityNotResumed(callBack);
        }
    }

    public void notifyAuthAccessDenied(MailboxProfile profile) {
        AccessibilityErrorDelegate delegate = this.delegateReference.get();
        LOG.d("onAuthAccessDenied mErrorListener.get() = " + delegate);
        if (delegate != null) {
            delegate.onAuthAccessDenied(callBack, profile);
        }
    }

    public void notifyCannotResolveFolder(long id) {
        AccessibilityErrorDelegate delegate = delegateReference.get();
        if (delegate != null) {
            delegate.onCannotResolveFolder(callBack, id);
        }
    }

    public void notifyDataManagerNotReady(DataManager dataManager) {
        AccessibilityErrorDelegate delegate = delegateReference.get();
        if (delegate != null) {
            delegate.onDataManagerNotReady(callBack, dataManager);
        }
    }

    public void notifyFolderAccessDenied(MailBoxFolder folder) {
        AccessibilityErrorDelegate delegate = delegateReference.get();
        // A null folder is dropped too; the other notify methods pass their arguments through
        // without checking them.
        if (delegate != null && folder != null) {
            delegate.onFolderAccessDenied(callBack, folder);
        }
    }

    public void notifyPermissionDenied(List<Permission> permissions) {
        AccessibilityErrorDelegate delegate = this.delegateReference.get();
        LOG.d("onPermissionDenied mErrorListener.get() = " + delegate);
        if (delegate != null) {
            delegate.onPermissionDenied(callBack, permissions);
        }
    }

    @Override
	public String toString() {
        // Prints the WeakReference object itself, not the delegate it refers to.
        return "Holder[accessCallback = " + callBack + " errorListener = " + delegateReference + "]";
	}

}
