/*
 * Runs the mark-as-spam edit, then plays the spam sound, closes the dialog and reports RESULT_OK
 * to its target fragment. performAction hands the dialog to a MarkSpamEvent through the accessor
 * component. The event builds an Editor from the dialog's EditorFactory and the data manager, and
 * registers itself as the completion callback before executeCurrent runs. The listener returned by
 * getCallHandler then plays the sound, builds the result intent, dismisses, detaches and sends the
 * result, in that order. Cancelling only dismisses the dialog.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.sound.SoundService;
import ru.pelraro.util.sound.Sounds;

public class MarkSpamCompleteDialog extends EntityEditorCompleteDialog {

	@Override
	protected void performAction() {
		getAccessorComponent().access(new MarkSpamEvent(this));
	}

	/**
	 * The arguments come from EntityEditorCompleteDialog.createArguments, which is where the
	 * dialog's editor factory is stored.
	 */
	static BaseCommandCompleteDialog newInstance(EditorFactory editorFactoryArg) {
        MarkSpamCompleteDialog dialog = new MarkSpamCompleteDialog();
        dialog.setArguments(EntityEditorCompleteDialog.createArguments(editorFactoryArg));
        return dialog;
	}

	private static class MarkSpamEvent extends FragmentAccessEvent<MarkSpamCompleteDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = 5286813588533230142L;

        MarkSpamEvent(MarkSpamCompleteDialog dialog) {
			super(dialog);
		}

		@Override
		public void access(AccessCallBackHolder root) throws AccessibilityException {
			((Editor) getOwnerOrThrow().getEditorFactory().edit(getDataManagerOrThrow())
					.withCallback(this)
					.withAccessCallBack(root))
					.executeCurrent();
		}

        /**
         * The result carries the editor factory under "editor_factory", so the receiving fragment
         * can see which entities were marked.
         */
        protected Intent getResultIntent() {
                Intent data = new Intent();
			data.putExtra("editor_factory", getOwnerOrThrow().getEditorFactory());
			return data;
		}

		@Override
		public boolean onCancelled() {
			// The owner can already be gone when the call is cancelled, so the dismissal is
			// skipped in that case.
			DialogFragment dialog = getOwner();
			if (dialog != null) {
				dialog.dismissAllowingStateLoss();
			}
			return true;
		}

		@NonNull
        @Override
		protected DataManager.OnCompleteListener getCallHandler(@NonNull final MarkSpamCompleteDialog dialog) {
                return new DataManager.OnCompleteListener() {
                        @Override
                        public void onCompleted() {
                                playCompletionSoundFor(dialog);
                                // getResultIntent reads the owner through getOwnerOrThrow, so the
                                // intent is built before onDetach runs.
                                Intent data = getResultIntent();
                                dialog.dismissAllowingStateLoss();
                                onDetach();
                                dialog.sendResultIntent(Activity.RESULT_OK, data);
                        }
                };
        }
	}

        /**
         * This static bridge lets the nested static event class reach the dialog's private sound
         * method.
         */
        static void playCompletionSoundFor(MarkSpamCompleteDialog dialog) {
                dialog.playCompletionSound();
        }

        private void playCompletionSound() {
                SoundService.getInstance(getContext()).play(Sounds.spamSound());
        }
}
