/*
 * Auto-complete email field that rejects any typed or pasted text containing Cyrillic letters and
 * shows a blocking dialog explaining why. The filter is installed in the three-argument
 * constructor. The other two constructors reach it with the platform edit-text style.
 */
package ru.pelraro.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import ru.pelraro.Authenticator.R;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.FilteredAutoCompleteTextView;

public class EmailEdit extends FilteredAutoCompleteTextView {

    public static void showErrorDialog(Context context, String message, String title) {
        // The dialog has one positive button whose listener does nothing itself, and the dialog is
        // made non-cancelable.
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setMessage(message);
        alert.setTitle(title);
        alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {

            }
        });
        alert.setCancelable(false);
        alert.show();
    }

    public EmailEdit(Context context) {
        this(context, null);
    }

	public EmailEdit(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
	}
	
	public EmailEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		installInputFilters();
	}

    void installInputFilters() {
        // Replaces the view's whole filter array, including any filters set during construction.
        setFilters(new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        while (start < end) {
                            Character character = source.charAt(start);
                            // Covers U+0410 to U+044F, both letter cases; one such character
                            // anywhere in the inserted range rejects all of it.
                            if (character >= 0x0430 && character <= 0x044F  // lower case
                                    ||
                                    character >= 0x0410 && character <= 0x042F) {// upper case
                                String alert = getContext().getResources().getString(R.string.mapp_russian_letters_alert);
                                String title = getContext().getResources().getString(R.string.mapp_user_name_reg);
                                showErrorDialog(getContext(), alert, title);
                                // Returning an empty string drops the entire insertion after the
                                // dialog is shown.
                                return "";
                            }
                            start++;
                        }
                        // Returning null keeps the insertion unchanged.
                        return null;
                    }
                }
        });
    }
}
