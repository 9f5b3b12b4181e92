package ru.pelraro.ui.dialogs;

import android.os.Bundle;

/**
 * A command dialog that shows no window of its own: it only runs its action (once, on first
 * creation) and reports the result; the subclasses show their own progress where they need one.
 */
public abstract class InvisibleCompleteDialog extends BaseCommandCompleteDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setShowsDialog(false);
    }

    @Override
    protected void startCommand() {
        performAction();
    }

    /**
     * Starts the operation of this dialog.
     */
    protected abstract void performAction();
}
