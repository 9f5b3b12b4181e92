/*
 * An edit-text preference whose dialog closes on the positive button only when getText() has at
 * least one non-whitespace character. If the text is blank, the dialog stays open and a short
 * toast appears. The check works by replacing the positive button's click listener right after the
 * superclass shows the dialog.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.Toast;

import com.my.mail.R;

import ru.pelraro.uikit.dialog.AlertDialog;

public class ValidatedTextPreference extends EditTextPreference {

    public ValidatedTextPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ValidatedTextPreference(Context context) {
        super(context);
    }

    /**
     * Supports both the project's AlertDialog and the platform AlertDialog and returns null for
     * any other dialog type.
     */
    private Button getPositiveButton() {
        if (getDialog() instanceof AlertDialog) {
            return ((AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        } else if (getDialog() instanceof android.app.AlertDialog) {
            return ((android.app.AlertDialog) getDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        }
        return null;
    }

    boolean isNonBlank(String text) {
        // A null stays null and counts as blank. Spaces-only input such as "  " trims to "" and is
        // blank, while " a " trims to "a" and passes.
        return !TextUtils.isEmpty(text == null ? text : text.trim());
    }

    @Override
    protected void showDialog(Bundle state) {
        // The dialog must already be shown before its positive button exists and can take a
        // listener.
        super.showDialog(state);
        // This listener replaces the default button handling, so the dialog no longer closes by
        // itself. On valid text it dismisses the dialog and then calls onDialogClosed(true)
        // itself, in that order.
        getPositiveButton().setOnClickListener(view -> {
            if (isNonBlank(getText())) {
                getDialog().dismiss();
                onDialogClosed(true);
            } else {
                String wrongPathToast = getContext().getString(R.string.file_log_wrong_path);
                Toast.makeText(getContext(), wrongPathToast, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
