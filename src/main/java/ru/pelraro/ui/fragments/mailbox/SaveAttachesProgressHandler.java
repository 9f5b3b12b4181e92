/*
 * Shows attachment-download progress in the target fragment's "save_all_attaches_dialog" progress
 * dialog. onProgressUpdate passes the holder's attachment name, progress and total to
 * updateProgressDialog. That method looks up the dialog by tag on each update instead of keeping a
 * reference to it.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.text.TextUtils;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.data.cmd.server.AttachesDownloadCmd;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.util.log.Log;

public class SaveAttachesProgressHandler<T extends AbstractAccessFragment> extends
        ProgressDetachable<T, AttachesDownloadCmd.ProgressHolder> {

    private static final long serialVersionUID = 7932657260586580446L;

    private static final transient Log log = Log.getLog("SaveAttachesProgressHandler");

    public SaveAttachesProgressHandler(T context) {
        super(context);
    }

    private ProgressDialogFragment findProgressDialog(AbstractAccessFragment context, String fragmentTag) {
        return (ProgressDialogFragment) context.getFragmentManager().findFragmentByTag(fragmentTag);
    }

    private void updateProgressDialog(String filename, long progress, long total) {
        ProgressDialogFragment progressDialog = findProgressDialog(getProgressTarget(), "save_all_attaches_dialog");
        // If the dialog is missing or not showing, the update is dropped without error.
        if (progressDialog != null && progressDialog.isDialogShowing()) {
            TextView messageView = progressDialog.getMessageView();
            // The filename is cut at the end with an ellipsis so it fits the message view's
            // current pixel width.
            CharSequence ellipsizedName = TextUtils.ellipsize(filename, messageView.getPaint(), messageView.getWidth(), TextUtils.TruncateAt.END);
            // The long progress value is narrowed to int, because that is what setProgress takes.
            int progressInMB = (int) progress;
            // The message is the downloading-attachment string, then a platform line break, then
            // the shortened name.
            progressDialog.setMessage(String.format("%s%n%s", getProgressTarget().getResources().getString(R.string.downloading_attachment), ellipsizedName));
            progressDialog.setProgress(progressInMB);
        }
    }

    @Override
    protected void onProgressUpdate(AttachesDownloadCmd.ProgressHolder data) {
        updateProgressDialog(data.getAttachName(), data.getProgress(), data.getTotal());
    }
}
