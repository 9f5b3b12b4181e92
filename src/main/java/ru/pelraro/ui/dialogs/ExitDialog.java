/*
 * Confirms sign-out and, on OK, logs out the last account. onAttach fetches the CommonDataManager
 * that both the message text and the logout depend on, so neither works before the dialog is
 * attached. onOkClicked sends the OK result first and then starts the logout through listeners the
 * hosting activity must implement.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.CastUtils;

public class ExitDialog extends RepeatingDialog {

    private static final Log LOG = Log.getLog("ExitDialog");

    private CommonDataManager dataManager;

    private void logoutAccounts() {
        // Skipped once the dialog is detached; checkedCast requires the activity to implement both
        // logout listener interfaces.
        if (isAdded() && getActivity() != null) {
            final DataManager.LogoutLastAccountListener mailboxListener = CastUtils.checkedCast(getActivity(), DataManager.LogoutLastAccountListener.class);
            final DataManager.LogoutAccountAsyncListener logoutListener = CastUtils.checkedCast(getActivity(), DataManager.LogoutAccountAsyncListener.class);
            dataManager.logoutLastAccount(mailboxListener, logoutListener);
            MailAppDependencies.analytics(getActivity()).signOutAction();
        }
    }

    public static ExitDialog newInstance() {
        ExitDialog dlg = new ExitDialog();
        dlg.setArguments(newBundleBuilder()
                .setFolderId(0L)
                .setTitle(R.string.mapp_exit)
                .setMessage(R.string.mapp_exit_confirm)
                .build());
        return dlg;
    }

    @Override
    protected String getMessageText() {
        // The message resource is formatted with the current profile's login as its argument.
        return getString(getArguments().getInt("message"),
                dataManager.getMailboxContext().getProfile().getLogin());
    }

    @Override
    public boolean shouldShowCheckbox() {
        return false;
    }

    @Override
    protected void onOkClicked() {
        sendOkResult();
        logoutAccounts();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataManager = CommonDataManager.from(activity);
    }
}
