/*
 * Builds access-checked actions against the mailbox. Callers chain the `with…` methods to
 * configure the shared `PendingAccessChecker` and the active `MailboxContext`, then call
 * `doAction`, which runs every configured check before the action itself. The builder passes
 * itself to the checker as its `FolderResolver`, so folder lookups during checks use the builder's
 * current profile and callback holder. Subclasses inherit the fluent self-typed return through
 * `thisImpl`, so chained calls keep the concrete subclass type.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import java.util.concurrent.Callable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.Permission;

public class ActionBuilderImpl<T extends ActionBuilderImpl<?>> implements ActionBuilder<T>, PendingAccessChecker.FolderResolver {

    /**
     * Holds the application context taken in the constructor rather than the caller's context.
     */
    private final Context mContext;
    private final DataManager mDataManager;
    /**
     * Not final, because `withCustomProfile` replaces it; the checker is given the same new
     * context so both stay in step.
     */
    private MailboxContext mMailboxContext;
    private final PendingAccessChecker mAccessChecker;
    private AccessCallBackHolder mAccessCallBackHolder;

    public ActionBuilderImpl(Context context, DataManager dataManager) {
        this.mContext = context.getApplicationContext();
        mDataManager = dataManager;
        mMailboxContext = dataManager.getMailboxContext();
        // Passing `this` lets the checker call back into `resolveFolder` while it runs its checks.
        mAccessChecker = new PendingAccessChecker(context.getApplicationContext(), mMailboxContext, dataManager, this);
    }

    protected AccessCallBackHolder getAccessCallBackHolder(){
        return mAccessCallBackHolder;
    }

    protected PendingAccessChecker getAccessChecker() {
        return mAccessChecker;
    }

    protected Context getContext() {
        return mContext;
    }

    public DataManager getDataManager() {
        return mDataManager;
    }

    protected MailboxContext getMailboxContext() {
        return mMailboxContext;
    }

    @Override
    public void performChecks() throws AccessibilityException {
        mAccessChecker.runChecks();
    }

    @Override
    public MailBoxFolder resolveFolder(long folderId) throws FolderResolveException {
        return mDataManager.getFoldersManager().getFolderForProfile(mAccessCallBackHolder, folderId, mMailboxContext.getProfile());
    }

    /**
     * The unchecked cast holds only when `T` is the concrete subclass itself, as in `class X
     * extends ActionBuilderImpl<X>`; any other `T` fails with a `ClassCastException` at the
     * caller.
     */
    @SuppressWarnings("unchecked")
    protected T thisImpl() {
        return (T) this;
    }

    @Override
    public T doAction(ActionBuilder.AccessAction action) throws AccessibilityException {
        // Checks run first, so an `AccessibilityException` stops the action before it does
        // anything.
        performChecks();
        action.run();
        return thisImpl();
    }

    @Override
    public T withAccessCallBack(AccessCallBackHolder accessCallBackHolder) {
        mAccessCallBackHolder = accessCallBackHolder;
        return thisImpl();
    }

    /**
     * Replaces the context in both the builder and the checker. The new context starts with folder
     * id -1 and no folder logins.
     */
    @Override
    public T withCustomProfile(MailboxProfile profile) {
        BaseMailboxContext context = new BaseMailboxContext(profile);
        mMailboxContext = context;
        mAccessChecker.setMailboxContext(context);
        return thisImpl();
    }

    @Override
    public T withFolderAccessCheck(long folderId) {
        mAccessChecker.includeFolders(folderId);
        return thisImpl();
    }

    @Override
    public T withPendingAccessCheck(long folderId) {
        mAccessChecker.addPendingFolders(folderId);
        return thisImpl();
    }

    @Override
    public T withPermissionCheck(Permission permission) {
        mAccessChecker.addPermission(permission);
        return thisImpl();
    }

    @Override
    public T withoutAccessCheck(long folderId) {
        mAccessChecker.excludeFolder(folderId);
        return thisImpl();
    }

    @Override
    public T withoutAllFoldersAccessCheck() {
        mAccessChecker.disableFolderCheck();
        return thisImpl();
    }

    @Override
    public T withoutAuthorizedAccessCheck() {
        mAccessChecker.disableBaseAccessCheck();
        return thisImpl();
    }

    @Override
    public T withoutDataManagerCheck() {
        mAccessChecker.disableMailboxCheck();
        return thisImpl();
    }

    /**
     * Returns the callable's result after the checks. Runtime exceptions pass through unchanged.
     * Checked exceptions are printed and rethrown wrapped in a `RuntimeException`, so callers only
     * ever see unchecked failures besides `AccessibilityException`.
     */
    public <R> R doAction(Callable<R> action) throws AccessibilityException {
        performChecks();
        try {
            return action.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
