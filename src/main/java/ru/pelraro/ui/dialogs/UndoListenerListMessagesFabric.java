package ru.pelraro.ui.dialogs;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.cmd.UndoPreparedListener;

/**
 * Undo listeners for operations started from the mail list: running an undo is reported as a
 * mail list undo of that action.
 */
public class UndoListenerListMessagesFabric extends UndoListenerBaseFabric {

    private static final long serialVersionUID = 1L;

    @Override
    protected UndoPreparedListener getUndoLoggerListener(String name) {
        return new ListUndoAction(name);
    }

    private static class ListUndoAction extends UndoAnalyticLogAction {

        private static final long serialVersionUID = 1L;

        ListUndoAction(String action) {
            super(action);
        }

        @Override
        public void onUndoRun(@NonNull Context context) {
            MailAppDependencies.analytics(context).messageListUndoAction(getAction());
        }
    }
}
