/*
 * Abstract access dialog base that, when attached, looks up the CommonDataManager for the activity
 * and keeps it in a private field.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;

import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class MailboxContextOperationDialog extends AbstractAccessDialogFragment {

    private CommonDataManager dataManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataManager = CommonDataManager.from(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
