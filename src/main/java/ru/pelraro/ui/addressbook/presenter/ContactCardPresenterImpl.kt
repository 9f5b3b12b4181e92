/*
 * Drives a single contact card. On construction it sets the title, saves the contact through a
 * per-contact interactor, and subscribes to six interactor channels, each forwarding its values to
 * the view. Click handlers then route main info items, person options and actions either to view
 * calls or to interactor calls. Two handlers read the current value of a channel rather than
 * waiting for an emission: starting a call reads contactsChannel, and rendering person options
 * reads contactInfoChannel.
 */
package ru.pelraro.ui.addressbook.presenter

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.ui.addressbook.card.PersonOptionItem
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor
import ru.pelraro.ui.addressbook.model.Action
import ru.pelraro.ui.addressbook.model.AdditionalInfoItem
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.model.MainInfoItem

class ContactCardPresenterImpl(private val view: ContactCardPresenter.View,
                               interactorFactory: InteractorFactory,
                               private val contact: ContactInfo) : ContactCardPresenter {
    /**
     * The interactor is declared above the init block, so it is already built when init subscribes
     * to its channels.
     */
    private val interactor: ContactInfoInteractor = interactorFactory.createContactInfoInteractor(contact)

    init {
        // showTitle returns Unit, so the elvis falls back to the email only when the name is
        // empty; with an empty name and a null email, no title is shown.
        contact.name.takeIf { it.isNotEmpty() }?.run { view.showTitle(this) }
                ?: contact.email?.let { view.showTitle(it) }
        interactor.saveContact(contact)
        interactor.dataChannel.observe { event ->
            view.showContact(event.contactInfo)
        }
        // contactsChannel carries the last-seen state; startCall also reads its latest value.
        interactor.contactsChannel.observe { lastSeenState ->
            view.showLastSeen(lastSeenState.lastSeenInfo)
        }
        // lastSeenChannel carries the login and email used to open the filter window.
        interactor.lastSeenChannel.observe { filterWindowState ->
            view.showFilterWindow(filterWindowState.login, filterWindowState.email)
        }
        interactor.filterWindowChannel.observe { actions ->
            view.showActions(actions)
        }
        interactor.contactInfoChannel.observe { renderAdditionalInfo(it) }
        // The emitted person options list may be null, which renderPersonOptions treats like an
        // empty one.
        interactor.saveResultChannel.observe { renderPersonOptions(it) }
    }

    override fun onMainInfoClick(mainInfoItem: MainInfoItem) {
        when (mainInfoItem) {
            is MainInfoItem.Mail -> view.showMailOption()
            is MainInfoItem.Phone -> view.showPhoneOptions(mainInfoItem.value)
        }
    }

    override fun onPersonOptionClick(personOptionItem: PersonOptionItem) {
        // Info and Meetings are accepted but trigger nothing.
        when (personOptionItem) {
            is PersonOptionItem.Info -> Unit
            is PersonOptionItem.Letters -> openLetters()
            is PersonOptionItem.Files -> openFiles()
            is PersonOptionItem.Meetings -> Unit
        }
    }

    override fun onActionClick(action: Action) {
        when (action) {
            Action.WriteEmail, Action.ExtraWriteEmail -> composeEmail()
            Action.VoiceCall -> startVoiceCall()
            Action.VideoCall -> startVideoCall()
            // Turning notifications on maps to muted = false, and turning them off maps to muted =
            // true.
            Action.TurnOnNotification -> setMuted(false)
            Action.TurnOffNotification -> setMuted(true)
            // AddFilter reloads contact info through the interactor, and SaveContact clears it.
            Action.AddFilter -> addFilter()
            Action.SaveContact -> saveContact()
            Action.More -> openMore()
            Action.CopyEmail -> copyEmail()
            is Action.CopyPhone -> copyPhone(action.phone)
            is Action.PhoneCall -> dialPhone(action.phone)
        }
    }

    private fun startVoiceCall() {
        startCall(false)
    }

    private fun startVideoCall() {
        startCall(true)
    }

    /**
     * If contactsChannel has no value yet, the view receives null last-seen info.
     */
    private fun startCall(withVideo: Boolean) {
        view.callContact(withVideo,
                contact,
                interactor.contactsChannel.getValue()?.lastSeenInfo)
    }

    private fun composeEmail() {
        // Prefers the full address over the plain email; if both are null, nothing is composed.
        contact.full?.let(view::composeEmailTo)
                ?: contact.email?.let(view::composeEmailTo)
    }

    private fun openMore() {
        view.showMoreOptions()
    }

    private fun openLetters() {
        // Letters, files and email copying are silently skipped when the contact has no email.
        contact.email?.let { view.showLetters(it) }
    }

    private fun openFiles() {
        contact.email?.let { view.showFiles(it) }
    }

    private fun copyPhone(phoneName: String) {
        view.showCopiedPhone(phoneName)
    }

    private fun copyEmail() {
        contact.email?.let { view.copyEmail(it) }
    }

    private fun dialPhone(phoneNumber: String) {
        view.dialPhone(phoneNumber)
    }

    private fun saveContact() {
        interactor.clearContactInfo()
    }

    private fun addFilter() {
        interactor.reloadContactInfo()
    }

    private fun setMuted(value: Boolean) {
        interactor.setNotificationsMuted(value)
    }

    private fun renderAdditionalInfo(infos: List<AdditionalInfoItem>) {
        // An empty list renders the empty state; since showAdditionalInfo returns Unit, the elvis
        // fires only in that case.
        infos.takeIf { it.isNotEmpty() }?.run(view::showAdditionalInfo)
                ?: view.showNoAdditionalInfo()
    }

    private fun renderPersonOptions(personOptions: List<PersonOptionItem>?) {
        // isNullOrEmpty smart-casts personOptions to non-null for the else branch.
        if (personOptions.isNullOrEmpty()) {
            view.showNoPersonOptions()
        } else {
            view.showPersonOptions(personOptions)
            // Additional info is shown again once person options are present
            val infos = interactor.contactInfoChannel.getValue()
            // When no additional info is cached, nothing is re-rendered here, and
            // showNoAdditionalInfo is not called.
            if (!infos.isNullOrEmpty()) {
                view.showAdditionalInfo(infos)
            }
        }
    }
}
