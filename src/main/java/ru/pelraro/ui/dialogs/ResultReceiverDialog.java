/*
 * Base DialogFragment that delivers results either to a target fragment through onActivityResult,
 * or to a host activity implementing DialogResultReceiver, identified by a RequestCode. Lifecycle
 * callbacks record ATTACH, SAVE_STATE and DETACH in receivedStates, which lets results still reach
 * a target that is not added while this dialog is attached with saved state. onPause notes
 * configuration changes, so that dismissals caused by them skip onDismissWithoutResult and, if the
 * arguments ask for it, the dialog cancels itself.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Log;

public class ResultReceiverDialog extends DialogFragment {

	private static final Log log = Log.getLog("ResultReceiverDialog");

	private static final String CANCEL_AFTER_CHANGE_CONFIG = "cancel_after_change_config";

	private DialogResultReceiver resultReceiver;

	private boolean isConfigChanging;

	public interface DialogResultReceiver {

		void onDialogResult(RequestCode requestCode, int resultCode, Intent intent);
	}

	private enum State {
		SAVE_STATE, RESTORE_STATE, ATTACH, DETACH
	}

	private RequestCode requestCode = RequestCode.UNKNOWN;
	/**
	 * Insertion-ordered names of lifecycle states. It is cleared at every attach, and a repeated
	 * state keeps its first position.
	 */
	private final Set receivedStates = new LinkedHashSet();

	/**
	 * True only for exactly [ATTACH, SAVE_STATE]; for example [ATTACH, SAVE_STATE, DETACH] gives
	 * false.
	 */
	private boolean hasAttachAndSaveState() {
		List states = new ArrayList(receivedStates);
		return states.size() == 2 &&
				states.get(0).equals(State.ATTACH.toString()) &&
				states.get(1).equals(State.SAVE_STATE.toString());
	}

	private boolean shouldCancelAfterConfigChange() {
		Bundle arguments = getArguments();
		return arguments != null && arguments.getBoolean(CANCEL_AFTER_CHANGE_CONFIG, false);
	}

	protected void putCancelAfterConfigChange(Bundle arguments) {
		arguments.putBoolean(CANCEL_AFTER_CHANGE_CONFIG, true);
	}

	protected DialogResultReceiver getResultReceiver() {
		return resultReceiver;
	}

	public RequestCode getRequestCode() {
		return requestCode;
	}

	protected void onCancelAfterConfigChange() {
	}

	protected void sendCancelResult() {
		// A cancel result is sent only when the fragment is shown as a dialog.
		if (getShowsDialog()) {
			sendResult(Activity.RESULT_CANCELED);
		}
	}

	protected void sendOkResult() {
		sendResult(Activity.RESULT_OK);
	}

	protected void onDismissWithoutResult() {
	}

	protected void sendResult(int resultCode) {
		sendResultIntent(resultCode, new Intent());
	}

	/**
	 * With no target fragment, the result goes to the receiver, or is dropped when there is none.
	 * With a target, it is delivered only if the target is added or hasAttachAndSaveState holds,
	 * and the recorded state list is attached under "state_meta_data_key".
	 */
	protected void sendResultIntent(int resultCode, Intent data) {
		if (getTargetFragment() == null) {
			if (resultReceiver != null) {
				resultReceiver.onDialogResult(requestCode, resultCode, data);
			}
		} else {
			if (getTargetFragment().isAdded() || hasAttachAndSaveState()) {
				log.d("sendResult" + this);
				data.putExtra("state_meta_data_key", new ArrayList(receivedStates));
				getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
			}
		}
	}

    public void setRequestCode(RequestCode requestCode) {
        this.requestCode = requestCode;
    }

	public void setTargetFragmentWithCode(Fragment targetFragment, RequestCode requestCode) {
		setTargetFragment(targetFragment, requestCode.id());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (getTargetFragment() == null) {
			// The receiver is wired only when the activity implements the interface and
			// setRequestCode was called before attach. Otherwise a warning with a stack trace is
			// logged, and results without a target are dropped.
			if (!(activity instanceof ResultReceiverDialog.DialogResultReceiver) || requestCode == RequestCode.UNKNOWN) {
				log.w("You must call setTargetFragment(android.support.v4.app.Fragment fragment, RequestCode requestCode) " +
						"or implement ResultReceiverDialog.DialogResultReceiver and call setRequestCode(RequestCode requestCode)", new Throwable());
			} else {
				resultReceiver = (DialogResultReceiver) activity;
			}
		}
		receivedStates.clear();
		receivedStates.add(State.ATTACH.toString());
		log.d("onAttach" + this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// A recreated instance reaches onAttach with requestCode still UNKNOWN, so the
			// receiver is wired here once the saved code is restored.
			requestCode = RequestCode.from(savedInstanceState.getInt("request_code", 0));
			Activity activity = getActivity();
			if (getTargetFragment() == null && activity instanceof DialogResultReceiver && requestCode != RequestCode.UNKNOWN) {
				resultReceiver = (DialogResultReceiver) activity;
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that no result is sent to a detached activity.
		resultReceiver = null;
		receivedStates.add(State.DETACH.toString());
		log.d("onDetach" + this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// During a configuration change the dismissal is not treated as the user leaving without a
		// result.
		if (!isConfigChanging) {
			onDismissWithoutResult();
		}
		super.onDismiss(dialog);
	}

	@Override
	public void onPause() {
		Activity activity = getActivity();
		// A dialog that opted in through putCancelAfterConfigChange runs its hook and closes
		// itself instead of surviving the recreation.
		isConfigChanging = activity != null && activity.isChangingConfigurations();
		if (isConfigChanging && shouldCancelAfterConfigChange()) {
			onCancelAfterConfigChange();
			dismissAllowingStateLoss();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Cleared so that a later ordinary dismissal runs onDismissWithoutResult again.
		isConfigChanging = false;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("request_code", requestCode.id());
		receivedStates.add(State.SAVE_STATE.toString());
		log.d("onSaveInstanceState" + this);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		log.d("onViewStateRestored" + this);
	}
}
