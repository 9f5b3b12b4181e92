/*
 * Progress dialog whose cancel calls cancel() on the task given to setCancelTask, instead of
 * notifying a target fragment.
 */
package ru.pelraro.ui.dialogs;

import ru.pelraro.mailbox.cmd.Cancelable;

public abstract class ProgressCancelableDialog extends ProgressDialogFragment {

	private Cancelable cancelable;

	@Override
	protected void onProgressCancelled() {
		if (cancelable != null) {
			cancelable.cancel();
		}
	}

	public void setCancelTask(Cancelable cancelTask) {
		cancelable = cancelTask;
	}
}
