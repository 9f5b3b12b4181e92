/*
 * Confirms a move of entities that include meta threads, then hands the move to a
 * MoveToFolderCompleteDialog. The arguments hold the title, folder id, editor factory and message.
 * Once the result is sent, the completion dialog receives the same factory and folder id. It
 * targets this dialog's target fragment with request code MOVE_WITH_META_THREADS.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import com.my.mail.R;

import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.ui.RequestCode;

public class MoveWithMetaThreadsDialog extends RepeatingDialog {

    /**
     * The folder id goes through the builder's setFolderId, while the message is added under
     * "extra_message".
     */
    private static Bundle createArguments(String message, EditorFactory editorFactory, long folderId) {
        Bundle args = RepeatingDialog.newBundleBuilder()
                .setTitle(R.string.mapp_move_dialog_title)
                .setFolderId(folderId)
                .setEditorFactory(editorFactory)
                .build();
        args.putString("extra_message", message);
        return args;
    }

    private long getFolderId() {
        return getArguments().getLong("folder_id");
    }

    public static MoveWithMetaThreadsDialog newInstance(String messageText, EditorFactory editorFactory, long folderId) {
        MoveWithMetaThreadsDialog dialog = new MoveWithMetaThreadsDialog();
        dialog.setArguments(createArguments(messageText, editorFactory, folderId));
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
        // The completion dialog gets the folder id read back from these arguments, so it moves to
        // the folder the user confirmed.
        ResultReceiverDialog dialog = MoveToFolderCompleteDialog.newInstance(getEditorFactory(), getFolderId());
        dialog.setTargetFragmentWithCode(getTargetFragment(), RequestCode.MOVE_WITH_META_THREADS);
        getFragmentManager().beginTransaction().add(dialog, "MoveWithMetaThreadsComplete").commitAllowingStateLoss();
    }
}
