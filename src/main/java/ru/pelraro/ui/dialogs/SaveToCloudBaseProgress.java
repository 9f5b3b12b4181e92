/*
 * Abstract progress dialog whose startCommand sends a save-to-cloud event for the subclass's
 * attachments and folder through the accessor component. The data manager reports back through the
 * event's listener. Success shows a snackbar with a View button, lack of space reports a
 * cloud-full message, and an error sends a canceled result marked for retry. Each callback sends a
 * result and dismisses the dialog. Subclasses supply the attachments, the folder, the completion
 * text, the snackbar anchor and its duration.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public abstract class SaveToCloudBaseProgress extends BaseCommandCompleteDialog {

    /**
     * Handles the snackbar's View button: it opens the saved folder in the cloud app, or asks the
     * user to install the app.
     */
    private static class ViewCloudClickListener implements View.OnClickListener {
        private final String folderName;
        private final Context context;

        public ViewCloudClickListener(String folderName, Context context) {
            this.folderName = folderName;
            this.context = context;
        }

        private Context getContext() {
            return this.context;
        }

        private boolean isCloudAppInstalled() {
            // Lookup errors are mapped to null, so they count as "not installed".
            return PackageManagerUtil.from(getContext()).getPackageInfo("ru.pelraro.cloud", 0).onErrorReturn(null).perform() != null;
        }

        @Override
        public void onClick(View v) {
            if (isCloudAppInstalled()) {
                openInCloud();
            } else {
                showCloudInstallPrompt();
            }
        }

        private void showCloudInstallPrompt() {
            String cloudLink = getContext().getResources().getString(R.string.cloud_link);
            String cloudPackageName = getContext().getResources().getString(R.string.cloud_package_name);
            CommonDataManager.from(getContext()).getAdsManager().getAppOpener().openApp(cloudLink, cloudPackageName);
        }

        private void openInCloud() {
            Intent openinCloudIntent = new Intent();
            Uri uri = buildFolderUri(CommonDataManager.from(getContext()).getMailboxContext().getProfile().getLogin(), this.folderName);
            openinCloudIntent.setAction("android.intent.action.VIEW");
            openinCloudIntent.setPackage("ru.pelraro.cloud");
            openinCloudIntent.setData(uri);
            // Even with the package present, if no activity resolves this VIEW intent, the install
            // prompt is shown instead.
            if (((ComponentName) PackageManagerUtil.from(getContext()).resolveComponent(openinCloudIntent).onErrorReturn(null).perform()) == null) {
                showCloudInstallPrompt();
            } else {
                getContext().startActivity(openinCloudIntent);
            }
        }


        private static Uri buildFolderUri(String accountId, String folderName) {
            return new Uri.Builder().scheme("content").authority("ru.pelraro.cloud.filestructure").appendPath("openfolder").appendPath(folderName).appendQueryParameter("account", accountId).build();
        }
    }

    /**
     * Carries the attachments and the folder to the data manager, and maps its callbacks back onto
     * the fragment.
     */
    private static class SaveAttachmentsToCloudEvent extends FragmentAccessEvent<SaveToCloudBaseProgress, DataManager.SaveAttachToCloudListener> {
        private static final long serialVersionUID = -8745089087503422957L;
        private final Collection<Attach> mAttaches;
        private final String mFolderName;

        protected SaveAttachmentsToCloudEvent(SaveToCloudBaseProgress fragment, Collection<Attach> attaches, String folderName) {
            super(fragment);
            this.mAttaches = attaches;
            this.mFolderName = folderName;
        }

        @Override
        public void access(AccessCallBackHolder accessor) throws AccessibilityException {
            getDataManagerOrThrow().saveAttachmentsToCloud(accessor, this, this.mAttaches,mFolderName);
        }

        @Override
        @NonNull
        protected DataManager.SaveAttachToCloudListener getCallHandler(@NonNull final SaveToCloudBaseProgress fragment) {
            return new DataManager.SaveAttachToCloudListener() {
                @Override
                public void onAttachSavedToCloud(List successfulAttaches, String folderName) {
                    SaveToCloudBaseProgress.onUploadSucceeded(fragment, successfulAttaches, folderName);
                    fragment.sendResult(Activity.RESULT_OK);
                    fragment.dismissAllowingStateLoss();
                }

                @Override
                public void onNotEnoughSpace() {
                    SaveToCloudBaseProgress.onCloudFull(fragment);
                    fragment.sendResult(Activity.RESULT_CANCELED);
                    fragment.dismissAllowingStateLoss();
                }

                @Override
                public void onError() {
                    // The retry extra separates this cancel from the not-enough-space cancel,
                    // which carries no extra.
                    fragment.sendResultIntent(Activity.RESULT_CANCELED, new Intent().putExtra("retry", true));
                    fragment.dismissAllowingStateLoss();
                }
            };
        }
    }

    /**
     * Static bridges let the nested listener reach the private UI methods of the fragment it is
     * given.
     */
    static void onCloudFull(SaveToCloudBaseProgress progressDialog) {
        progressDialog.showCloudFullMessage();
    }

    static void onUploadSucceeded(SaveToCloudBaseProgress progressDialog, List attaches, String folderName) {
        progressDialog.showResultSnackbar(attaches, folderName);
    }

    private void showCloudFullMessage() {
        // The message is pluralised by the number of attachments meant for saving, not by how many
        // succeeded.
        CharSequence text = getResources().getQuantityText(R.plurals.cloud_mail_ru_is_full, getAttachesToSave().size());
        AppReporter.obtain(getContext()).builder().withText(text.toString()).report();
    }

    private void showResultSnackbar(List attaches, String folderName) {
        FragmentActivity activity = getActivity();
        View.OnClickListener listener = new ViewCloudClickListener(folderName, activity);
        SnackbarParams params = new ru.pelraro.snackbar.SnackbarParams().setMessage(buildCompletedMessage(attaches, folderName))
                .setDuration(getSnackbarDuration(attaches))
                .setButton(getString(R.string.view), listener);
        // An activity implementing SnackbarUpdater shows the snackbar itself; otherwise it is
        // anchored to the subclass's view id.
        if (activity instanceof SnackbarUpdater) {
            ((SnackbarUpdater) activity).showSnackbar(params);
        } else {
            SnackbarWrapper.ofFragmentAndId(this, getSnackbarAnchorId()).display(params);
        }
    }

    protected SaveToCloudBaseProgress() {
    }

    @Override
    protected void startCommand() {
        // The attachments and folder name are read once here and kept in the event for the
        // duration of the save.
        getAccessorComponent().access(new SaveAttachmentsToCloudEvent(this, getAttachesToSave(), getFolderName()));
    }

    protected abstract Collection getAttachesToSave();

    protected abstract String getFolderName();

    protected abstract String buildCompletedMessage(List list, String str);

    protected abstract int getSnackbarAnchorId();

    protected abstract int getSnackbarDuration(List list);
}
