/*
 * Account-switch event that resets the data manager's folder id to 0 after the inherited access or
 * sign-in step. A cancel additionally notifies an optional listener.
 */
package ru.pelraro.ui;

import android.app.Activity;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AuthDialogInvoker;
import ru.pelraro.logic.content.SetAccountEvent;

public class SwitchAccountEvent extends SetAccountEvent<Activity> {

    private static final long serialVersionUID = -4559533904620414283L;
    /**
     * Transient, so it is null after deserialization, and onCancelButtonClick then skips it
     * through the null check.
     */
    private transient AccountCanceledListener accountCanceledListener;

    public SwitchAccountEvent(Activity activity, AuthDialogInvoker authDialogInvoker, AccountCanceledListener accountCanceledListener, @NonNull MailboxProfile profile) {
        super(activity, authDialogInvoker, profile);
        this.accountCanceledListener = accountCanceledListener;
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        super.access(holder);
        // Runs only when super.access returns normally. If it throws AccessibilityException, the
        // folder id is left unchanged.
        getDataManager().setFolderId(0L);
    }

    @Override
    public void onCancelButtonClick() {
        super.onCancelButtonClick();
        if (accountCanceledListener != null) {
            accountCanceledListener.onAccountCanceled();
        }
    }

    @Override
    public void onSignInButtonClick() {
        super.onSignInButtonClick();
        // Applies the same folder reset after sign-in as access does.
        getDataManager().setFolderId(0L);
    }
}
