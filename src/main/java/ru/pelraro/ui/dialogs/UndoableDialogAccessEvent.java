/*
 * Runs an undoable editor action for its owning dialog, then dismisses the dialog and sends a
 * result intent with the editor factory, the source folders, the target folder and a registry key
 * for this event. access must run first, because it stores the Undoable that onUndoPrepared later
 * passes on. Undo callbacks are queued through handleAction as serializable runnables, which call
 * onUndoStarted or onUndoFinished on the owner viewed as an UndoListener. The owner must be an
 * UndoableCompleteDialog, because getResultIntent casts it to one.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.accessevent.AccessorComponentProvider;
import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegateProvider;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.sound.Sound;

public abstract class UndoableDialogAccessEvent<T extends DialogFragment & AccessorComponentProvider & AccessibilityErrorDelegateProvider>
        extends TransitionAccessEvent<T, UndoListener, DataManager.OnCompleteListener>
        implements UndoPreparedListener {

    private static final long serialVersionUID = 2405211726753899154L;

    private final String mMessage;
    private final UndoPreparedListener mExtraListener;
    /**
     * transient, so after deserialization this is null until access runs again.
     */
    private transient Undoable undoable;

    protected UndoableDialogAccessEvent(T dialog, String message, UndoPreparedListener undoPreparedListener) {
        this(dialog, message, null, undoPreparedListener);
    }

    private final Sound mSound;

    /**
     * Copies the message, sound and Undoable when it is created, so the values are fixed even if
     * the runnable runs later; a deserialized copy carries a null Undoable.
     */
    private class UndoReadyPending implements SerializableRunnable {

        private static final long serialVersionUID = 6505389667963956874L;
        private final transient Undoable mUndoable;
        private final String mMessage;
        private final Sound mSound;

        private UndoReadyPending(Undoable undoable, String message, Sound pSound) {
            mUndoable = undoable;
            mMessage = message;
            mSound = pSound;
        }

        @Override
        public void run() {
            getFragmentAsInterface(getOwner()).onUndoStarted(mUndoable, mMessage, mSound);
        }
    }

    private class UndoCancelledPending implements SerializableRunnable {

        private static final long serialVersionUID = -4986168142268952406L;

        @Override
        public void run() {
            getFragmentAsInterface(getOwner()).onUndoFinished();
        }
    }

    protected UndoableDialogAccessEvent(T dialog, String message, Sound sound, UndoPreparedListener undoPreparedListener) {
        super(dialog);
        mMessage = message;
        mSound = sound;
        mExtraListener = undoPreparedListener;
    }

    /**
     * Subclasses perform their edit here and return the Undoable that onUndoPrepared passes on.
     */
    abstract Undoable getUndoableAction(AccessCallBackHolder callBackHolder) throws AccessibilityException;

    @Override
    public void access(AccessCallBackHolder callBackHolder) throws AccessibilityException {
        undoable = getUndoableAction(callBackHolder);
    }

    protected Intent getResultIntent() {
        Intent result = new Intent();
        EditorFactory factory = ((UndoableCompleteDialog) getOwnerOrThrow()).getEditorFactory();
        result.putExtra("editor_factory", factory);
        result.putExtra("extra_folder_from", factory.getFolders());
        result.putExtra("extra_folder_to", ((UndoableCompleteDialog) getOwnerOrThrow()).getFolderId());
        return result;
    }

    /**
     * Returns this event, plus the extra listener when one was given, so that both receive the
     * undo callbacks; the list cannot be resized.
     */
    protected List<UndoPreparedListener> getUndoListeners() {
        if (mExtraListener != null) {
            return Arrays.asList(this, mExtraListener);
        }
        return Collections.singletonList((UndoPreparedListener) this);
    }


    @Override
    public void handle(DataManager.Call<DataManager.OnCompleteListener> call) {
        T dialog = getOwner();
        // With no owner, the completion call is dropped.
        if (dialog != null) {
            call.call(getCallHandler(dialog));
        }
    }

    @Override
    public boolean onCancelled() {
        T dialog = getOwner();
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
        return true;
    }

    @Override
    @NonNull
    protected DataManager.OnCompleteListener getCallHandler(@NonNull T dialog) {
        // The lambda completes with the dialog given here, not with whatever the owner is when it
        // runs.
        return () -> completeWith(dialog);
    }

    private void completeWith(DialogFragment dialog) {
        onComplete((T) dialog);
    }

    protected void onComplete(@NonNull T dialog) {
        Intent result = getResultIntent();
        Context context = getAppContext();
        if (context != null) {
            // Registers this event and stores its key as a string so that the undo can be found
            // later; without an app context the extra is left out.
            result.putExtra("extra_undo",
                    String.valueOf(DetachableRegistryImpl.from(context)
                            .register(this)));
        }

        // The dialog is dismissed and detached before the result is sent, and only a
        // ResultReceiverDialog receives the result.
        dialog.dismissAllowingStateLoss();
        onDetach();
        if (dialog instanceof ResultReceiverDialog) {
            ((ResultReceiverDialog) dialog).sendResultIntent(Activity.RESULT_OK, result);
        }
    }

    @Override
    public void onUndoRun(@NonNull Context context) {
    }

    @Override
    public final void onUndoCancelled() {
        // onUndoFinished is queued first, and only then is the event marked complete.
        handleAction(new UndoCancelledPending());
        onEventComplete();
    }

    @Override
    public final void onUndoPrepared() {
        // Passes the Undoable stored by access, which is null if access has not run.
        handleAction(new UndoReadyPending(undoable, mMessage, mSound));
    }

    @Override
    public UndoListener getFragmentAsInterface(Fragment fragment) {
        return (UndoListener) fragment;
    }
}
