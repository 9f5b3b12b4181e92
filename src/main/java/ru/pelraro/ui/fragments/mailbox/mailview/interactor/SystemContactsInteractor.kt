/*
 * Decides whether the message view may offer to add the sender to the device address book. Each
 * content state from MessageContentInteractor is rebuilt into State. When the content differs from
 * the last one seen, an address-book lookup for its sender starts, and its callback rebuilds State
 * again with the lookup result. Between lookups the previous isNewContact value is carried
 * forward, so a new message shows the earlier sender's result until the callback arrives.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.ContactsContract
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.ContactDataManager
import ru.pelraro.logic.content.MetaContact
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentState
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.utils.safeutils.PackageManagerUtil
import javax.inject.Inject

@ViewModelScoped
class SystemContactsInteractor @Inject constructor(
    private val contactDataManager: ContactDataManager,
    private val configRepository: ConfigurationRepository,
    @ApplicationContext private val context: Context,
    private val contentInteractor: MessageContentInteractor,
    scope: SharedViewModelScope
) {

    data class State(
        val canAddNewContact: Boolean = false,
        val isNewContact: Boolean = false,
    )

    val state: MutableStateFlow<State> = MutableStateFlow(State())

    /**
     * Holds the content the last lookup was started for. It is compared by equality, so an
     * unchanged message does not trigger another lookup.
     */
    private var lastContent: MailMessageContent? = null

    /**
     * The conditions short-circuit in order, so the package manager query runs only when the
     * footer is enabled, the sender is new and the contact metadata parsed to a non-null value.
     */
    private fun canAddContact(isNew: Boolean, metaContact: MetaContact?): Boolean {
        return shouldShowFooter() &&
                isNew &&
                metaContact != null &&
                hasContactActivity()
    }

    /**
     * True when some installed activity handles inserting or editing a contact; an error from the
     * query counts as no activity.
     */
    private fun hasContactActivity(): Boolean {
        val intent = Intent(Intent.ACTION_INSERT_OR_EDIT)
        intent.type = ContactsContract.Contacts.CONTENT_ITEM_TYPE
        val resolveInfo =
            PackageManagerUtil.from(context).resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                .onErrorReturn(null)
                .perform()
        return resolveInfo != null
    }

    private fun shouldShowFooter(): Boolean {
        return BaseSettingsActivity.isAddContactFooterForced(context) ||
                configRepository.getConfiguration().isAddContactFooterEnabled
    }

    private fun buildState(contentState: MessageContentState, isNewContact: Boolean): State {
        val metaContact = contentState.content?.contactMeta
        val content = contentState.content

        // The rebuild in the lookup callback finds lastContent already equal, so it does not start
        // a second lookup.
        if (content != null && content != lastContent) {
            lastContent = content
            checkContactInAddressBook()
        }

        val canAdd = canAddContact(isNewContact, metaContact?.let { MetaContact.parse(it) })

        return State(
            canAddNewContact = canAdd,
            isNewContact = isNewContact,
        )
    }

    init {
        scope.collect(contentInteractor.state) { contentState ->
            state.value =
                buildState(contentState, isNewContact = state.value.isNewContact)
        }
    }

    /**
     * Does nothing until some content has been seen, or when that content has no sender.
     */
    fun checkContactInAddressBook() {
        val from = lastContent?.from ?: return
        contactDataManager.checkEmailInAddressBook(
            from,
            object : ContactDataManager.CheckEmailInAddressBookListener {
                override fun onCompleted(isContactNew: Boolean) {
                    state.value = buildState(contentInteractor.state.value, isNewContact = isContactNew)
                }
            })
    }
}
