/*
 * Asks the user to confirm marking entities as spam, and logs each interaction to analytics under
 * a tag passed in by the caller. The arguments bundle holds the title, the editor factory, the
 * message and the tag. The show, OK, cancel and cancel-by-outside events each report with that
 * tag. After the result is sent, the work passes to a MarkSpamCompleteDialog. It targets the same
 * fragment, with a request code taken from EntityAction.SPAM for the target entity.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.StringRes;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.util.log.Log;

public class MarkSpamDialog extends RepeatingDialog {

    private static final Log LOG = Log.getLog("MarkSpamDialog");

    /**
     * requireContext throws when the fragment is not attached, so analytics can only be reached
     * while attached.
     */
    private MailAppAnalytics analytics() {
        Context context = requireContext();
        return MailAppDependencies.analytics(context);
    }

    /**
     * The keys "message" and "analyticsTag" added here are the ones read back by getMessageText
     * and getAnalyticsTag.
     */
    protected static Bundle createArguments(@StringRes int title, String messageText, EditorFactory editorFactoryArg, String analyticsTagArg) {
        Bundle args = RepeatingDialog.newBundleBuilder()
                .setTitle(title)
                .setEditorFactory(editorFactoryArg)
                .build();
        args.putString("message", messageText);
        args.putString("analyticsTag", analyticsTagArg);
        return args;
    }

    public static MarkSpamDialog newInstance(String messageText, EditorFactory editorFactoryArg, String analyticsTagArg) {
        MarkSpamDialog dialog = new MarkSpamDialog();
        dialog.setArguments(createArguments(R.string.mapp_mark_spam_dialog_title, messageText, editorFactoryArg, analyticsTagArg));
        return dialog;
    }

    @Override
    protected String getMessageText() {
        return requireArguments().getString("message");
    }

    @Override
    public boolean shouldShowCheckbox() {
        return false;
    }

    @Override
    protected void onCancelClicked() {
        // The superclass handling runs first, then the cancel is logged with this dialog's tag.
        super.onCancelClicked();
        analytics().showDefinitelySpamCancelAction(getAnalyticsTag());
    }

    @Override
    protected void onOkClicked() {
        super.onOkClicked();
        analytics().showDefinitelySpamOkAction(getAnalyticsTag());
    }

    @Override
    protected void onResultSent() {
        // The completion dialog is added with commitAllowingStateLoss, so the hand-off still
        // happens when the host's state has already been saved.
        ResultReceiverDialog dialog = MarkSpamCompleteDialog.newInstance(getEditorFactory());
        // The request code comes from the target entity, so the target fragment can tell which
        // kind of spam action finished.
        dialog.setTargetFragmentWithCode(getTargetFragment(), EntityAction.SPAM.getCode(getTargetEntity()));
        getFragmentManager().beginTransaction().add(dialog, "MarkSpamComplete").commitAllowingStateLoss();
    }

    protected String getAnalyticsTag() {
        return requireArguments().getString("analyticsTag");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This fires on each attach, so a recreated fragment logs another show event.
        analytics().showDefinitelySpamShowEvent(getAnalyticsTag());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // onCancel runs for the back key and for touches outside the dialog, and both are logged
        // as the click-outside action.
        super.onCancel(dialog);
        analytics().showDefinitelySpamClickOutsideAction(getAnalyticsTag());
    }
}
