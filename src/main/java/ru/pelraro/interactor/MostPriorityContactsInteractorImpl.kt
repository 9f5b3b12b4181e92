/*
 * onInit ties the executor to the interactor's scope, and each valid setMaxContactsCount call
 * queues one load on it. The load awaits the contact data manager's command, maps its result to
 * ContactModel entries and posts them together with the account. A count below 1 or a missing or
 * blank account only logs and posts nothing.
 */
package ru.pelraro.interactor

import ru.pelraro.domain.Contact
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.ui.popup.email.ContactModel
import ru.pelraro.util.log.Log

/**
 * Reads the top priority contacts of [account] from the local address book each time the wanted
 * count changes, and posts them as [MostPriorityContactsInteractor.MostPriorityContactsState].
 */
class MostPriorityContactsInteractorImpl(
    private val dataManager: DataManager,
    private val contactDataManager: ContactDataManager,
    private val executor: CoroutineExecutor,
    private val account: String?
) : Interactor(), MostPriorityContactsInteractor {

    private val contactsChannel = createValueChannel<MostPriorityContactsInteractor.MostPriorityContactsState>()

    override fun onInit() {
        executor.launch(scope)
    }

    override fun getContactsChannel(): DataChannel<MostPriorityContactsInteractor.MostPriorityContactsState> =
        contactsChannel

    override fun setMaxContactsCount(maxCount: Int) {
        // Copied into a local so the checked, non-null value is the one captured by the task and
        // posted with the contacts.
        val login = account
        if (maxCount <= 0 || login.isNullOrBlank()) {
            LOG.d("Contacts are not loaded: count=$maxCount, account set=${!login.isNullOrBlank()}")
            return
        }
        executor.execute { _, _ ->
            val commandResult = contactDataManager.getMostPriorityContacts(maxCount)
            // Suspends the task until the command finishes; only a Success result leads to a post.
            when (val result = commandResult.future.await()) {
                is ExecutionResult.Success -> {
                    @Suppress("UNCHECKED_CAST")
                    val contacts = (commandResult.command.result as? List<Contact>).orEmpty()
                    contactsChannel.postValue(
                        MostPriorityContactsInteractor.MostPriorityContactsState(
                            login,
                            contacts.map { ContactModel(it.email, it.displayName) }
                        )
                    )
                }
                else -> LOG.w("Most priority contacts are not loaded: $result")
            }
        }
    }

    companion object {
        private val LOG = Log.getLog(MostPriorityContactsInteractorImpl::class.java.simpleName)
    }
}
