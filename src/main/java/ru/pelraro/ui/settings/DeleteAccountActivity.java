/*
 * Hosts the account-deletion screen in a single container and shows snackbars for it. Injection
 * comes from the Hilt_DeleteAccountActivity base class. onCreate sets the layout, builds the
 * snackbar updater on the coordinator layout, and adds DeleteAccountFragment only on a fresh
 * start.
 */
package ru.pelraro.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.DeleteAccountFragment;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;

@AndroidEntryPoint
public class DeleteAccountActivity extends Hilt_DeleteAccountActivity implements SnackbarUpdater {

    /**
     * Created in onCreate; the snackbar methods delegate to it, so they must not run before
     * onCreate.
     */
    private SnackbarUpdaterImpl snackbarUpdater;

    @Override
    public boolean showSnackbar(SnackbarParams snackbarParams) {
        snackbarUpdater.show(snackbarParams);
        // Always reports true after showing the snackbar.
        return true;
    }

    @Override
    public void dismissSnackbar(SnackbarParams snackbarParams) {
        snackbarUpdater.dismissSnackbar(snackbarParams);
    }

    @Override
    public void replaceSnackbar(SnackbarParams snackbarParamsToDismiss, SnackbarParams snackbarParamsToAdd) {
        snackbarUpdater.replaceSnackbar(snackbarParamsToDismiss, snackbarParamsToAdd);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account_activity);
        ViewGroup rootView = (ViewGroup) findViewById(R.id.coordinator_layout);
        snackbarUpdater = new MailSnackbarUpdaterImpl(rootView, LayoutInflater.from(this), this);
        // After recreation the fragment manager restores the screen itself.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, new DeleteAccountFragment());
        }
    }
}
