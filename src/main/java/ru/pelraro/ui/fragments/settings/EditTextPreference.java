/*
 * Edit-text preference that builds its own dialog through the ui kit AlertDialog builder rather
 * than the platform one, reusing one EditText across every dialog it shows. Clicks record the
 * chosen button, and dismissal reports that result through onDialogClosed, which persists the
 * text. While the dialog is open it survives recreation via SavedState, and it is closed when the
 * hosting context, which must implement ActivityDestroyObservable, reports destruction.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.appcompat.content.res.AppCompatResources;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.FilteredEditText;

/**
 * A {@link DialogPreference} that provides a {@link EditText} for editing the
 * preference's value.
 */
public class EditTextPreference extends DialogPreference {

	/**
	 * Created once in the constructor and moved into each new dialog view by onBindDialogView.
	 */
	protected EditText editText;
	private AlertDialog.Builder dialogBuilder;
	private Dialog dialog;
	private String value;
	/**
	 * Reset to BUTTON_NEGATIVE in showDialog, so a dismissal without pressing positive, such as
	 * back or outside touch, counts as cancel.
	 */
	private int clickedButton;

	private static class SavedState extends Preference.BaseSavedState {

		boolean shouldShowDialog;
		Bundle dialogState;

		public SavedState(Parcel source) {
			super(source);
			// Read order must mirror writeToParcel: the flag as an int (1 for true), then the
			// bundle.
			shouldShowDialog = source.readInt() == 1;
			dialogState = source.readBundle();
		}

		public SavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(shouldShowDialog ? 1 : 0);
			dest.writeBundle(dialogState);
		}

		public static final Parcelable.Creator<EditTextPreference.SavedState> CREATOR = new Parcelable.Creator<EditTextPreference.SavedState>() {

			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
	}

	public EditTextPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initEditText(context, attrs);
	}

	public EditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		initEditText(context, attrs);
	}

	public EditTextPreference(Context context) {
		this(context, null);
	}

	private void setDialogSoftInputMode(Dialog dialog) {
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	/**
	 * Gets the text currently entered in the edit field.
	 *
	 * @return The text currently entered in the edit field.
	 */
	public String getText() {
		return editText.getText().toString();
	}

	/**
	 * Gets the current value of the key.
	 *
	 * @return The current value of the key.
	 */
	public String getValue() {
		return value;
	}

	protected void initEditText(Context context, AttributeSet attrs) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// The builder is made only for its themed context, so the edit text is styled like the
		// dialog it will be placed in.
		Context builderContext = builder.getContext();
		editText = new FilteredEditText(builderContext, attrs);
		editText.setId(R.id.edit);
		editText.setBackgroundTintList(AppCompatResources.getColorStateList(builderContext, R.color.edit_text_selector));
	}

	protected void addEditTextToView(View view, EditText editText) {
		// If the inflated layout has no edittext_container, the edit text is simply not added and
		// the dialog shows no input.
		ViewGroup container = (ViewGroup) view.findViewById(R.id.edittext_container);
		if (container != null) {
			container.addView(editText, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	public Dialog getDialog() {
		return dialog;
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);

		EditText editText = this.editText;
		editText.setText(getValue());
		// Place cursor at the end
		editText.setSelection(editText.getText().length());

		ViewParent oldParent = editText.getParent();
		// A view can have only one parent, so the edit text is detached from the previous dialog's
		// layout before being added to the new one.
		if (oldParent != view) {
			if (oldParent != null) {
				((ViewGroup) oldParent).removeView(editText);
			}
			addEditTextToView(view, editText);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		clickedButton = which;
	}

	@Override
	protected View onCreateDialogView() {
		// Uses dialogBuilder's context, so showDialog must assign dialogBuilder before calling
		// onCreateDialogView.
		return LayoutInflater.from(dialogBuilder.getContext()).
				inflate(R.layout.preference_dialog_edittext, null);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			String value = editText.getText().toString();
			if (callChangeListener(value)) {
				setValue(value);
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		((ActivityDestroyObservable) getContext()).removeOnActivityDestroyListener(this);
		this.dialog = null;
		onDialogClosed(clickedButton == DialogInterface.BUTTON_POSITIVE);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getString(index);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Only an exact SavedState means a dialog was open at save time; anything else is handed
		// to the parent unchanged.
		if (state == null || !state.getClass().equals(SavedState.class)) {
			// Didn't save state for us in onSaveInstanceState
			super.onRestoreInstanceState(state);
			return;
		}

		SavedState myState = (SavedState) state;
		super.onRestoreInstanceState(myState.getSuperState());
		if (myState.shouldShowDialog) {
			showDialog(myState.dialogState);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		// Nothing extra is saved when no dialog is showing, so restore takes the parent path and
		// no dialog reopens.
		if (dialog == null || !dialog.isShowing()) {
			return superState;
		}

		final SavedState myState = new SavedState(superState);
		myState.shouldShowDialog = true;
		myState.dialogState = dialog.onSaveInstanceState();
		// The edit text's own state is stored inside the dialog bundle under the "editText" key.
		myState.dialogState.putParcelable("editText", editText.onSaveInstanceState());
		return myState;
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		// When restoring, the persisted string is read with the current value as its fallback;
		// otherwise the default attribute value is used.
		setValue(restoreValue ? getPersistedString(value) : (String) defaultValue);
	}

	@Override
	public boolean shouldDisableDependents() {
		// An empty or null value disables dependent preferences.
		return TextUtils.isEmpty(value) || super.shouldDisableDependents();
	}

	/**
	 * Sets and persists the value of the preference.
	 *
	 * @param value The text that will be stored in the preference.
	 */
	public void setValue(String value) {
		// Dependents are notified only when blocking changes; for example, going from "" to "abc"
		// turns blocking from true to false, so notifyDependencyChange(false) is sent once.
		final boolean wasBlocking = shouldDisableDependents();

		this.value = value;
		persistString(value);

		final boolean isBlocking = shouldDisableDependents();
		if (isBlocking != wasBlocking) {
			notifyDependencyChange(isBlocking);
		}
	}

	@Override
	protected void showDialog(Bundle state) {
		final Context context = getContext();
		clickedButton = DialogInterface.BUTTON_NEGATIVE;
		dialogBuilder =
				new AlertDialog.Builder(context)
						.setTitle(getDialogTitle())
						.setIcon(getDialogIcon())
						.setPositiveButton(getPositiveButtonText(), this)
						.setNegativeButton(getNegativeButtonText(), this);

		View contentView = onCreateDialogView();
		if (contentView != null) {
			onBindDialogView(contentView);
			dialogBuilder.setView(contentView);
		} else {
			dialogBuilder.setMessage(getDialogMessage());
		}

		((ActivityDestroyObservable) getContext()).addOnActivityDestroyListener(this);
		AlertDialog alertDialog = dialogBuilder.create();
		dialog = alertDialog.getDialog();
		if (state != null) {
			// Re-applies the state captured in onSaveInstanceState when the dialog reopens after
			// recreation.
			dialog.onRestoreInstanceState(state);
		}
		setDialogSoftInputMode(dialog);
		dialog.setOnDismissListener(this);
		dialog.show();
	}

	@Override
	public void onActivityDestroy() {
		if (dialog != null && dialog.isShowing()) {
			// Dismissing triggers onDismiss, which unregisters this listener and reports the
			// result for the button last recorded.
			dialog.dismiss();
		}
	}
}
