/*
 * Combines seven specialised access processors behind one error delegate and visitor. Each failure
 * callback is forwarded to the processor that handles that kind of failure. When an event is
 * visited, its ErrorState selects a processor that queues the event. Host changes, state
 * notifications and clearing fan out to every registered processor in registration order. The host
 * must implement HostComposition so that each child can use it as its own host type.
 */
package ru.pelraro.logic.content;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.FolderPasswordDialogHost;
import ru.pelraro.ui.fragments.InteractorAccessor;

public class CompositeAccessProcessor extends AccessProcessor<CompositeAccessProcessor.HostComposition> implements AccessibilityErrorDelegate, FolderPasswordDialogHost, AccessStateVisitorAcceptor.Visitor {

    private static final long serialVersionUID = 9085024615236691742L;

    private final PermissionAccessProcessor mPermissionAccessProcessor = new PermissionAccessProcessor();
    private final FolderAccessProcessor mFolderAccessProcessor = new FolderAccessProcessor();
    private final AuthAccessProcessor mAuthAccessProcessor = new AuthAccessProcessor();
    private final DataManagerAccessProcessor mDataManagerAccessProcessor = new DataManagerAccessProcessor();
    private final ActivityResumedAccessProcessor mActivityResumedAccessProcessor = new ActivityResumedAccessProcessor();
    private final AccessibilityExceptionProcessor mAccessibilityExceptionProcessor = new AccessibilityExceptionProcessor();
    private final FolderResolveProcessor mFolderResolveProcessor = new FolderResolveProcessor();

    /**
     * The list drives fan-out to every processor, and the map serves lookup by error state;
     * registerProcessor fills both together.
     */
    private final List<AccessProcessor<? super HostComposition>> mAllProcessors = new ArrayList<AccessProcessor<? super HostComposition>>();
    private final Map<AccessStateVisitorAcceptor.ErrorState, AccessProcessor<?>> mTrackingMap = new Hashtable<AccessStateVisitorAcceptor.ErrorState, AccessProcessor<?>>();

    public CompositeAccessProcessor() {
        registerProcessor(AccessStateVisitorAcceptor.ErrorState.DM_ACCESS_DENIED, mDataManagerAccessProcessor);
        registerProcessor(AccessStateVisitorAcceptor.ErrorState.PERMISSION_ACCESS_DENIED, mPermissionAccessProcessor);
        registerProcessor(AccessStateVisitorAcceptor.ErrorState.AUTH_ACCESS_DENIED, mAuthAccessProcessor);
        registerProcessor(AccessStateVisitorAcceptor.ErrorState.FOLDER_ACCESS_DENIED, mFolderAccessProcessor);
        registerProcessor(AccessStateVisitorAcceptor.ErrorState.ACTIVITY_NOT_RESUMED, mActivityResumedAccessProcessor);
        registerProcessor(AccessStateVisitorAcceptor.ErrorState.FOLDER_NOT_RESOLVED, mFolderResolveProcessor);
        // There is no entry for OK, so visiting an event that succeeded queues nothing.
        registerProcessor(AccessStateVisitorAcceptor.ErrorState.UNRECOVERABLE_ACCESS_ERROR, mAccessibilityExceptionProcessor);
    }

    /**
     * Registering a second processor for the same state replaces the map entry, but both
     * processors stay in the list and still receive host and clear calls.
     */
    private void registerProcessor(AccessStateVisitorAcceptor.ErrorState errorState, AccessProcessor processor) {
        mAllProcessors.add(processor);
        mTrackingMap.put(errorState, processor);
    }

    public void cancelFolderAccess() {
        mFolderAccessProcessor.clear();
    }

    @Override
    public void clear() {
        // The composite's own state is cleared first, then each child's state, including any
        // folder-access events still pending.
        super.clear();
        for (AccessProcessor processor : mAllProcessors) {
            processor.clear();
        }
    }

    public boolean hasPendingFolderAccessEvents() {
        return mFolderAccessProcessor.hasPendingActions();
    }

    @Override
    public void notifyHostStateChanged() {
        super.notifyHostStateChanged();
        for (AccessProcessor<? super HostComposition> processor : mAllProcessors) {
            processor.notifyHostStateChanged();
        }
    }

    @Override
    public void onAccessEventVisited(final AccessEvent accessEvent, final AccessStateVisitorAcceptor.ErrorState errorState) {
        // Hashtable rejects null keys, so this relies on events never reporting a null state,
        // which BaseAccessEvent guarantees.
        final AccessProcessor processor = mTrackingMap.get(errorState);
        if(processor != null){
            processor.addAccessCallback(accessEvent);
        }
    }

    @Override
    public void onAccessibilityException(AccessCallBack callBack) {
        mAccessibilityExceptionProcessor.onAccessibilityException(callBack);
    }

    @Override
    public void onActivityNotResumed(AccessCallBack callBack) {
        mActivityResumedAccessProcessor.onActivityNotResumed(callBack);
    }

    public void onActivityResumed() {
        mActivityResumedAccessProcessor.onActivityResumed();
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack callBack, MailboxProfile profile) {
        mAuthAccessProcessor.onAuthAccessDenied(callBack, profile);
    }

    @Override
    public void onCannotResolveFolder(AccessCallBack callback, long folderId) {
        // Only the folder id is passed on; the callback is not handed to the resolve processor.
        mFolderResolveProcessor.onCannotResolveFolder(folderId);
    }

    @Override
    public void onDataManagerNotReady(AccessCallBack accessCallBack, DataManager dm) {
        mDataManagerAccessProcessor.onDataManagerNotReady(accessCallBack, dm);
    }

    @Override
    public void onFolderAccessDenied(AccessCallBack callBack, MailBoxFolder folder) {
        mFolderAccessProcessor.onFolderAccessDenied(callBack, folder);
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        mFolderAccessProcessor.onFolderLoginCancelled(folder);
    }

    @Override
    public void onFolderLoginCompleted(MailBoxFolder folder) {
        mFolderAccessProcessor.onFolderLoginCompleted(folder);
    }

    @Override
    public void onFolderLoginDenied() {
        mFolderAccessProcessor.onFolderLoginDenied();
    }

    public void onFolderRefreshed(MailBoxFolder folder) {
        mFolderAccessProcessor.onFolderRefreshed(folder);
    }

    @Override
    public void onPermissionDenied(AccessCallBack accessCallBack, List<Permission> permissions) {
        mPermissionAccessProcessor.onPermissionDenied(accessCallBack, permissions);
    }

    public void onPermissionGrantedResult(final boolean isGranted) {
        mPermissionAccessProcessor.onPermissionGrantedResult(isGranted);
    }

    public void setInteractorAccessor(@NotNull final InteractorAccessor interactorAccessor) {
        mFolderAccessProcessor.setInteractorAccessor(interactorAccessor);
    }

    @Override
    public void setHost(@Nullable final HostComposition host) {
        // A null host is passed down as well, which detaches every child processor at once.
        super.setHost(host);
        for (AccessProcessor<? super HostComposition> processor : mAllProcessors) {
            processor.setHost(host);
        }
    }

    /**
     * Aggregates every child's host interface so that a single host object can be given to all of
     * them.
     */
    public interface HostComposition extends
        DataManagerAccessProcessor.Host,
        PermissionAccessProcessor.Host,
        AuthAccessProcessor.Host,
        AccessibilityExceptionProcessor.Host,
        FolderAccessProcessor.Host,
        FolderResolveProcessor.Host,
        ActivityResumedAccessProcessor.Host {
    }
}
