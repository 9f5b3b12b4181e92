/*
 * Progress dialog that applies a MarkOperation to the entities described by its EditorFactory.
 * newInstance stores the operation in the arguments as a serializable value next to the factory.
 * performAction passes a MarkEvent to the accessor component. The event's access builds an editor
 * over the data manager, registers itself as the callback and runs executeMark with the stored
 * operation. When the operation completes, the listener dismisses the dialog and finishes the
 * event; cancellation dismisses the dialog if the owner is still present.
 */
package ru.pelraro.ui.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;

import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.FragmentAccessEvent;

public class MarkCompleteDialog extends EntityEditorCompleteDialog {

    public static MarkCompleteDialog newInstance(EditorFactory editorFactory, MarkOperation operation) {
        MarkCompleteDialog dialog = new MarkCompleteDialog();
        Bundle args = createArguments(editorFactory);
        args.putSerializable("extra_operation", operation);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Reads back the value stored by newInstance; the cast assumes the dialog was created through
     * newInstance.
     */
    private MarkOperation getOperation() {
        return (MarkOperation) getArguments().getSerializable("extra_operation");
    }

    @Override
    protected void performAction() {
        getAccessorComponent().access(new MarkEvent(this));
    }

    /**
     * The event is serializable, which is why it has a fixed serialVersionUID; it reaches the
     * dialog only through its owner accessors.
     */
    private static class MarkEvent extends FragmentAccessEvent<MarkCompleteDialog, DataManager.OnCompleteListener> {
        private static final long serialVersionUID = -2750844330886274326L;

        protected MarkEvent(MarkCompleteDialog owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // getOwnerOrThrow and getDataManagerOrThrow raise AccessibilityException instead of
            // returning null, which ends the access attempt.
            MarkCompleteDialog owner = getOwnerOrThrow();
            owner.getEditorFactory().edit(getDataManagerOrThrow())
                    .withCallback(this)
                    .executeMark(owner.getOperation());
        }

        @Override
        public boolean onCancelled() {
            // getOwner may return null, so the dismissal is skipped when the dialog is gone.
            MarkCompleteDialog moReasonDialog = getOwner();
            if (moReasonDialog != null) {
                moReasonDialog.dismissAllowingStateLoss();
            }
            return true;
        }

        @NonNull
        @Override
        protected DataManager.OnCompleteListener getCallHandler(@NonNull final MarkCompleteDialog dialog) {
            return new DataManager.OnCompleteListener() {
                @Override
                public void onCompleted() {
                    dialog.dismissAllowingStateLoss();
                    onEventComplete();
                }
            };
        }
    }
}
