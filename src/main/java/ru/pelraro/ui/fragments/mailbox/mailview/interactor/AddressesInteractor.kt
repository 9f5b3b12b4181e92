/*
 * Keeps the sender, recipient and copy address lists of an opened letter in a StateFlow and
 * rebuilds them whenever the header info, the message content or the phishing plate requirements
 * change. Three collectors on the shared scope store the latest of these inputs and each calls
 * refreshAddresses. That method picks which source feeds each role, and the DataManager loading
 * callbacks write each resulting list into the state map through putAddresses. A mute change goes
 * through DataManager.setPushEnabled, then emits an effect and reloads the addresses, while the
 * toggle flag and analytics tracking stand apart from the loading path.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.scopes.ViewModelScoped
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.EmailsActionAnalyticsHandler
import ru.pelraro.ui.fragments.mailbox.LetterViewType
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentState
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingInteractor
import ru.pelraro.ui.fragments.view.AddressViewModel
import ru.pelraro.util.log.Logger
import javax.inject.Inject

@ViewModelScoped
class AddressesInteractor @Inject constructor(
    scope: SharedViewModelScope,
    private val accessor: SharedAccessor,
    private val dataManager: DataManager,
    appLogger: Logger,
    private val actionAnalytics: EmailsActionAnalyticsHandler,
    headerInfoInteractor: HeaderInfoInteractor,
    contentInteractor: MessageContentInteractor,
    phishingInteractor: PhishingInteractor
) {

    data class State(
        val addressesMap: Map<LetterViewType, List<AddressViewModel>>,
        val isToggleChecked: Boolean
    )

    sealed interface Effect {
        data class MuteStateChanged(val needMute: Boolean) : Effect
    }

    /**
     * These hold the latest values seen by the collectors in init, and refreshAddresses reads them
     * on every rebuild.
     */
    private var headerInfo: HeaderInfo? = null
    private var messageContent: MailMessageContent? = null
    private var canBeShown: Boolean = false

    /**
     * Every LetterViewType starts with an empty list, so the UI finds a list for each role before
     * any loading has finished.
     */
    val stateFlow = MutableStateFlow(
        State(
            addressesMap = LetterViewType.values().associateWith { emptyList() },
            isToggleChecked = false
        )
    )

    val effects = MutableSharedFlow<Effect>()

    private val logger = appLogger.createLogger("AddressesInteractor")

    init {
        // A null header is ignored, and a header equal to the stored one causes no reload.
        scope.collect(headerInfoInteractor.headerInfoFlow) { newHeader ->
            if (newHeader != null) {
                if (newHeader != headerInfo) {
                    headerInfo = newHeader
                    refreshAddresses()
                }
            }
        }
        scope.collect(contentInteractor.state) { state: MessageContentState ->
            state.content?.let { newContent ->
                if (newContent != messageContent) {
                    messageContent = newContent
                    refreshAddresses()
                }
            }
        }
        // Unlike the other two collectors, this one refreshes on every emission, even when
        // canBeShown has not changed.
        scope.collect(phishingInteractor.getState()) {
            canBeShown = it.requirements.getCanBeShown()
            refreshAddresses()
        }
    }

    private fun List<AddressViewModel>.markFromAddresses(): List<AddressViewModel> {
        val from = headerInfo?.from ?: return this
        return if (!canBeShown) {
            this
        } else {
            map {
                if (from.contains(it.email)) {
                    it.copy(text = it.email, isHighlighted = true)
                } else {
                    it
                }
            }
        }
    }

    private fun getAccountNameOrEmpty(): String = headerInfo?.accountName ?: ""

    private fun loadAddresses(letterViewType: LetterViewType, addressesToLoad: String) {
        accessor.runWithAccess {
            // Both the partial and the final results replace the whole list for this role, so the
            // last callback to arrive wins.
            dataManager.loadAddresses(addressesToLoad, object : DataManager.LoadAddressesListener {
                override fun onAddressesLoaded(addresses: List<*>) {
                    putAddresses(letterViewType, addresses.filterIsInstance<AddressViewModel>().markFromAddresses())
                }

                override fun onCompleted(addresses: List<*>) {
                    putAddresses(letterViewType, addresses.filterIsInstance<AddressViewModel>().markFromAddresses())
                }
            })
        }
    }

    private fun loadAddressesSafely(letterViewType: LetterViewType, addresses: String?) {
        // A null or empty source keeps the role's previous list and only logs a warning.
        if (addresses.isNullOrEmpty()) {
            logger.w("You are trying to load null or empty addresses for $letterViewType")
        } else {
            loadAddresses(letterViewType, addresses)
        }
    }

    private fun putAddresses(letterViewType: LetterViewType, addressesModels: List<AddressViewModel>) {
        stateFlow.update {
            // A new map is built so that the copied State is unequal to the old one and the
            // StateFlow emits it.
            val newMap = it.addressesMap.toMutableMap()
            newMap[letterViewType] = addressesModels
            it.copy(addressesMap = newMap)
        }
    }

    suspend fun changeAddressMuteState(address: String, needMute: Boolean) {
        // The call suspends until DataManager invokes onCompleted. Only after that are the effect
        // emitted and the addresses reloaded.
        suspendCoroutine<Boolean> { continuation ->
            dataManager.setPushEnabled(address, needMute, object : DataManager.Callback<DataManager.OnCompleteListener> {
                override fun handle(call: DataManager.Call<DataManager.OnCompleteListener>) {
                    call.call(object : DataManager.OnCompleteListener {
                        override fun onCompleted() {
                            continuation.resume(needMute)
                        }
                    })
                }
            })
        }
        effects.emit(Effect.MuteStateChanged(needMute))
        refreshAddresses()
    }

    suspend fun changeMuteState(needMute: Boolean) {
        // Nothing happens while there is no message content or the content has no sender.
        messageContent?.from?.let { from ->
            changeAddressMuteState(from, needMute)
        }
    }

    fun setToggleChecked(isChecked: Boolean) {
        stateFlow.update { state ->
            state.copy(isToggleChecked = isChecked)
        }
    }

    /**
     * When both inputs exist, the header is first merged with the content. In the sent folder,
     * header.to fills TO and msg.from fills FROM. Elsewhere, header.from fills FROM and msg.to
     * fills TO. CC always comes from the content.
     */
    fun refreshAddresses() {
        val msg = messageContent
        var header = headerInfo
        if (msg != null && header != null) {
            header = HeaderInfoBuilder.mergeWithContent(msg, header)
        }
        val folderId = header?.folderId ?: msg?.folderId
        // 500000 is the id of the sent folder
        val isSendFolder = folderId == 500000L

        if (header != null) {
            if (isSendFolder) {
                loadAddressesSafely(LetterViewType.TO, header.to)
            } else {
                loadAddressesSafely(LetterViewType.FROM, header.from)
            }
        }
        if (msg != null) {
            if (isSendFolder) {
                loadAddressesSafely(LetterViewType.FROM, msg.from)
            } else {
                loadAddressesSafely(LetterViewType.TO, msg.to)
            }
            loadAddressesSafely(LetterViewType.CC, msg.cc)
        }
    }

    fun trackAction(action: String) {
        // The account name falls back to an empty string while no header has arrived.
        actionAnalytics.trackMessageAction(getAccountNameOrEmpty(), action, headerInfo, messageContent)
    }
}
