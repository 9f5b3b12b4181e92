package ru.pelraro.flexsettings;

import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import ru.pelraro.flexsettings.field.ObjectField;

/**
 * Opens the screens a settings row leads to: a text editor for a primitive value and a nested
 * list for an object field.
 */
class Navigator {

    interface EditListener<T> {
        void onChanged(T value);
    }

    private final FlexSettingsActivity activity;

    Navigator(FlexSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows an editor filled with value; the entered text reaches listener only when the user
     * confirms. numeric restricts the keyboard to signed whole numbers.
     */
    void openEditor(String title, String value, boolean numeric, EditListener<String> listener) {
        EditText editText = new EditText(activity);
        if (numeric) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        editText.setText(value);
        editText.setSelection(editText.getText().length());
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    activity.hideKeyboard();
                    listener.onChanged(editText.getText().toString());
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> activity.hideKeyboard())
                .show();
    }

    void openObject(ObjectField field, FieldChangeListener listener) {
        activity.showFragment(new FieldFragment(field, listener));
    }

    void showUnsupportedField() {
        Toast.makeText(activity, "Unsupported field type", Toast.LENGTH_SHORT).show();
    }
}
