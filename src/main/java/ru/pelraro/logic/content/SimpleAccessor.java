/*
 * Runs an AccessibilityAction against a callback holder and turns each access failure into a
 * matching holder notification. access wraps the callback in a holder built with the error
 * delegate, and performAccess calls the action and maps each exception type. Subclasses can change
 * how holders are built or where performAccess runs.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.FolderResolveException;
import ru.pelraro.util.log.Log;

public class SimpleAccessor {

    private static final Log log = Log.getLog("SimpleAccessor");

    private final DataManager dataManager;
    private final AccessibilityErrorDelegate errorDelegate;

    public SimpleAccessor(AccessibilityErrorDelegate errorDelegate, DataManager dataManager) {
        this.dataManager = dataManager;
        this.errorDelegate = errorDelegate;
    }

    private Context getContext() {
        return getDataManager().getApplicationContext();
    }

    /**
     * Logs the error, notifies the holder, then reports a null-profile access error to analytics.
     */
    private void handleAccessibilityError(AccessCallBackHolder holder) {
        log.e("Accessibility exception");
        holder.notifyAccessibilityException();
        MailAppDependencies.analytics(getContext()).accessErrorProfileNull();
    }

    public AccessCallBackHolder createHolder(AccessCallBack cb) {
        return new AccessCallBackHolder(getErrorDelegate(), cb);
    }

    public final void access(AccessibilityAction action, AccessCallBack cb) {
        performAccess(createHolder(cb), action);
    }

    /**
     * Each caught exception maps to one holder notification. AccessibilityException is caught
     * last, so any exception of that type not matched by an earlier catch ends in
     * handleAccessibilityError.
     */
    @SuppressWarnings("ConstantConditions")
    void performAccess(AccessCallBackHolder holder, AccessibilityAction action) {
        try {
            action.access(holder);
        } catch (DataManagerAccess.DataManagerNotReadyException e) {
            holder.notifyDataManagerNotReady(e.getDataManager());
        } catch (AuthAccess.AuthAccessException e) {
            log.e("auth access denied", e);
            String login = e.getLogin();
            MailboxProfile profile;
            if(login == null) {
                profile = getDataManager().getMailboxContext().getProfile();
            } else {
                MailboxProfile currentProfile = getDataManager().getMailboxContext().getProfile();
                if(currentProfile != null && currentProfile.getLogin().equals(login)) {
                    getDataManager().getMailboxContext().reset();
                    profile = currentProfile;
                } else {
                    profile = getDataManager().getAccount(login);
                }
            }
            holder.notifyAuthAccessDenied(profile);
        } catch (FolderAccess.FolderAccessException e) {
            log.e("folder access exception " + getDataManager().getFoldersManager().getCurrentFolderId());
            holder.notifyFolderAccessDenied(e.getInaccessibleFolder());
        } catch (ActivityAccess.NotResumedException e) {
            log.e("not resumed exception ");
            holder.notifyActivityNotResumed();
        } catch (PermissionAccess.PermissionException e) {
            log.e("permission access exception ");
            holder.notifyPermissionDenied(e.getPermissions());
        } catch (FolderResolveException e) {
            log.e("folder resolve exception ");
            holder.notifyCannotResolveFolder(e.getUnresolvedFolderId());
        } catch (AccessibilityException e) {
            handleAccessibilityError(holder);
        }
    }

    DataManager getDataManager() {
        return dataManager;
    }

    AccessibilityErrorDelegate getErrorDelegate() {
        return errorDelegate;
    }

    /**
     * Runs the action with a null callback, so the holder is built from the error delegate alone.
     */
    public final void access(AccessibilityAction cmd) {
        access(cmd, null);
    }
}
