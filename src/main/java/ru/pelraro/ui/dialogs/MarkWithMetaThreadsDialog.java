/*
 * Confirms a mark operation on entities that include meta threads, then hands the work to a
 * MarkCompleteDialog. The message and the MarkOperation travel in the arguments bundle, next to
 * the title and editor factory that the RepeatingDialog builder adds. Once the result is sent, the
 * completion dialog receives the same factory and operation. It targets this dialog's target
 * fragment with request code MARK_WITH_META_THREADS.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;

public class MarkWithMetaThreadsDialog extends RepeatingDialog {

    /**
     * The operation is stored as a Serializable under "extra_operation", and getOperation casts it
     * back.
     */
    private static Bundle createArguments(String message, EditorFactory editorFactory, MarkOperation markOperation) {
        Bundle args = RepeatingDialog.newBundleBuilder()
                .setTitle(R.string.mapp_mark_dialog_title)
                .setEditorFactory(editorFactory)
                .build();
        args.putString("extra_message", message);
        args.putSerializable("extra_operation", markOperation);
        return args;
    }

    private MarkOperation getOperation() {
        return (MarkOperation) getArguments().getSerializable("extra_operation");
    }


    public static MarkWithMetaThreadsDialog newInstance(String messageText, EditorFactory editorFactory, MarkOperation operation) {
        MarkWithMetaThreadsDialog dialog = new MarkWithMetaThreadsDialog();
        dialog.setArguments(createArguments(messageText, editorFactory, operation));
        return dialog;
    }

    @Override
    protected String getMessageText() {
        return getArguments().getString("extra_message");
    }

    @Override
    public boolean shouldShowCheckbox() {
        return false;
    }

    @Override
    protected void onResultSent() {
        ResultReceiverDialog dialog = MarkCompleteDialog.newInstance(getEditorFactory(), getOperation());
        dialog.setTargetFragmentWithCode(getTargetFragment(), RequestCode.MARK_WITH_META_THREADS);
        getFragmentManager().beginTransaction().add(dialog, "MarkWithMetaThreadsComplete").commitAllowingStateLoss();
    }
}
