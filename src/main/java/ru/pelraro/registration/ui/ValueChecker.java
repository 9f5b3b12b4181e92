package ru.pelraro.registration.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;

import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.utils.ContextResourceProvider;

/**
 * Checks the value of a registration field with its validator; a failed check hands the error
 * text to the listener.
 */
public class ValueChecker<T> {

    /**
     * Told the error text of a value that failed its check.
     */
    public interface CheckResultListener {
        void onValueValidationError(String error);
    }

    private final UserDataValidator<T> validator;
    private final CheckResultListener listener;

    public ValueChecker(UserDataValidator<T> validator, CheckResultListener listener) {
        this.validator = validator;
        this.listener = listener;
    }

    /**
     * The error text is resolved with the listener's context when the listener is a fragment.
     */
    public boolean check(T value) {
        Context context = listener instanceof Fragment ? ((Fragment) listener).getContext() : null;
        return isValid(context, value);
    }

    public boolean isValid(Context context, T value) {
        UserDataValidator.Result result = validator.getValidationResult(value);
        if (!result.isError()) {
            return true;
        }
        if (listener != null) {
            listener.onValueValidationError(context == null ? null
                    : result.getErrorMessage(ContextResourceProvider.fromContext(context)));
        }
        return false;
    }
}
