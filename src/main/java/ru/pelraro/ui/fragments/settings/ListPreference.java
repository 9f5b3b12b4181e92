/*
 * Single-choice list preference that builds its dialog with the app's own AlertDialog builder and
 * commits a choice as soon as an item is tapped. showDialog assembles the builder, lets
 * prepareDialogBuilder add the items, shows the dialog, and registers for activity destruction so
 * an open dialog is dismissed with its activity. Tapping an item records it as selectedIndex and
 * as a positive click. onDismiss then unregisters and calls onDialogClosed, which stores the entry
 * value if the change listener accepts it. While the dialog is open, instance state keeps the
 * dialog state and the value, so a recreated screen reopens it.
 */
package ru.pelraro.ui.fragments.settings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;

import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.dialog.PreLollipopDialogCreator;

public class ListPreference extends android.preference.ListPreference implements PreferenceManager.OnActivityDestroyListener {

    private AlertDialog.Builder builder;
    private Dialog dialog;
    /**
     * The button that closed the dialog; only BUTTON_POSITIVE leads to a save.
     */
    private int clickedWhich;
    /**
     * Index into the entry values that is committed on a positive close; -1 means nothing is
     * chosen.
     */
    private int selectedIndex;

    public ListPreference(Context context) {
        super(context);
    }

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showDialog(Bundle state) {
        Context context = getContext();
        // Defaults to negative, so closing by back or an outside tap, with no item tapped, saves
        // nothing.
        clickedWhich = DialogInterface.BUTTON_NEGATIVE;
        builder = new AlertDialog.Builder(context)
                .setTitle(getDialogTitle())
                .setIcon(getDialogIcon())
                .setPositiveButton(getPositiveButtonText(), this)
                .setNegativeButton(getNegativeButtonText(), this);
        View contentView = onCreateDialogView();
        if (contentView != null) {
            onBindDialogView(contentView);
            builder.setView(contentView);
        } else {
            builder.setMessage(getDialogMessage());
        }

        ((ActivityDestroyObservable) getContext()).addOnActivityDestroyListener(this);
        prepareDialogBuilder(builder);
        try {
            Dialog dialog = builder.create().getDialog();
            this.dialog = dialog;
            showDialogWithState(state, dialog);
        } catch (Throwable e) {
            // Fall back to the pre-Lollipop dialog implementation
            Dialog dialog = builder.create(new PreLollipopDialogCreator()).getDialog();
            this.dialog = dialog;
            showDialogWithState(state, dialog);
        }
    }

    protected void prepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        if (entries == null || entryValues == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }

        // findIndexOfValue returns -1 when the current value is not among the entry values, so no
        // item starts checked.
        selectedIndex = findIndexOfCurrentValue();
        builder.setSingleChoiceItems(entries, selectedIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                selectedIndex = which;
                // Marks the click as positive, so the dismiss that follows saves selectedIndex.
                ListPreference.this.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });

        // Clears the positive button set in showDialog, since tapping an item already commits the
        // choice.
        builder.setPositiveButton(null, null);
    }

    public void onActivityDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only records which button was pressed; the save decision is made later, in onDismiss.
        clickedWhich = which;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A negative selectedIndex or missing entry values saves nothing; otherwise the value is
        // stored only if callChangeListener accepts it.
        if (positiveResult && selectedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    public void onDismiss(DialogInterface dialogInterface) {
        ((ActivityDestroyObservable) getContext()).removeOnActivityDestroyListener(this);
        // Clearing the field means onSaveInstanceState no longer treats the dialog as open.
        dialog = null;
        onDialogClosed(clickedWhich == DialogInterface.BUTTON_POSITIVE);
    }

    private int findIndexOfCurrentValue() {
        String value = getValue();
        return findIndexOfValue(value);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState myState = new SavedState(superState);
        // A SavedState is written only while the dialog is showing; otherwise the plain superclass
        // state is returned and restore takes the default path.
        if (dialog != null && dialog.isShowing()) {
            myState.isDialogShowing = true;
            myState.dialogState = dialog.onSaveInstanceState();
            myState.value = getValue();
            return myState;
        }
        return superState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // This is an exact class check: null, or any state other than this SavedState, goes to the
        // superclass.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // The value is restored before the dialog reopens, so the same item is checked.
        setValue(myState.value);
        if (myState.isDialogShowing) {
            showDialog(myState.dialogState);
        }
    }

    private void showDialogWithState(Bundle state, Dialog dialog) {
        if (state != null) {
            dialog.onRestoreInstanceState(state);
        }
        // This preference is the dismiss listener, so every way of closing the dialog reaches
        // onDismiss.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    private static class SavedState extends Preference.BaseSavedState {

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            super(source);
            // Fields are read in the same order writeToParcel writes them: the flag as an int,
            // then the dialog bundle, then the value.
            isDialogShowing = source.readInt() == 1;
            dialogState = source.readBundle();
            value = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(isDialogShowing ? 1 : 0);
            dest.writeBundle(dialogState);
            dest.writeString(value);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel parcel) {
                        return new SavedState(parcel);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };

        boolean isDialogShowing;
        Bundle dialogState;
        String value;
    }

    /**
     * Sets the index that onDialogClosed will commit, without going through the dialog.
     */
    static void setSelectedIndex(ListPreference preference, int index) {
        preference.selectedIndex = index;
    }
}
