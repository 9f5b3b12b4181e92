/*
 * Confirmation screens build on this base to sort server errors into three cases. A null or empty
 * list shows a generic toast. A list with any error that the registration form can handle goes
 * back to the chooser result receiver, along with the account data and the subclass's action.
 * Anything else goes to the subclass's showResErrors. The errors view and scroll view are found in
 * onViewCreated, so the error helpers work only after it has run.
 */
package ru.pelraro.registration.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import java.util.List;

import ru.pelraro.Authenticator.R;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.widget.RegErrorsViewInterface;

public abstract class ConfirmationBaseFragment extends BaseAccountDataFragment {

    private ScrollView mScrollView;
    private RegErrorsViewInterface mRegErrors;

    private void showUnknownError() {
        Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
    }

    protected void addError(String error) {
        mRegErrors.addError(error);
    }

    protected List<String> getErrors() {
        return mRegErrors.getErrorMessages();
    }

    /**
     * Subclasses may override this to supply another errors view, but showErrors casts the result
     * to View, so it must be one.
     */
    protected RegErrorsViewInterface getErrorsView(View view) {
        return (RegErrorsViewInterface) view.findViewById(R.id.reg_errors);
    }

    protected abstract String getAction();

    /**
     * Returns true at the first error that AbstractRegistrationFragment.canProcessError accepts,
     * and false for an empty list.
     */
    protected boolean needMoveToPreviousActivity(List<ErrorValue> errors) {
        for (ErrorValue error : errors) {
            if (AbstractRegistrationFragment.canProcessError(error)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRegErrors = getErrorsView(view);
        mScrollView = (ScrollView) view.findViewById(R.id.scrollView);
        ((BaseToolbarActivity) getActivity()).initActionBar();
    }

    protected abstract void showResErrors(List<ErrorValue> errors);

    protected void processErrors(List<ErrorValue> errors) {
        if (errors == null || errors.isEmpty()) {
            showUnknownError();
        } else if (needMoveToPreviousActivity(errors)) {
            getRegChooserResultReceiver().onChooseQuestionError(errors, mAccountData, getAction());
        } else {
            showResErrors(errors);
        }
    }

    protected void removeErrors() {
        mRegErrors.clearErrors();
    }

    protected void showErrors() {
        mRegErrors.show();
        // The empty Rect at (0,0) asks the scroll view to bring the top of the errors view on
        // screen, and false lets it scroll smoothly rather than jump.
        mScrollView.requestChildRectangleOnScreen((View) mRegErrors, new Rect(), false);
    }
}
