/*
 * Undoable dialog that runs an unsubscribe edit over a list of group operations. create stores the
 * editor factory, provider, listener, message and operations in the fragment arguments, and the
 * two getters read the message and operations back from them. performAction passes a
 * MarkUnsubscribeEvent to the access component. That event builds the undoable edit from the
 * owner's editor factory, the data manager and the stored operations.
 */
package ru.pelraro.ui.dialogs

import ru.pelraro.logic.cmd.UndoPreparedCompositeListener
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.cmd.Undoable
import ru.pelraro.logic.cmd.UndoableGroupOperation
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessibilityException
import ru.pelraro.logic.content.Editor
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider
import ru.pelraro.util.sound.Sounds

class UndoableUnsubscribeDialog : UndoableCompleteDialog() {
    /**
     * Needs arguments set by create, because the force unwrap throws if the entry is absent.
     */
    private val message: String
        get() = requireArguments().getString("extra_message")!!
    private val undoableUnsubscribeOperations: List<UndoableGroupOperation>
        get() = requireArguments().getParcelableArrayList<UndoableGroupOperation>("extra_undoable_operations")!!

    companion object {

        fun create(
            editorFactory: EditorFactory?,
            provider: UndoStringProvider?,
            listener: UndoPreparedListener?,
            message: String,
            undoableUnsubscribeOperations: List<UndoableGroupOperation>
        ): UndoableUnsubscribeDialog {
            return UndoableUnsubscribeDialog().apply {
                // Arguments carry the factory, provider and listener, and also the message and
                // operations, so a fragment the system recreates keeps them.
                arguments =
                    createArguments(editorFactory, provider, listener).apply {
                        putString("extra_message", message)
                        // Copied into an ArrayList because the Bundle call accepts an ArrayList,
                        // not a plain List.
                        putParcelableArrayList("extra_undoable_operations", ArrayList(undoableUnsubscribeOperations))
                    }
            }
        }
    }

    override fun performAction() {
        accessorComponent.access(
            MarkUnsubscribeEvent(
                this,
                message,
                undoListener,
                undoableUnsubscribeOperations
            )
        )
    }

    private class MarkUnsubscribeEvent(
        fragment: UndoableUnsubscribeDialog?,
        message: String?,
        extraListener: UndoPreparedListener?,
        val undoableUnsubscribeOperations: List<UndoableGroupOperation>,
    ) : UndoableDialogAccessEvent<UndoableUnsubscribeDialog>(
        fragment,
        message,
        Sounds.spamSound(),
        extraListener
    ) {
        @Throws(AccessibilityException::class)
        override fun getUndoableAction(holder: AccessCallBackHolder): Undoable {
            // Sets the callback and access callback on the editor, then a composite undo listener
            // over all registered undo listeners. The first item of its selection is cast to
            // Undoable and returned.
            return (ownerOrThrow.editorFactory.edit(
                dataManagerOrThrow,
                undoableUnsubscribeOperations
            )
                .withCallback(this)
                .withAccessCallBack(holder) as Editor<*>)
                .withUndoListener(UndoPreparedCompositeListener(undoListeners))
                .selection[0] as Undoable
        }
    }
}
