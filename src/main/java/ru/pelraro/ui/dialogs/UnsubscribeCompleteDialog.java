/*
 * An invisible complete dialog that commits the edit built from the editor factory stored in its
 * arguments. performAction hands an UnsubscribeMailEvent to the accessor component, and that event
 * builds the editor and commits it with itself as the callback. On completion the dialog is
 * dismissed and sends RESULT_OK with the factory; on cancellation it is only dismissed.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.util.log.Log;

public class UnsubscribeCompleteDialog extends InvisibleCompleteDialog {

    private static final Log log = Log.getLog("UnsubscribeCompleteDialog");

    private static class UnsubscribeMailEvent extends FragmentAccessEvent<UnsubscribeCompleteDialog, DataManager.OnCompleteListener> {

        private static final long serialVersionUID = -7140088876642732299L;

        protected UnsubscribeMailEvent(UnsubscribeCompleteDialog dialog) {
            super(dialog);
        }

        @Override
        public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
            ((Editor) getEditorFactory(getOwnerOrThrow())
                    .edit(getDataManagerOrThrow()).withCallback(this).withAccessCallBack(callBackHolder)).commit();
        }

        @Override
        public boolean onCancelled() {
            // A detached owner is skipped, and true is returned either way.
            final DialogFragment dialog = getOwner();
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            }
            return true;
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull UnsubscribeCompleteDialog dialog) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    // Works on the dialog captured when the handler was made, dismissing it before
                    // sending the result.
                    dialog.dismissAllowingStateLoss();
                    dialog.sendResultIntent(Activity.RESULT_OK,
                            new Intent().putExtra("editor_factory", getEditorFactory(dialog)));
                }
            };
        }
    }

    static EditorFactory getEditorFactory(UnsubscribeCompleteDialog dialog) {
        // Reads the "editor_factory" argument stored by newInstance, which is null if that key is
        // absent.
        return dialog.readEditorFactory();
    }

    private EditorFactory readEditorFactory() {
        return (EditorFactory) getArguments().getSerializable("editor_factory");
    }

    @Override
    protected void performAction() {
        getAccessorComponent().access(new UnsubscribeMailEvent(this));
    }

    /**
     * Stores only the editor factory in the arguments.
     */
    public static BaseCommandCompleteDialog newInstance(EditorFactory editor) {
        UnsubscribeCompleteDialog fragment = new UnsubscribeCompleteDialog();
        Bundle args = new Bundle();
        args.putSerializable("editor_factory", editor);
        fragment.setArguments(args);
        return fragment;
    }
}
