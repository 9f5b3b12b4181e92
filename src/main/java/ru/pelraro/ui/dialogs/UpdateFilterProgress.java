/*
 * Shows a progress dialog while a mail filter is updated. newInstance stores the filter
 * parameters, account and parent folder name in the arguments. startCommand then hands an
 * UpdateFilterEvent to the accessor component, and its access method reads those arguments back
 * and calls DataManager.searchMessages. The listener from getCallHandler closes the dialog first.
 * On success it sends a RESULT_OK intent with a snackbar message and the filter name. On failure
 * it shows a toast and reports the filter name to analytics.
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

public class UpdateFilterProgress extends BaseCommandCompleteDialog {
    private static class UpdateFilterEvent extends FilterDialogFragmentAccessEvent<UpdateFilterProgress, DataManager.UpdateFilterListener> {
        private static final long serialVersionUID = 3356667228099994405L;

        protected UpdateFilterEvent(UpdateFilterProgress owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // These keys must match the ones written in newInstance. Note that the "filter_id" key
            // holds the parent folder name.
            Bundle args = getOwnerOrThrow().getArguments();
            FilterParameters filterParameters = (FilterParameters) args.getSerializable("filter_parameters");
            String account = args.getString("account_name");
            String parentFolderName = args.getString("filter_id");
            DataManager dataManager = getDataManagerOrThrow();
            dataManager.searchMessages(account, holder, filterParameters, parentFolderName, this);
        }

        @Override
        @NonNull
        protected DataManager.UpdateFilterListener getCallHandler(@NonNull final UpdateFilterProgress owner) {
            return new DataManager.UpdateFilterListener() {

                // dismissAllowingStateLoss still closes the dialog when the callback arrives after
                // the host has saved its state.
                private void dismiss() {
                    owner.dismissAllowingStateLoss();
                }

                @Override
                public void onFilterUpdated(List duplicates, String selectedFilterName) {
                    // Dismissal comes first in both callbacks, so the progress dialog is gone
                    // before any result is sent or toast is shown.
                    dismiss();
                    notifySuccess(owner, duplicates, selectedFilterName);
                }

                @Override
                public void onFilterUpdateFailed(List duplicates, String selectedFilterName) {
                    // On failure the duplicates list is ignored; only the filter name reaches the
                    // error path.
                    dismiss();
                    notifyError(owner, selectedFilterName);
                }
            };
        }
    }

    static void notifyError(UpdateFilterProgress owner, String selectedFilterName) {
        owner.showError(selectedFilterName);
    }

    static void notifySuccess(UpdateFilterProgress owner, List<String> duplicates, String selectedFilterName) {
        owner.showSuccessResult(duplicates, selectedFilterName);
    }

    public static BaseCommandCompleteDialog newInstance(String account, FilterParameters filterParameters, String parentFolderName) {
        BaseCommandCompleteDialog dialog = new UpdateFilterProgress();
        // The base arguments are created first, and the filter-specific keys are added to the same
        // bundle.
        Bundle args = BaseCommandCompleteDialog.createArguments(0, R.string.filter_saving_progress);
        args.putSerializable("filter_parameters", filterParameters);
        args.putString("account_name", account);
        args.putString("filter_id", parentFolderName);
        dialog.setArguments(args);
        return dialog;
    }

    private void showError(String selectedFilterName) {
        Toast.makeText(getActivity(), R.string.unable_to_change_filter, Toast.LENGTH_LONG).show();
        MailAppDependencies.analytics(getActivity()).settingsFiltersError(selectedFilterName);
    }

    private void showSuccessResult(List<String> duplicates, String selectedFilterName) {
        Intent intent = new Intent();
        // A null list and an empty list both fall through to the plain "changed" message. For
        // example, with duplicates ["a","b"] the plural form for quantity 2 is chosen, and its
        // placeholder is filled with StringUtils.join of the list.
        if (duplicates != null && duplicates.size() > 0) {
            int format = R.plurals.filterAlreadyExist;
            String messages = getResources().getQuantityString(format, duplicates.size());
            intent.putExtra("extra_snackbar_message", String.format(messages, StringUtils.join(duplicates)));
        } else {
            intent.putExtra("extra_snackbar_message", getString(R.string.filter_has_been_changed));
        }
        // This is set on both branches, so every success result carries the filter name.
        intent.putExtra("updated_filter_id", selectedFilterName);
        sendResultIntent(Activity.RESULT_OK, intent);
    }

    @Override
    protected void startCommand() {
        // A new event bound to this dialog is created on each start.
        getAccessorComponent().access(new UpdateFilterEvent(this));
    }
}
