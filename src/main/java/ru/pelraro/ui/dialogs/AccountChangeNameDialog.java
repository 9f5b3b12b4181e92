/*
 * Text input dialog for renaming an account. It pre-fills the current name with the cursor at the
 * end and limits typing to 30 characters. On confirm it trims the text and checks it with the
 * UserDataValidator passed in the arguments. A failure is shown as a snackbar on the target
 * fragment. A valid name goes to the target fragment's onActivityResult with RESULT_OK, together
 * with every original argument.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.vk.qr.R;

import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.ContextResourceProvider;

public class AccountChangeNameDialog extends TextInputDialog {
    private EditText nameInput;
    /**
     * Extends TextInputDialog's bundle (second value 0) with login, previous name and validator;
     * the validator travels in the bundle, so it is read back in onInputConfirmed rather than kept
     * in a field.
     */
    protected static Bundle createArguments(int title, String login, String prevName, UserDataValidator validator) {
        Bundle args = TextInputDialog.createArguments(title, 0);
        args.putSerializable("arg_login", login);
        args.putString("arg_prev_name", prevName);
        args.putSerializable("arg_validator", validator);
        return args;
    }

    public static AccountChangeNameDialog newInstance(int title, String login, String name, UserDataValidator validator) {
        // A name is required because createContentView calls prevName.length() on it.
        if (name == null) {
            throw new IllegalArgumentException("name == null");
        }
        AccountChangeNameDialog dialog = new AccountChangeNameDialog();
        dialog.setArguments(createArguments(title, login, name, validator));
        return dialog;
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        View content = super.createContentView(inflater);

        String prevName = getArguments().getString("arg_prev_name");
        nameInput = (EditText) content.findViewById(R.id.text);
        nameInput.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        nameInput.setText(prevName);
        // Places the cursor after the pre-filled text, for example at 4 for "Anna".
        nameInput.setSelection(prevName.length());
        nameInput.setOnFocusChangeListener(this);
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        return content;
    }

    @Override
    protected void onInputConfirmed() {
        Fragment targetFragment = getTargetFragment();
        // Without a target fragment the confirmation does nothing; the target must also implement
        // SnackbarUpdater, since it is cast to one for error display.
        if (targetFragment != null) {
            String currentValue = nameInput.getText().toString().trim();
            UserDataValidator.Result fail = ((UserDataValidator) getArguments().getSerializable("arg_validator")).getValidationResult(currentValue);
            if (fail.isError()) {
                AbstractErrorReporter.obtain(getContext())
                        .builder()
                        .withSnackbar((SnackbarUpdater) targetFragment)
                        .withText(fail.getErrorMessage(ContextResourceProvider.fromContext(getActivity())))
                        .report();
            } else {
                Intent dataIntent = new Intent();
                // The result holds login, previous name and validator from the arguments plus
                // "arg_name" with the trimmed value; for example, "  Anna " becomes "Anna".
                dataIntent.putExtras(getArguments());
                dataIntent.putExtra("arg_name", currentValue);
                targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, dataIntent);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the focus listener so the destroyed view no longer points back at this fragment.
        nameInput.setOnFocusChangeListener(null);
    }

}
