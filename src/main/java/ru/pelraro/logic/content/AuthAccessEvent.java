/*
 * Base AccessEvent that holds an Activity and gives empty or logging defaults for each callback,
 * so subclasses override only what they need. The activity field is transient, so after
 * deserialization it is null until onAttach sets it again, and isEmpty reports that state.
 */
package ru.pelraro.logic.content;

import android.app.Activity;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Log;

public abstract class AuthAccessEvent<T extends Activity> implements AccessEvent<T> {

    private static final long serialVersionUID = 4528590624445662713L;

    private static transient final Log log = Log.getLog("BaseAccessEvent");
    private transient  Activity activity;

    public AuthAccessEvent(T activity) {
        this.activity = activity;
    }

    @SuppressWarnings("unchecked")
    protected T getActivity() {
        return (T) activity;
    }

    @Override
    public boolean isEmpty() {
        return activity == null;
    }

    @Override
    public void onPermissionDenied(AccessCallBack callBack, List<Permission> deniedPermissions) {

    }

    @Override
    public void onCannotResolveFolder(AccessCallBack callBack, long folderId) {

    }

    @Override
    public void onAccessibilityException(AccessCallBack callBack) {

    }

    @Override
    public void onAccessDenied() {
        log.d("onAccessedDenied this " + this);
    }

    @Override
    public void onAccessed() {

    }

    /**
     * Logs the cancel and accepts it by returning true.
     */
    @Override
    public boolean onCancelled() {
        log.d("onCancelled this " + this);
        return true;
    }

    @Override
    public void onActivityNotResumed(AccessCallBack callBack) {

    }

    /**
     * Rejects null, so the reference is cleared only through onDetach.
     */
    @Override
    public void onAttach(T activity) {
        if (activity == null) {
            throw new IllegalArgumentException("reference == null");
        } else {
            this.activity = activity;
        }
    }

    @Override
    public void onDetach() {
        activity = null;
    }

    @Override
    public void onDataManagerNotReady(AccessCallBack callBack, DataManager dataManager) {

    }

    @Override
    public void onFolderAccessDenied(AccessCallBack callBack, MailBoxFolder accessDeniedFolder) {

    }

    @Override
    public void onAuthAccessDenied(AccessCallBack callBack, MailboxProfile profile) {

    }
}
