/*
 * Decides which follow-up, if any, should accompany marking mail as spam. attachAccessor must run
 * first: it stores the accessor and starts an IoExecutor in the interactor's scope. markSpam then
 * runs on that executor and raises the busy flag. It calls deleteMessagesByIds under the accessor
 * and builds four dialog providers in a fixed priority order. Through emitEvent it then publishes
 * either ShowSpamDialog or SubmitUndoableSpamOperation.
 */
package ru.pelraro.ui.dialogs.spam

import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.interactor.IoExecutor
import ru.pelraro.logic.cmd.UndoPreparedListener
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.EditorFactory
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor.Event
import ru.pelraro.ui.dialogs.spam.provider.AddressBookSpamDialogProvider
import ru.pelraro.ui.dialogs.spam.provider.DeleteSpamDialogProvider
import ru.pelraro.ui.dialogs.spam.provider.SpamDialogProvider
import ru.pelraro.ui.dialogs.spam.provider.UnsubscribeSpamDialogProvider
import ru.pelraro.ui.dialogs.spam.provider.VerifiedSpamDialogProvider
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider

class ConfirmMarkSpamInteractorImpl(
    private val dataManager: DataManager,
) : Interactor(), ConfirmMarkSpamInteractor {
    /**
     * A stateFlow value of true means a markSpam run is in progress.
     */
    override val stateFlow = MutableEventFlow<Boolean>()
    override val eventFlow = MutableEventFlow<Event>()

    /**
     * Both of these are assigned only in attachAccessor; calling markSpam before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var accessor: InteractorAccessInvoker
    private lateinit var executor: CoroutineExecutor

    /**
     * List order is priority order: delete, then unsubscribe, address book and verified. The
     * configuration is read again on every call.
     */
    private fun createProviders(
        editorFactory: EditorFactory,
        shouldShowRemoveDialog: Boolean,
        undoStringProvider: UndoStringProvider,
        undoPreparedListener: UndoPreparedListener,
    ): List<SpamDialogProvider> {
        val config = ConfigurationRepository.from(dataManager.applicationContext).configuration
        return listOf(
            DeleteSpamDialogProvider(dataManager, editorFactory, shouldShowRemoveDialog, config),
            UnsubscribeSpamDialogProvider(
                dataManager, editorFactory, undoStringProvider, undoPreparedListener, config
            ),
            AddressBookSpamDialogProvider(dataManager, editorFactory),
            VerifiedSpamDialogProvider(dataManager, editorFactory, config),
        )
    }

    /**
     * The busy flag is cleared before the event is published, so the state already reads false
     * when the event value changes.
     */
    private fun emitEvent(event: Event) {
        stateFlow.value = false
        eventFlow.value = event
    }

    override fun attachAccessor(accessor: InteractorAccessInvoker) {
        this.accessor = accessor
        // Every attach creates and launches a new executor tied to this accessor.
        executor = IoExecutor(accessor, dataManager)
        executor.launch(scope)
    }

    override fun markSpam(
        factory: EditorFactory,
        shouldShowRemoveDialog: Boolean,
        undoStringProvider: UndoStringProvider,
        listener: UndoPreparedListener,
    ) {
        executor.execute { _, _ ->
            stateFlow.value = true
            accessor.runWithAccess {
                // The spread operator passes the factory's folders array as varargs.
                dataManager.deleteMessagesByIds(it, *factory.folders)
            }
            val providers = createProviders(
                factory, shouldShowRemoveDialog, undoStringProvider, listener
            )
            // The first provider that has a dialog to show wins; otherwise the operation is submitted directly
            val spamDialogProvider = providers.find { it.isDialogAvailable() }
            // Only the first available provider is asked for a dialog. If it returns null, later
            // providers are not tried: for example, with delete unavailable and unsubscribe
            // available but returning null, the result is SubmitUndoableSpamOperation.
            val dialog = spamDialogProvider?.createSpamDialog()
            if (dialog != null) {
                emitEvent(Event.ShowSpamDialog(dialog))
                // Returning from the execute block skips the direct submission below.
                return@execute
            }
            emitEvent(Event.SubmitUndoableSpamOperation(
                factory, undoStringProvider, listener
            ))
        }
    }
}
