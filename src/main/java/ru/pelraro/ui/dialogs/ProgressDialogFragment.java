/*
 * Wraps a ProgressDialog in a DialogFragment that is retained across configuration changes.
 * Arguments carry the title and an optional maximum: a positive max gives a determinate bar,
 * otherwise it is indeterminate. onCreateDialog builds a FileSendingProgressDialog, restores saved
 * progress, and routes its button and onCancel to onProgressCancelled. By default that hook sends
 * RESULT_CANCELED to the target fragment. setMax, setProgress, setMessage and getMessageView use
 * the dialog built in onCreateDialog, so they must be called after it.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.util.log.Log;
import ru.pelraro.widget.FileSendingProgressDialog;

public class ProgressDialogFragment extends DialogFragment {

	private static final Log LOG = Log.getLog("ProgressDialogFragment");

	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_MAX = "extra_max";
	private static final String EXTRA_PROGRESS = "extra_progress";

	/**
	 * Read once when the dialog is created; setMessage changes both this field and the live
	 * dialog.
	 */
	private CharSequence message = "";

	private ProgressDialog progressDialog;

	public static Bundle createArgs(String title) {
		Bundle bundle = new Bundle();
		bundle.putString(EXTRA_TITLE, title);
		return bundle;
	}

	public static Bundle createArgsWithMax(String title, int max) {
		Bundle bundle = createArgs(title);
		bundle.putInt(EXTRA_MAX, max);
		return bundle;
	}

	public static ProgressDialogFragment newInstance(String title) {
		final ProgressDialogFragment fragment = new ProgressDialogFragment();
		fragment.setArguments(createArgs(title));
		return fragment;
	}

	/**
	 * Example: max 100 gives a determinate bar of 100 steps; max 0 or a negative value gives an
	 * indeterminate spinner.
	 */
	private void applyMax(ProgressDialog dialog, int max) {
		if (max > 0) {
			dialog.setIndeterminate(false);
			dialog.setMax(max);
		} else {
			dialog.setIndeterminate(true);
		}
	}

	public boolean isDialogShowing() {
		return getDialog() != null && getDialog().isShowing();
	}

	/**
	 * Subclasses can override this to build a different dialog; it requires non-null arguments
	 * from createArgs.
	 */
	protected ProgressDialog createProgressDialog(Bundle savedInstanceState) {
		final String title = getArguments().getString(EXTRA_TITLE);

		final ProgressDialog dialog = new FileSendingProgressDialog(getActivity(), title, message.toString(), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onProgressCancelled();
			}
		});

		dialog.setIcon(0);
		dialog.setCanceledOnTouchOutside(false);

		applyMax(dialog, getArguments().getInt(EXTRA_MAX, 0));

		// Restores the progress written in onSaveInstanceState, so a recreated dialog shows the
		// same progress as before.
		if (savedInstanceState != null) {
			dialog.setProgress(savedInstanceState.getInt(EXTRA_PROGRESS));
		}

		return dialog;
	}

	protected void onProgressCancelled() {
		if (getTargetFragment() != null) {
			LOG.d("set cancel result for fragment " + getTargetFragment());
			final Fragment targetFragment = getTargetFragment();
			targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
		}
	}

	public void setMax(int max) {
		applyMax(progressDialog, max);
		// Also stored in the arguments, so the range is applied again when the dialog is
		// recreated.
		getArguments().putInt(EXTRA_MAX, max);
	}

	public void setProgress(int progress) {
		progressDialog.setProgress(progress);
	}

	/**
	 * Callers receive the application context, not the host activity.
	 */
	@Override
	public Context getContext() {
		return super.getContext().getApplicationContext();
	}

	public TextView getMessageView() {
		return progressDialog.getMessageView();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		onProgressCancelled();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Retained, so fields such as progressDialog and message stay on this instance across
		// configuration changes.
		setRetainInstance(true);
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		progressDialog = createProgressDialog(savedInstanceState);
		return progressDialog.getDialog();
	}

	@Override
	public void onDestroyView() {
		// For a retained fragment, this clears the dismiss message so destroying the view does not
		// deliver a dismiss to this fragment.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		super.onDestroyView();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving can happen before any dialog exists, so progress is stored only when there is
		// one.
		if (progressDialog != null) {
			outState.putInt(EXTRA_PROGRESS, progressDialog.getProgress());
		}

		super.onSaveInstanceState(outState);
	}

	public void setMessage(CharSequence message) {
		this.message = message;
		progressDialog.setMessage(message);
	}
}
