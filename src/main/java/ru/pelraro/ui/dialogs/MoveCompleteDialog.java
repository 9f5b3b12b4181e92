/*
 * Moves mails or threads into a folder and offers undo, with the message and sound chosen by the
 * target folder id. A folder id of -1 is treated as deletion and a trash folder as move-to-trash.
 * Both cases play the remove sound and use their own undo text. Any other id names the folder in
 * the text and plays no sound. performAction starts a MoveMailsEvent carrying the message, sound
 * and undo listener. That event registers itself in the detachable registry and puts the registry
 * id in the result. It then posts the RESULT_OK delivery to a Handler.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FolderMatcher;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.Sounds;

public class MoveCompleteDialog extends UndoableCompleteDialog {


	@Override
	protected void performAction() {
		getAccessorComponent().access(new MoveMailsEvent(this, getMessage(getUndoStringProvider(), getDataManager(), getFolderId()), getSound(), getUndoListener()));
	}

    /**
     * For example, id -1 or any id that FolderMatcher.isTrash accepts gives removeSound. Every
     * other id returns null, meaning no sound.
     */
    protected Sound getSound() {
        long id = getFolderId();
        if (FolderMatcher.isTrash(id) || id == -1L) {
            return Sounds.removeSound();
        }
        return null;
	}

	protected String getMessage(UndoStringProvider undoStringProvider, DataManager dataManager, long id) {
		if (id == -1L) {
			return undoStringProvider.getDeletedMessages(getContext());
		} else if(FolderMatcher.isTrash(id)) {
			return undoStringProvider.getMoveToTrashMessage(getContext());
		} else {
			// The folder lookup uses an access callback holder built from two nulls. If no folder
			// is found, the name stays null and is passed to the provider as it is.
			ContextualMailBoxFolder folder = dataManager.getFoldersManager().getFolder(new AccessCallBackHolder(null, null), id);
			String folderName = null;
			if(folder != null) {
				folderName = folder.getName(getContext());
			}
			return undoStringProvider.getMoveToFolderMessage(getContext(), folderName);
		}
	}

	public static BaseCommandCompleteDialog newInstance(long id, EditorFactory editorFactoryArg,
			UndoStringProvider undoStringProvider, UndoPreparedListener listener) {
        MoveCompleteDialog dialog = new MoveCompleteDialog();
        Bundle args = UndoableCompleteDialog.createArguments(editorFactoryArg, undoStringProvider, listener);
        // The target folder id is stored under "folder_id" next to the editor factory, the undo
        // text provider and the undo listener.
        args.putLong("folder_id", id);
        dialog.setArguments(args);
        return dialog;
	}

    private static class MoveMailsEvent extends UndoableDialogAccessEvent<MoveCompleteDialog> {
		private static final long serialVersionUID = 7710123174357416531L;

		protected MoveMailsEvent(MoveCompleteDialog owner, String description, Sound sound, @Nullable UndoPreparedListener undoListener) {
			super(owner, description, sound, undoListener);
		}

		@Override
		public void access(AccessCallBackHolder root) throws AccessibilityException {
			super.access(root);
			// The registry hands back an id that is cast to Integer. Its string form is put in the
			// result under "extra_undo".
			int id = (Integer) DetachableRegistryImpl.from(getAppContextOrThrow()).register(this);
			final Intent data = getResultIntent();
			data.putExtra("extra_undo", String.valueOf(id));
			final MoveCompleteDialog dialog = getOwnerOrThrow();
			// new Handler() binds to the calling thread's Looper, so detaching and sending the
			// result happen on a later pass of that loop, after access has returned.
			new Handler().post(() -> {
                onDetach();
                dialog.sendResultIntent(Activity.RESULT_OK, data);
            });
		}

		@Override
		public void handle(DataManager.Call<DataManager.OnCompleteListener> call) {

		}

		@Override
		protected Intent getResultIntent() {
			// Mail ids take precedence over thread ids. For example, with no mail ids and threads
			// [t1, t2], t1 is sent. If both lists are empty, no id extra is added.
			Intent data = super.getResultIntent();
			List<String> ids = getOwnerOrThrow().getEditorFactory().getMailsIds();
			if (ids.isEmpty()) {
				ids = getOwnerOrThrow().getEditorFactory().getThreadsIds();
			}
			if (!ids.isEmpty()) {
	            data.putExtra("extra_msg_id_from_complete", ids.get(0));
			}
			return data;
		}

		@Override
		Undoable getUndoableAction(AccessCallBackHolder root) throws AccessibilityException {
			MoveCompleteDialog dialog = getOwnerOrThrow();
			// The edit gets the access callback, this event as its completion callback, and a
			// composite of all undo listeners, then runs for the dialog's folder id.
			return ((Editor) dialog.getEditorFactory().edit(getDataManagerOrThrow())
					.withAccessCallBack(root))
                    .withCallback(this)
                    .withUndoListener(new UndoPreparedCompositeListener(getUndoListeners()))
			        .executeForId(dialog.getFolderId());
		}

		@Override
		public boolean onCancelled() {
		    return true;
		}

        @Override
        protected void onComplete(@NonNull MoveCompleteDialog owner) {
        }
    }
}
