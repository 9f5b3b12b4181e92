/*
 * Fragment that shows an undo snackbar when an undoable command starts. The snackbar button runs
 * the undo, and the snackbar's hide callback flushes the command. restoreUndoFromIntent reattaches
 * a pending undo kept in the detachable registry under an id passed in an intent extra.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.my.mail.R;

import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.snackbar.SnackbarAdapterCallback;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.SoundService;

public class AbstractUndoHandlerFragment extends AbstractAccessFragment implements UndoListener {

	private static final Log log = Log.getLog("AbstractUndoHandlerFragment");

	static Log getLog() {
		return log;
	}

	/**
	 * Static, so it holds only the undoable and no reference to the fragment.
	 */
	private static class SnackbarCallback extends SnackbarAdapterCallback {
		private final Undoable undoable;

		/**
		 * Runs when the snackbar goes away, whether by timeout or dismissal, and flushes the
		 * undoable.
		 */
		@Override
		public void onHidden() {
			getLog().d("onDismissed()");
			undoable.flush();
		}

		@Override
		public void onShown() {
			getLog().d("onShown()");
		}

		private SnackbarCallback(Undoable undoable) {
			this.undoable = undoable;
		}
	}

	@Override
	public void onUndoFinished() {
	}

	public void restoreUndoFromIntent(Intent data) {
		if (data != null) {
			String idExtra = data.getStringExtra("extra_undo");
			if (!TextUtils.isEmpty(idExtra)) {
				// The extra must hold a decimal integer id; any other non-empty text makes
				// parseInt throw NumberFormatException.
				int id = Integer.parseInt(idExtra);
				// An id the registry no longer knows yields null, and then nothing is reattached.
				Detachable undo = (Detachable) DetachableRegistryImpl.from(getContext()).restore(id);
				if (undo != null) {
					undo.onAttach(AbstractUndoHandlerFragment.this);
				}
			}
		}
	}

	private static void performUndo(Undoable undoable, View v) {
		undoable.execute();
	}

	@Override
	public void onUndoStarted(final Undoable undoable, String message, Sound sound) {
		// The snackbar shows for as long as the undo timeout from the settings, after an int cast.
		SnackbarParams params = new SnackbarParams()
				.setDuration((int) BaseSettingsActivity.getUndoTimeout(getContext()))
				.setMessage(message)
				.setSnackbarCallback(new SnackbarCallback(undoable));
		View.OnClickListener onClickListener = v -> performUndo(undoable, v);
		params.setButton(getString(R.string.undo_button), onClickListener);
		((SnackbarUpdater) getActivity()).showSnackbar(params);
		// A null sound plays nothing.
		if (sound != null) {
			SoundService.getInstance(getContext()).play(sound);
		}
	}
}
