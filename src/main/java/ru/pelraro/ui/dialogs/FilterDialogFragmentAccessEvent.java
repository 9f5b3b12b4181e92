/*
 * Base for access events owned by filter command dialogs; it makes auth denial, an unready data
 * manager and cancellation close the owning dialog. The first two run the base handling and then
 * dismiss the owner. Cancellation dismisses the owner only if it is still present and reports the
 * event as handled by returning true.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;

abstract class FilterDialogFragmentAccessEvent<T extends BaseCommandCompleteDialog, C> extends FragmentAccessEvent<T, C>{
    protected FilterDialogFragmentAccessEvent(T owner) {
        super(owner);
    }

    @Override
    public void onAuthAccessDenied(AccessCallBack caller, MailboxProfile profile) {
        super.onAuthAccessDenied(caller, profile);
        getOwnerOrThrow().dismissAllowingStateLoss();
    }

    @Override
    public void onDataManagerNotReady(AccessCallBack caller, DataManager dataManager) {
        super.onDataManagerNotReady(caller, dataManager);
        getOwnerOrThrow().dismissAllowingStateLoss();
    }

    @Override
    public boolean onCancelled() {
        final BaseCommandCompleteDialog dialog = getOwner();
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }

        return true;
    }
}
