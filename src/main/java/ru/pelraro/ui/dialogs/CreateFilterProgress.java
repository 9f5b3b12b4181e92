/*
 * Runs filter creation behind a progress dialog and turns the outcome into a result intent or an
 * error toast. newInstance stores the filter parameters and account name in the arguments.
 * startCommand hands a CreateFilterEvent to the accessor component, and the event's access reads
 * those arguments back and calls DataManager.createFilter. The listener from getCallHandler passes
 * each outcome through a static deliver method to the owning dialog and then dismisses it: success
 * sends RESULT_OK with a snackbar message, while each failure shows a toast and logs the reason to
 * analytics.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.ui.fragments.mailbox.FilterParameters;
import ru.pelraro.utils.streams.StringUtils;

public class CreateFilterProgress extends BaseCommandCompleteDialog {

    /**
     * Static nested, so it carries no implicit reference to the dialog and reaches it only through
     * the owner given to the base class; the serial id fixes the event's serialized form.
     */
    private static class CreateFilterEvent extends FilterDialogFragmentAccessEvent<CreateFilterProgress, DataManager.CreateFilterListener> {
        private static final long serialVersionUID = 922771239715859105L;

        protected CreateFilterEvent(CreateFilterProgress owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder caller) throws AccessibilityException {
            CreateFilterProgress dialog = getOwnerOrThrow();
            // Both values are read under the keys newInstance wrote, so the two key sets must stay
            // in step.
            FilterParameters parameters = (FilterParameters) dialog.getArguments().getSerializable("filter_parameters");
            String account = dialog.getArguments().getString("account_name");
            getDataManagerOrThrow().createFilter(account, caller, parameters, this);
        }

        @Override
        @NonNull
        protected DataManager.CreateFilterListener getCallHandler(@NonNull final CreateFilterProgress owner) {
            // Each callback delivers its outcome to the owner first and dismisses it afterwards,
            // so the resources and activity used by the delivery code are read before the dialog
            // closes.
            return new DataManager.CreateFilterListener() {
                private void dismissDialog() {
                    owner.dismissAllowingStateLoss();
                }

                @Override
                public void onFilterAlreadyExists(String reason) {
                    deliverSameParametersExist(owner, reason);
                    dismissDialog();
                }

                @Override
                public void onFiltersLimitReached(String reason) {
                    deliverOverLimit(owner, reason);
                    dismissDialog();
                }

                @Override
                public void onError(String reason) {
                    deliverError(owner, reason);
                    dismissDialog();
                }

                @Override
                public void onSuccess(List folderList) {
                    deliverSuccess(owner, folderList);
                    dismissDialog();
                }
            };
        }
    }

    /**
     * The base arguments carry the progress text, and the filter and account go into the same
     * bundle under the keys that CreateFilterEvent.access reads.
     */
    public static CreateFilterProgress newInstance(FilterParameters filterParameters, String account) {
        CreateFilterProgress dialog = new CreateFilterProgress();
        final Bundle arg = createArguments(0, R.string.filter_creating_progress);
        arg.putSerializable("filter_parameters", filterParameters);
        arg.putString("account_name", account);
        dialog.setArguments(arg);
        return dialog;
    }

    /**
     * These package-level static entry points let the listener inside the static event call the
     * owner's private handlers.
     */
    static void deliverSuccess(CreateFilterProgress dialog, List folderList) {
        dialog.setResultSnackbar(folderList);
    }

    static void deliverError(CreateFilterProgress owner, String reason) {
        owner.showCreateError(reason);
    }

    static void deliverSameParametersExist(CreateFilterProgress owner, String reason) {
        owner.showSameParametersError(reason);
    }

    static void deliverOverLimit(CreateFilterProgress owner, String reason) {
        owner.showOverLimitError(reason);
    }

    /**
     * A null or empty folder list yields the plain "added" message. A non-empty list picks the
     * plural form by its size and fills it with the joined folder names, so two folders select the
     * quantity-2 form with both names inserted; the text goes out as extra_snackbar_message with
     * RESULT_OK.
     */
    private void setResultSnackbar(List folderList) {
        Intent data = new Intent();

        if(folderList == null || folderList.size() <= 0) {
            data.putExtra("extra_snackbar_message", getString(R.string.filter_has_been_added));
        } else {
            final String format = String.format(getResources().getQuantityString(R.plurals.filterAlreadyExist, folderList.size()),
                    StringUtils.join(folderList));
            data.putExtra("extra_snackbar_message", format);
        }
        sendResultIntent(Activity.RESULT_OK, data);
    }

    /**
     * Each error path shows its own long toast, then logs the same reason string through
     * settingsFiltersError.
     */
    private void showCreateError(String reason) {
        Toast.makeText(getActivity(), R.string.unable_to_create_filter,
                Toast.LENGTH_LONG).show();
        MailAppDependencies.analytics(getActivity()).settingsFiltersError(reason);
    }

    private void showSameParametersError(String reason) {
        Toast.makeText(getActivity(), R.string.filter_with_same_parameters_already_exists,
                Toast.LENGTH_LONG).show();
        MailAppDependencies.analytics(getActivity()).settingsFiltersError(reason);
    }

    private void showOverLimitError(String reason) {
        Toast.makeText(getActivity(), R.string.filter_over_limit_error,
                Toast.LENGTH_LONG).show();
        MailAppDependencies.analytics(getActivity()).settingsFiltersError(reason);
    }

    /**
     * Builds a fresh event bound to this dialog as its owner and hands it to the accessor
     * component.
     */
    @Override
    protected void startCommand() {
        getAccessorComponent().access(new CreateFilterEvent(CreateFilterProgress.this));
    }
}
