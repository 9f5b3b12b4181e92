/*
 * Decides which mail plates to show for the open message and publishes the choice as effects. The
 * cached header, content and unread flag change, and each change emits a request for the legacy
 * plates' requirements. That answer comes back through handleEvent, while the phishing and
 * hidden-image interactors push their own requirements directly. Once no plate is left without
 * data, the highest-priority showable plate is chosen, with at most one companion. The choice is
 * then fed back to the two live interactors as their approval flags.
 */
package ru.pelraro.ui.fragments.mailbox

import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.PlateRequirements.CAN_BE_SHOWN
import ru.pelraro.ui.fragments.mailbox.PlateRequirements.Companion.fromCanBeShown
import ru.pelraro.ui.fragments.mailbox.PlateRequirements.NOT_ENOUGH_DATA
import ru.pelraro.ui.fragments.mailbox.PlatesMutationInteractor.Plate.PhishingView
import ru.pelraro.ui.fragments.mailbox.PlatesMutationInteractor.Plate.SecureImageShowView
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingInteractor
import ru.pelraro.ui.fragments.mailbox.plates.secureviewer.ShowHiddenImagesInteractor
import javax.inject.Inject

@ViewModelScoped
class PlatesMutationInteractor @Inject constructor(
    scope: SharedViewModelScope,
    contentInteractor: MessageContentInteractor,
    headerInfoInteractor: HeaderInfoInteractor,
    phishingInteractor: PhishingInteractor,
    showHiddenImagesInteractor: ShowHiddenImagesInteractor
) {
    companion object {}

    private var headerInfo: HeaderInfo? = null
    private var messageContent: MailMessageContent? = null
    private var wasUnread: Boolean? = null
    private val selectedPlates = MutableStateFlow<List<Plate>>(ArrayList())

    private val effects = MutableEventFlow<Effect>()

    init {
        scope.collect(contentInteractor.state) {
            // The inequality checks stop re-emitted equal values from sending a duplicate legacy
            // requirements request.
            if (messageContent != it.content) {
                messageContent = it.content
                requestLegacyRequirements()
            }
        }
        scope.collect(headerInfoInteractor.headerInfoFlow) {
            if (headerInfo != it) {
                headerInfo = it
                requestLegacyRequirements()
            }
        }
        scope.collect(headerInfoInteractor.isNewFlow) {
            if (wasUnread != it) {
                wasUnread = it
                requestLegacyRequirements()
            }
        }
        // The two live plates are not legacy, so their requirements come only from these flows or
        // from a PlateRequirementsChanged event.
        scope.collect(phishingInteractor.getState()) {
            setPlateRequirements(PhishingView, it.requirements)
        }
        scope.collect(showHiddenImagesInteractor.state) {
            setPlateRequirements(SecureImageShowView, it.requirements)
        }
        // Because this is a StateFlow, setApproved runs only when the selected list actually
        // changes.
        scope.collect(selectedPlates) {
            phishingInteractor.setApproved(it.contains(PhishingView))
            showHiddenImagesInteractor.setApproved(it.contains(SecureImageShowView))
        }
    }

    /**
     * Every plate starts as NOT_ENOUGH_DATA, which holds back publishing until each one has
     * reported.
     */
    private val requirements: MutableMap<Plate, PlateRequirements> = Plate.values().associateWith {
        NOT_ENOUGH_DATA
    }.toMutableMap()

    sealed interface Effect {
        data class ShowLegacyPlates(val plates: List<Plate>) : Effect
        data class ObtainLegacyPlatesRequirements(
            val plates: List<Plate>,
            val header: HeaderInfo?,
            val content: MailMessageContent?,
            val wasUnread: Boolean?
        ) : Effect
    }

    sealed interface Event {
        data class LegacyPlatesRequirementsObtained(val canBeShownStatus: Map<Plate, Boolean>) : Event
        data class PlateRequirementsChanged(
            val plate: Plate,
            val requirements: PlateRequirements
        ) : Event

        object RefreshPlates : Event
    }

    /**
     * Each reported boolean is converted with fromCanBeShown, and plates missing from the map keep
     * their previous requirement.
     */
    private fun applyLegacyRequirements(canBeShownStatus: Map<Plate, Boolean>) {
        canBeShownStatus.forEach { (plate, canBeShown) ->
            requirements[plate] = fromCanBeShown(canBeShown)
        }
        publishSelectedPlates()
    }

    /**
     * Sends the cached values, which may still be null, together with every plate whose isLegacy
     * is true; the caller answers with LegacyPlatesRequirementsObtained.
     */
    private fun requestLegacyRequirements() {
        effects.value = Effect.ObtainLegacyPlatesRequirements(
            plates = Plate.values().filter { it.isLegacy },
            header = headerInfo,
            content = messageContent,
            wasUnread = wasUnread
        )
    }

    private fun setPlateRequirements(plate: Plate, plateRequirements: PlateRequirements) {
        requirements[plate] = plateRequirements
        publishSelectedPlates()
    }

    private fun selectPlates(): List<Plate> {
        val all = Plate.values()
        val result = ArrayList<Plate>()

        // sortedBy is stable, so plates of equal priority keep enum declaration order.
        val candidates = all.filter { requirements[it] == CAN_BE_SHOWN }
            .sortedBy { it.priority }
        candidates.firstOrNull()
            ?.let { first ->
                result += first
                // For example, if TrustedMails(4), ReceiptView(4) and PhishingView(5) can be
                // shown, TrustedMails comes first and allows a companion. The first candidate with
                // showInMultimutation is ReceiptView, so the result is [TrustedMails,
                // ReceiptView]. If CategoryView(1) were also showable, it alone would be returned.
                if (!first.allowMultiMutation) return result
                candidates.firstOrNull {
                    it.showInMultimutation && it != first
                }?.let { second ->
                    result += second
                }
            }

        return result
    }

    private fun publishSelectedPlates() {
        // No result, not even an empty one, is published while any plate is still NOT_ENOUGH_DATA.
        if (requirements.values.none { it == NOT_ENOUGH_DATA }) {
            val res = selectPlates()
            selectedPlates.value = res.toList()
            effects.value = Effect.ShowLegacyPlates(res.toList())
        }
    }

    /**
     * Exposes the mutable flow itself, not a read-only view.
     */
    val effectsFlow: MutableEventFlow<Effect>
        get() = effects

    fun handleEvent(event: Event) {
        when (event) {
            is Event.LegacyPlatesRequirementsObtained -> applyLegacyRequirements(event.canBeShownStatus)
            is Event.PlateRequirementsChanged -> setPlateRequirements(event.plate, event.requirements)
            // Re-sends the legacy request with whatever values are cached, even if none changed.
            Event.RefreshPlates -> requestLegacyRequirements()
        }
    }

    /**
     * A lower priority number sorts first. allowMultiMutation lets the chosen plate take a second
     * one, and only plates with showInMultimutation can be that second. isLegacy puts a plate into
     * the requirements request.
     */
    enum class Plate(
        val priority: Int, //1 is highest priority
        val allowMultiMutation: Boolean = false,
        val showInMultimutation: Boolean = false,
        val isLegacy: Boolean = false
    ) {
        // live plates
        PhishingView(5, false, false, false),
        SecureImageShowView(5, true, false, false),

        // static plates
        PlateInviteView(5, false, false, true),
        CalendarMLEventView(5, false, false, true),
        PushPromoView(5, true, false, true),
        PushPromoViewV2(5, true, false, true),
        ParentModeratePlateView(5, false, false, true),
        RelevantView(4, false, false, true),

        TrustedMails(4, true, false, true),
        MailCategoryFeedback(4, true, false, true),
        ReceiptView(4, false, true, true),
        AbandonedCartView(4, false, true, true),
        FinesView(4, false, true, true),
        MobilesPaymentView(4, false, true, true),
        Moneta(4, false, true, true),

        Taxi(3, false, true, true),

        NotificationFilterPromo(2, false, true, true),

        CategoryView(1, false, true, true)
    }
}
