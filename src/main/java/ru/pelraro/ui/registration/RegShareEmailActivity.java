/*
 * Hosts a layout chosen by the launching intent and passes every snackbar request from the
 * SnackbarUpdater interface to a MailSnackbarUpdaterImpl built in onCreate. That updater is built
 * from the layout's coordinator_layout view, so snackbar calls made before onCreate would reach a
 * null field.
 */
package ru.pelraro.ui.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;

public class RegShareEmailActivity extends BaseMailActivity implements SnackbarUpdater {

    private SnackbarUpdaterImpl snackbarUpdater;

    @Override
    public void replaceSnackbar(SnackbarParams fromSnackbar, SnackbarParams toSnackbar) {
        snackbarUpdater.replaceSnackbar(fromSnackbar, toSnackbar);
    }

    @Override
    public boolean showSnackbar(SnackbarParams snackbarParams) {
        snackbarUpdater.show(snackbarParams);
        // Reports the snackbar as shown whatever the updater does with it.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the reg_share_email_chooser_activity layout when the intent carries no
        // "extra_content_view" int.
        int contentView = getIntent().getIntExtra("extra_content_view", R.layout.reg_share_email_chooser_activity);
        setContentView(contentView);
        snackbarUpdater = new MailSnackbarUpdaterImpl((ViewGroup) findViewById(R.id.coordinator_layout),
                LayoutInflater.from(this), this);
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        // A cancelled folder login closes the whole activity.
        finish();
    }

    @Override
    public void dismissSnackbar(final SnackbarParams snackbarParams) {
        snackbarUpdater.dismissSnackbar(snackbarParams);
    }
}
