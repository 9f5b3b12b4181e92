/*
 * Moves the selected entities into the folder whose id is stored in the arguments, then plays the
 * remove sound and closes. performAction passes the dialog to a MoveToFolderEvent through the
 * accessor component. The event edits with the dialog's EditorFactory and registers itself as the
 * callback, then runs executeForId with the stored folder id. On completion the listener plays the
 * sound, dismisses the dialog and calls onEventComplete. Cancelling only dismisses.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public class MoveToFolderCompleteDialog extends EntityEditorCompleteDialog {

    private static class MoveToFolderEvent extends FragmentAccessEvent<MoveToFolderCompleteDialog, DataManager.OnCompleteListener> {
        private static final long serialVersionUID = 7047625379900899878L;

        MoveToFolderEvent(MoveToFolderCompleteDialog dialog) {
			super(dialog);
		}

		@Override
		public void access(AccessCallBackHolder root) throws AccessibilityException {
			MoveToFolderCompleteDialog dialog = getOwnerOrThrow();
			// The edit only gets a completion callback here, and it runs against the folder id
			// read through getFolderIdOf.
			dialog.getEditorFactory().edit(getDataManagerOrThrow())
					.withCallback(this)
					.executeForId(getFolderIdOf(dialog));
		}

		@Override
		public boolean onCancelled() {
			// The owner may already be gone by cancellation time, so the dismissal is guarded.
			DialogFragment dialog = getOwner();
			if (dialog != null) {
				dialog.dismissAllowingStateLoss();
			}
			return true;
		}

		@NonNull
        @Override
		protected DataManager.OnCompleteListener getCallHandler(@NonNull final MoveToFolderCompleteDialog dialog) {
                return new DataManager.OnCompleteListener() {
                        @Override
                        public void onCompleted() {
                                SoundService.getInstance(dialog.getContext()).play(Sounds.removeSound());
                                dialog.dismissAllowingStateLoss();
                                onEventComplete();
                        }
                };
        }
	}

	/**
	 * This static bridge lets the nested static event class read the private folder id.
	 */
	static long getFolderIdOf(MoveToFolderCompleteDialog dialog) {
		return dialog.getFolderId();
	}


	/**
	 * Bundle.getLong returns 0 when the key is absent, so this relies on newInstance having stored
	 * "extra_folder_id".
	 */
	private long getFolderId() {
		return getArguments().getLong("extra_folder_id");
	}


	@Override
	protected void performAction() {
		getAccessorComponent().access(new MoveToFolderEvent(this));
	}

    public static MoveToFolderCompleteDialog newInstance(EditorFactory editorFactoryArg, long id) {
        Bundle args = EntityEditorCompleteDialog.createArguments(editorFactoryArg);
        args.putLong("extra_folder_id", id);
        MoveToFolderCompleteDialog dialog = new MoveToFolderCompleteDialog();
        dialog.setArguments(args);
        return dialog;
	}
}
