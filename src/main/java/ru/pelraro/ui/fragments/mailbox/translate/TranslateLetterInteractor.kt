/*
 * Defines the contract for translating a letter. The current State is exposed as a StateFlow, UI
 * input arrives through the suspending handleEvent, and one-off Effects are emitted on a separate
 * Flow returned by observeEffects. State holds the language pair, visibility, progress flag and
 * translated HTML. Effects fall into two groups: Section effects for the error, language-selector
 * popup and close popup, and Text effects that switch the letter between original and translated
 * content.
 */
package ru.pelraro.ui.fragments.mailbox.translate

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateLanguage
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.TranslateViewModel

interface TranslateLetterInteractor {

    val state: StateFlow<State>

    suspend fun loadInitialState()

    fun observeEffects(): Flow<Effect>

    suspend fun handleEvent(event: Event)

    /**
     * Only fromLang, toLang, isVisible and inProgress must be given, since translatedHtml and
     * lastTranslatedLanguages default to null and isShowTranslatedText defaults to true.
     */
    data class State(
        val fromLang: TranslateLanguage,
        val toLang: TranslateLanguage,
        val isVisible: Boolean,
        val isShowTranslatedText: Boolean = true,
        val translatedHtml: String? = null,
        val lastTranslatedLanguages: Pair<*, *>? = null,
        val inProgress: Boolean,
    )

    sealed class Event {
        object SwapTranslateLanguagesClick : Event()
        object FromLanguageSelectorClick : Event()
        object ToLanguageSelectorClick : Event()
        object CloseClick : Event()
        data class LanguageSelect(
            val language: TranslateLanguage,
            val destination: TranslateViewModel.TranslateLanguageDestination
        ) : Event()
        object CloseItemClick : Event()
        object NeverTranslateItemClick : Event()
        object TranslationSwitcherClick : Event()
        data class TranslateMenuOptionClick(
            val originalText: String,
        ) : Event()
    }

    /**
     * The sealed sub-interfaces Section and Text let a consumer write a `when` that is exhaustive
     * within one group.
     */
    sealed interface Effect {
        sealed interface Section: Effect
        object Error: Section
        data class ShowLanguageSelectorPopup(
            val destination: TranslateViewModel.TranslateLanguageDestination,
            val checkedLang: TranslateLanguage,
            val disabledLang: TranslateLanguage
        ) : Section
        object ShowClosePopup: Section

        sealed interface Text: Effect
        object ShowOriginalText: Text
        data class ShowTranslatedText(val translatedHtml: String): Text
    }
}
