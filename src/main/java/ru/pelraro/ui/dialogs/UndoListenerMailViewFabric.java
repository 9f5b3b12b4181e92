package ru.pelraro.ui.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.cmd.UndoPreparedListener;

/**
 * Undo listeners for operations started from an opened mail: running an undo is reported as a
 * mail view undo of that action.
 */
public class UndoListenerMailViewFabric extends UndoListenerBaseFabric {

    private static final long serialVersionUID = 1L;

    @Override
    protected UndoPreparedListener getUndoLoggerListener(String name) {
        return new MailViewUndoAction(name);
    }

    private static class MailViewUndoAction extends UndoAnalyticLogAction {

        private static final long serialVersionUID = 1L;

        MailViewUndoAction(String action) {
            super(action);
        }

        @Override
        public void onUndoRun(@NonNull Context context) {
            MailAppDependencies.analytics(context).messageUndoAction(getAction());
        }
    }
}
