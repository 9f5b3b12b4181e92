/*
 * Adapts a letter-translation interactor for the mail view screen by projecting its state into a
 * small UI State, passing its Section effects on as side effects, and turning each UI Event into
 * the matching interactor event. Data flows one way from the interactor's state into stateFlow,
 * while user actions travel back through handler. The view model keeps no state of its own beyond
 * these derived flows.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.viewmodel

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SubViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateLanguage
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.Event.CloseClick
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.Event.CloseItemClick
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.Event.FromLanguageSelectorClick
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.Event.LanguageSelect
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.Event.NeverTranslateItemClick
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.Event.SwapTranslateLanguagesClick
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.Event.ToLanguageSelectorClick
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.Event.TranslationSwitcherClick
import ru.pelraro.util.log.Logger
import javax.inject.Inject

class TranslateViewModel @Inject constructor(
    private val scope: SharedViewModelScope,
    private val baseLogger: Logger,
    private val translateInteractor: TranslateLetterInteractor,
) : SubViewModel() {

    /**
     * Events raised by the translate bar and its popup; handler maps each one onto exactly one
     * interactor event.
     */
    interface Event {
        object TranslationSwitcherClicked : Event
        object FromLanguageSelectorClicked : Event
        object ToLanguageSelectorClicked : Event
        object CloseClicked : Event
        object SwapLanguagesClicked : Event
        object PopupCloseClicked : Event
        object PopupNeverTranslateClicked : Event
        data class LanguageSelected(
            val language: TranslateLanguage,
            val destination: TranslateLanguageDestination
        ) : Event
    }

    /**
     * Tells the interactor whether a chosen language came from the source selector or the target
     * selector.
     */
    enum class TranslateLanguageDestination { FROM, TO }

    override fun createLogger() = baseLogger
    override val sharedScope: SharedViewModelScope
        get() = scope

    /**
     * The flow holds null until the interactor's state delivers its first model.
     */
    val stateFlow: StateFlow<State?> by stateFlow(null, translateInteractor.state.map { model ->
        // The translation applies only if it was made for the currently selected languages
        val isTranslationRelevant = model.lastTranslatedLanguages?.let {
            it.first == model.fromLang && it.second == model.toLang
        } ?: true
        // For example, if the last translation was (EN, RU) and the user switches toLang to DE,
        // relevance becomes false and the show-original button hides, even though translatedHtml
        // is still set.
        val showOriginalButton = model.isShowTranslatedText && isTranslationRelevant && model.translatedHtml != null
        State(
            isVisible = model.isVisible,
            isEnabled = !model.inProgress,
            inProgress = model.inProgress,
            showOriginalButton = showOriginalButton,
            fromLang = model.fromLang,
            toLang = model.toLang,
        )
    })

    val eventFlow by sideEffect(
        translateInteractor.observeEffects().map { it as? TranslateLetterInteractor.Effect.Section }
    )

    /**
     * Each branch launches its own coroutine, so the handler returns without waiting for the
     * interactor to finish.
     */
    val handler by eventHandler<Event> {
        when (it) {
            Event.PopupCloseClicked -> launch { translateInteractor.handleEvent(CloseItemClick) }
            Event.PopupNeverTranslateClicked -> launch { translateInteractor.handleEvent(NeverTranslateItemClick) }
            Event.FromLanguageSelectorClicked -> launch { translateInteractor.handleEvent(FromLanguageSelectorClick) }
            Event.ToLanguageSelectorClicked -> launch { translateInteractor.handleEvent(ToLanguageSelectorClick) }
            Event.CloseClicked -> launch { translateInteractor.handleEvent(CloseClick) }
            is Event.LanguageSelected -> launch {
                // The language and its destination are forwarded unchanged.
                translateInteractor.handleEvent(LanguageSelect(it.language, it.destination))
            }
            Event.SwapLanguagesClicked -> launch { translateInteractor.handleEvent(SwapTranslateLanguagesClick) }
            Event.TranslationSwitcherClicked -> launch { translateInteractor.handleEvent(TranslationSwitcherClick) }
        }
    }

    data class State(
        val isVisible: Boolean,
        val isEnabled: Boolean,
        val inProgress: Boolean,
        val showOriginalButton: Boolean,
        val fromLang: TranslateLanguage,
        val toLang: TranslateLanguage,
    )
}
