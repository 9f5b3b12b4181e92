/*
 * Drives the folder password dialog for denied folder accesses. Denied access callbacks are queued
 * in the base AccessProcessor, at most one dialog is shown under the tag "FolderPassword", and the
 * dialog's outcome either retries or cancels the queued accesses. The dialogShown flag tracks
 * whether a dialog is up or being added. The flag is transient, so setHost rebuilds it from the
 * host's fragments and reattaches any dialog it finds to this processor.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.FolderPasswordDialog;
import ru.pelraro.ui.FolderPasswordDialogHost;
import ru.pelraro.ui.fragments.InteractorAccessor;

public class FolderAccessProcessor extends AccessProcessor<FolderAccessProcessor.Host> implements FolderPasswordDialogHost {
    private static final long serialVersionUID = -6007505521869035699L;
    private InteractorAccessor mInteractorAccessor;
    private transient boolean dialogShown;

    private FolderPasswordDialog findFolderPasswordDialog(Host host) {
        // A null host yields no dialog.
        return host == null ? null : (FolderPasswordDialog) host.findFragmentByTag("FolderPassword");
    }

    private void dismissFolderPasswordDialog() {
        FolderPasswordDialog folderPasswordDialog = findFolderPasswordDialog(getHost());
        if (folderPasswordDialog != null) {
            dialogShown = false;
            // Allows dismissal after the host's state was saved; the flag is cleared only when a
            // dialog was found.
            folderPasswordDialog.dismissAllowingStateLoss();
        }

    }

    private void showFolderPasswordDialog(MailBoxFolder folder) {
        // Removing any existing dialog first keeps at most one dialog under the tag.
        dismissFolderPasswordDialog();
        dialogShown = true;
        FolderPasswordDialog folderPasswordDialog = FolderPasswordDialog.newInstance(folder);
        folderPasswordDialog.attachHost(this, getHost(), mInteractorAccessor);
        getHost().showFragment(folderPasswordDialog, "FolderPassword");
    }

    @Override
    public void clear() {
        // A dialog still being added (asked by the load that the list's folder change started
        // before the list cleared its accesses) is not found to dismiss: it stays up, and so do
        // the accesses it answers, which a wrong password retries.
        if (!dialogShown || findFolderPasswordDialog(getHost()) != null) {
            super.clear();
        }
        // When no dialog is found this does nothing, and the flag stays set.
        dismissFolderPasswordDialog();
    }

    @Override
    protected boolean isStateGoodEnoughForProblemResolve() {
        // Also requires the host's own state, so getHost must be non-null here.
        return super.isStateGoodEnoughForProblemResolve() && getHost().isStateGood();
    }

    /**
     * The callback is notified and queued on every denial, but only a denial that has a folder
     * while no dialog is up shows a dialog. If the host state is not good enough, the queued
     * accesses are retried instead. Later denials that arrive while the dialog is up just wait for
     * its outcome.
     */
    public void onFolderAccessDenied(AccessCallBack callBack, MailBoxFolder folder) {
        callBack.onAccessDenied();
        addAccessCallback(callBack);
        if (folder != null && !dialogShown) {
            if (isStateGoodEnoughForProblemResolve()) {
                showFolderPasswordDialog(folder);
            } else {
                retryAccess();
            }
            getHost().onFolderAccessHandled();
        }
    }

    @Override
    public void onFolderLoginCancelled(@NonNull MailBoxFolder folder) {
        getHost().onFolderLoginCancelled(folder);
        dialogShown = false;
        // The flag is cleared first so a later denial can show a new dialog; cancelAccess then
        // ends the queued accesses.
        cancelAccess();
    }

    @Override
    public void onFolderLoginCompleted(MailBoxFolder folder) {
        // Only notifies the host; the flag stays set and nothing is retried until
        // onFolderRefreshed.
        getHost().notifyFolderLoginCompleted(folder);
    }

    @Override
    public void onFolderLoginDenied() {
        dialogShown = false;
        // A wrong password clears the flag and reruns the queued accesses, so a new denial can
        // show the dialog again.
        retryAccess();
    }

    public void onFolderRefreshed(MailBoxFolder folder) {
        dialogShown = false;
        retryAccess();
    }

    public void setInteractorAccessor(InteractorAccessor interactorAccessor) {
        mInteractorAccessor = interactorAccessor;
    }

    @Override
    public void setHost(@Nullable Host host) {
        FolderPasswordDialog folderPasswordDialog = findFolderPasswordDialog(host);
        // Set before super.setHost, so the flag matches the new host's fragments even after this
        // object was deserialized.
        dialogShown = folderPasswordDialog != null;
        super.setHost(host);
        if (folderPasswordDialog != null) {
            folderPasswordDialog.attachHost(this, host, mInteractorAccessor);
        }
    }

    public interface Host {
        void onFolderAccessHandled();

        void notifyFolderLoginCompleted(MailBoxFolder folder);

        Fragment findFragmentByTag(String folderPasswordTag);

        void showFragment(Fragment fragment, String tag);

        void onFolderLoginCancelled(MailBoxFolder folder);

        boolean isStateGood();
    }
}
