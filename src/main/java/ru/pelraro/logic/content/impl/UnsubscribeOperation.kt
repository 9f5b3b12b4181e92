/*
 * When the base class calls onResultDelivered, reads an undo-text provider and an undo-prepared
 * listener from the operation's argument bundle and passes them, with the stored message and group
 * operations, to a new unsubscribe dialog. The dialog is aimed back at the operation's target
 * fragment and added through the inherited fragment manager. The Builder only carries the message
 * and operation list into the private constructor, next to what the base builder supplies.
 */
package ru.pelraro.logic.content.impl

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.cmd.UndoableGroupOperation
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.dialogs.EntityAction
import ru.pelraro.ui.dialogs.ResultReceiverDialog
import ru.pelraro.ui.dialogs.UndoableUnsubscribeDialog
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider

/**
 * Operation that, once its result is delivered, shows an undoable unsubscribe dialog carrying the
 * message and the group operations that undo can act on. Built only through Builder, since the constructor
 * is private.
 */
class UnsubscribeOperation private constructor(
        arguments: Bundle,
        requestCode: RequestCode,
        fragment: ImmediatelyMailboxContextOperationImpl.TargetFragAndCode?,
        dataReceiver: ResultReceiverDialog.DialogResultReceiver?,
        fragmentManager: FragmentManager,
        private val message: String,
        private val undoableGroupOperation: List<UndoableGroupOperation>
) : ImmediatelyMailboxContextOperationImpl(arguments, requestCode, fragment, dataReceiver, fragmentManager) {


    /**
     * The fragmentManager used here is the inherited nullable property, not the constructor
     * parameter; when it is null no dialog is shown.
     */
    override fun onResultDelivered() {
        // Both extras are cast as nullable, so a missing key yields null and is handed on to the
        // dialog, while a value of another type throws ClassCastException.
        fragmentManager?.let { fragmentManager ->
            val undoMessagesProvider = arguments
                    .getSerializable("undo_messages_provider") as UndoStringProvider?
            val undoPreparedListener = arguments
                    .getSerializable("extra_undo_prepared_listener") as UndoPreparedListener?

            UndoableUnsubscribeDialog.create(editorFactory, undoMessagesProvider, undoPreparedListener, message, undoableGroupOperation)
                    .apply {
                        // Inside apply, this is the dialog, so the operation's target fragment and
                        // entity must be reached through this@UnsubscribeOperation.
                        setTargetFragmentWithCode(this@UnsubscribeOperation.targetFragment, EntityAction.UNSUBSCRIBE.getCode(this@UnsubscribeOperation.entity))
                    }.also {
                        // commitAllowingStateLoss lets the add succeed even after the host has
                        // saved its state, though the dialog can then be lost on restore.
                        fragmentManager.beginTransaction().add(it, "UnsubscribeComplete").commitAllowingStateLoss()
                    }
        }
    }


    /**
     * Keeps the message and operation list so that createOperation can hand them to the private
     * constructor.
     */
    class Builder(private val message: String, private val undoableGroupOperation: List<UndoableGroupOperation>) : ImmediatelyMailboxContextOperationImpl.Builder<UnsubscribeOperation>() {
        override fun createOperation(args: Bundle,
                                     requestCode: RequestCode,
                                     targetFragAndCode: ImmediatelyMailboxContextOperationImpl.TargetFragAndCode?,
                                     dialogResultReceiver: ResultReceiverDialog.DialogResultReceiver?,
                                     fragmentManager: FragmentManager
        ): UnsubscribeOperation {
            return UnsubscribeOperation(args, requestCode, targetFragAndCode, dialogResultReceiver, fragmentManager, message, undoableGroupOperation)
        }
    }

    companion object
}
