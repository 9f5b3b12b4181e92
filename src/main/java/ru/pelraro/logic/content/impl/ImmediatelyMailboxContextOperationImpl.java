/*
 * Carries out a mailbox context operation by delivering its outcome at once. execute sends
 * RESULT_OK and an Intent holding the serialized editor factory to either a target fragment or a
 * dialog result receiver, then calls an overridable hook. The nested Builder validates its inputs
 * and packs the folder id, editor factory, undo string provider, undo-prepared listener and move
 * dialog factory into one Bundle, which concrete subclasses receive through createOperation. The
 * getters read these values back from that Bundle by string key, so the keys in the
 * create*Arguments helpers and in the getters must match.
 */
package ru.pelraro.logic.content.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.ImmediatelyMailboxContextOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;

public abstract class ImmediatelyMailboxContextOperationImpl implements ImmediatelyMailboxContextOperation {

    /**
     * Holds the serializable inputs under fixed keys. When built by Builder.build through
     * createUndoPreparedArguments, every key is present, though some values may be null.
     */
    private final Bundle arguments;
    /**
     * The operation's own request code, used for the receiver and as the fallback when the target
     * carries none.
     */
    private final RequestCode requestCode;
    /**
     * May be null; when it holds a fragment, that fragment takes precedence over the receiver.
     */
    private final TargetFragAndCode targetFragAndCode;
    private final ResultReceiverDialog.DialogResultReceiver receiver;
    private final FragmentManager fragmentManager;

    protected ImmediatelyMailboxContextOperationImpl(Bundle bundle,
                                                     RequestCode requestCode,
                                                     TargetFragAndCode targetFragAndCode,
                                                     ResultReceiverDialog.DialogResultReceiver receiver,
                                                     FragmentManager fragmentManager) {
        this.arguments = bundle;
        this.requestCode = requestCode;
        this.targetFragAndCode = targetFragAndCode;
        this.receiver = receiver;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Each helper builds on the previous one, so a Bundle from a later helper also holds every
     * earlier key: folder, then editor, then undo, then move dialog, then undo-prepared.
     */
    protected static Bundle createFolderArguments(long folderId) {
        Bundle bundle = new Bundle();
        bundle.putLong("folder_id", folderId);
        return bundle;
    }

    protected static Bundle createEditorArguments(long folderId, EditorFactory factory) {
        Bundle bundle = createFolderArguments(folderId);
        bundle.putSerializable("editor_factory", factory);
        return bundle;
    }

    protected static Bundle createUndoArguments(long folderId, EditorFactory factory, UndoStringProvider undoStringProvider) {
        Bundle bundle = createEditorArguments(folderId, factory);
        bundle.putSerializable("undo_messages_provider", undoStringProvider);
        return bundle;
    }

    /**
     * The outermost helper and the one Builder.build uses. preparedListener and moveDialogFactory
     * are not checked, so null values are stored as null entries.
     */
    protected static Bundle createUndoPreparedArguments(long folderId,
                                                        EditorFactory factory,
                                                        UndoStringProvider undoStringProvider,
                                                        UndoPreparedListener preparedListener,
                                                        MoveCompleteDialogAbstractFactory moveDialogFactory) {
        Bundle bundle = createMoveDialogArguments(folderId, factory, undoStringProvider, moveDialogFactory);
        bundle.putSerializable("extra_undo_prepared_listener", preparedListener);
        return bundle;
    }

    protected static Bundle createMoveDialogArguments(long folderId, EditorFactory factory, UndoStringProvider undoStringProvider, MoveCompleteDialogAbstractFactory moveDialogFactory) {
        Bundle bundle = createUndoArguments(folderId, factory, undoStringProvider);
        bundle.putSerializable("move_dialog_factory", moveDialogFactory);
        return bundle;
    }

    @Override
    public final void execute() {
        // execute is final, so every subclass delivers the same result; only onResultDelivered can
        // add behaviour afterwards. The factory is passed back as stored, and a receiver reads it
        // from the Intent under the same "editor_factory" key.
        Serializable editorFactory = getArguments().getSerializable("editor_factory");
        deliverResult(Activity.RESULT_OK, new Intent().putExtra("editor_factory", editorFactory), receiver);
        onResultDelivered();
    }

    /**
     * Hook that runs after deliverResult returns; it does nothing by default.
     */
    protected void onResultDelivered() {
    }

    public Bundle getArguments() {
        return arguments;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    /**
     * Casts whatever is stored under the key, so it returns null when the Builder was given no
     * move dialog factory.
     */
    protected MoveCompleteDialogAbstractFactory getMoveDialogFactory() {
        return (MoveCompleteDialogAbstractFactory) getArguments().getSerializable("move_dialog_factory");
    }

    protected EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments()
                .getSerializable("editor_factory");
    }

    /**
     * Throws NullPointerException if no editor factory is stored; Builder.build rules that out by
     * requiring one.
     */
    protected EntityAction.Entity getEntity() {
        EditorFactory factory = getEditorFactory();
        return factory.getEntity();
    }

    /**
     * Called only after getTargetFragment has returned non-null, which implies targetFragAndCode
     * is non-null; this matters because getRequestCode dereferences it. Example: a target code X
     * and an own code Y give X, while a null target code gives Y. For Builder-made operations,
     * checkRequestCode ensures one of the two is non-null, so id() has an object to call.
     */
    private int getTargetRequestCode() {
        RequestCode code = TargetFragAndCode.getRequestCode(targetFragAndCode);
        return (code != null ? code : requestCode).id();
    }

    public Fragment getTargetFragment() {
        return targetFragAndCode == null ? null : TargetFragAndCode.getFragment(targetFragAndCode);
    }

    /**
     * The target fragment wins over the receiver. The fragment gets the target's request code, or
     * this operation's own requestCode when the target has none, while the receiver gets this
     * operation's own requestCode. With neither a fragment nor a
     * receiver, the result is dropped without an error.
     */
    protected void deliverResult(int resultCode, Intent data, ResultReceiverDialog.DialogResultReceiver dialogResultReceiver) {
        if (getTargetFragment() == null) {
            if (dialogResultReceiver != null) {
                dialogResultReceiver.onDialogResult(requestCode, resultCode, data);
            }
        } else {
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }

    /**
     * Pairs a fragment with an optional request code. The private constructor means only code
     * inside the enclosing class, here Builder.setTargetFragAndCode, creates instances.
     */
    public static class TargetFragAndCode {
        private final Fragment fragment;
        private final RequestCode requestCode;

        private TargetFragAndCode(Fragment fragment, RequestCode requestCode) {
            this.fragment = fragment;
            this.requestCode = requestCode;
        }

        /**
         * Static accessors that take the instance as an argument and dereference it, so callers
         * must pass a non-null value.
         */
        static Fragment getFragment(TargetFragAndCode target) {
            return target.fragment;
        }

        static RequestCode getRequestCode(TargetFragAndCode target) {
            return target.requestCode;
        }
    }

    /**
     * Subclasses supply only createOperation; build is final, so validation and Bundle layout are
     * the same for all of them. The setters return the raw Builder type, so chaining them loses T.
     */
    public static abstract class Builder<T extends ImmediatelyMailboxContextOperationImpl> {

        private EditorFactory editorFactory;
        /**
         * Stays 0 if setFolderId is never called; build does not check it.
         */
        private long folderId;
        private UndoStringProvider undoStringProvider;
        private RequestCode requestCode;
        private ResultReceiverDialog.DialogResultReceiver receiver;
        private TargetFragAndCode targetFragAndCode;
        private FragmentManager fragmentManager;
        private UndoPreparedListener undoPreparedListener;
        private MoveCompleteDialogAbstractFactory moveDialogFactory;

        /**
         * Its return value is always true; failure shows up only as a NullPointerException.
         */
        private static boolean checkNotNull(Object object) {
            if (object == null) {
                throw new NullPointerException("variable must be not null");
            }
            return true;
        }

        /**
         * Passes if a receiver is set, or if a target was set with a non-null request code. A
         * target with a null code and no receiver fails.
         */
        private static boolean checkReceiver(ResultReceiverDialog.DialogResultReceiver receiver, TargetFragAndCode targetFragAndCode) {
            if (receiver == null && (targetFragAndCode == null || TargetFragAndCode.getRequestCode(targetFragAndCode) == null)) {
                throw new NullPointerException("");
            }
            return true;
        }

        /**
         * Same shape as checkReceiver, but for the code: either the own requestCode or the
         * target's code must exist, so getTargetRequestCode has a code to return.
         */
        private static void checkRequestCode(RequestCode requestCode, TargetFragAndCode targetFragAndCode) {
            if (requestCode == null && (targetFragAndCode == null || TargetFragAndCode.getRequestCode(targetFragAndCode) == null)) {
                throw new NullPointerException("");
            }
        }

        /**
         * Receives the finished Bundle plus the delivery settings. receiverOrNull and
         * targetFragAndCodeOrNull may each be null, but checkReceiver prevents both from being
         * null.
         */
        protected abstract ImmediatelyMailboxContextOperationImpl createOperation(Bundle bundle, RequestCode requestCode,
                                             TargetFragAndCode targetFragAndCodeOrNull,
                                             ResultReceiverDialog.DialogResultReceiver receiverOrNull,
                                             FragmentManager fragmentManagerForReceiver);

        /**
         * The checks run before the Bundle is built, so a failing builder throws
         * NullPointerException without creating an operation. folderId, undoPreparedListener and
         * moveDialogFactory are not checked.
         */
        public final ImmediatelyMailboxContextOperation build() {
            checkReceiver(receiver, targetFragAndCode);
            checkNotNull(fragmentManager);
            checkNotNull(editorFactory);
            checkNotNull(undoStringProvider);
            checkRequestCode(requestCode, targetFragAndCode);
            return createOperation(createUndoPreparedArguments(folderId, editorFactory, undoStringProvider, undoPreparedListener, moveDialogFactory), requestCode, targetFragAndCode, receiver, fragmentManager);
        }

        public Builder setMoveDialogFactory(MoveCompleteDialogAbstractFactory moveAbstractFactory) {
            moveDialogFactory = moveAbstractFactory;
            return this;
        }

        public Builder setResultReceiver(ResultReceiverDialog.DialogResultReceiver resultReceiver) {
            receiver = resultReceiver;
            return this;
        }

        public Builder setEditorFactory(EditorFactory factory) {
            editorFactory = factory;
            return this;
        }

        public Builder setFolderId(long folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder setFragmentManager(FragmentManager fmForReceiver) {
            fragmentManager = fmForReceiver;
            return this;
        }

        public Builder setUndoStringProvider(UndoStringProvider messagesProvider) {
            undoStringProvider = messagesProvider;
            return this;
        }

        public Builder setRequestCode(RequestCode code) {
            requestCode = code;
            return this;
        }

        /**
         * Replaces any earlier target. The fragment and code are not checked here, only later
         * through checkReceiver and checkRequestCode at build time.
         */
        public Builder setTargetFragAndCode(Fragment fragment, RequestCode code) {
            targetFragAndCode = new TargetFragAndCode(fragment, code);
            return this;
        }

        public Builder setUndoPreparedListener(UndoPreparedListener listener) {
            undoPreparedListener = listener;
            return this;
        }
    }
}
