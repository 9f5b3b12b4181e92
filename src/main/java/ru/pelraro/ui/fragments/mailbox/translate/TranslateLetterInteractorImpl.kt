/*
 * Keeps the translate section state of one opened letter in a StateFlow and sends one-shot UI
 * effects through a shared flow. loadInitialState shows the section only when the configuration
 * enables letter translation. handleEvent then turns each click into a state change, a popup
 * effect, or a switch between the translated and the original body. translate() sends the server
 * command through DataManager, swaps the shown body through MessageBodyInteractor and records
 * which language pair produced the cached HTML, so the switcher can tell whether that HTML still
 * matches the chosen languages.
 */
package ru.pelraro.ui.fragments.mailbox.translate

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.TranslateLetterCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutionResult
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.serverapi.FolderState
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateLanguage
import ru.pelraro.ui.fragments.mailbox.mailview.getTranslateQuery
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageBodyInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.TranslateViewModel.TranslateLanguageDestination
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.Effect
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.Event
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor.State

/**
 * The translate section of one opened letter. The letter is translated by the server into toLang
 * and shown in place of the original body; the switcher flips between the two. The source
 * language the server detects replaces fromLang.
 */
class TranslateLetterInteractorImpl(
    viewModelScope: SharedViewModelScope,
    sharedAccessor: SharedAccessor,
    private val appContext: Context,
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics,
    private val accountInfo: AccountInfo,
    private val folderState: FolderState?,
    preferences: SharedPreferences,
    private val configurationRepository: ConfigurationRepository,
    messageContentInteractor: MessageContentInteractor,
    private val headerInfoInteractor: HeaderInfoInteractor,
    private val messageBodyInteractor: MessageBodyInteractor,
) : TranslateLetterInteractor {

    /**
     * The section starts hidden and idle, translating from English into the device language;
     * fields not named here keep their State defaults.
     */
    private val mutableState = MutableStateFlow(
        State(
            fromLang = TranslateLanguage.EN,
            toLang = deviceLanguage(),
            isVisible = false,
            inProgress = false,
        )
    )
    override val state: StateFlow<State> = mutableState

    /**
     * With extraBufferCapacity 8, emit does not suspend while up to 8 effects wait for slow
     * collectors; with no collector an effect is dropped, because a shared flow without replay
     * keeps nothing for later subscribers.
     */
    private val effects = MutableSharedFlow<Effect>(extraBufferCapacity = 8)

    override fun observeEffects(): Flow<Effect> = effects

    /**
     * Read on each use: the id of the letter whose header is loaded, or an empty string before the
     * header arrives, so analytics and the request use whatever header is current at that moment.
     */
    private val letterId: String
        get() = headerInfoInteractor.headerInfoFlow.value?.mailMessageId ?: ""

    private val account: String
        get() = accountInfo.login ?: ""

    /**
     * Also runs on TranslateMenuOptionClick, which reopens a closed section; each run that passes
     * the flag check logs one more section-shown event.
     */
    override suspend fun loadInitialState() {
        if (!configurationRepository.configuration.isTranslateLetterEnabled) {
            return
        }
        mutableState.update { it.copy(isVisible = true) }
        analytics.onTranslationSectionShown(false, letterId, account)
    }

    override suspend fun handleEvent(event: Event) {
        // This snapshot is taken before the branch: the popups and the switcher decision read it,
        // while the update blocks read the latest value.
        val current = mutableState.value
        when (event) {
            // The swap happens in one update, so both fields change together.
            Event.SwapTranslateLanguagesClick ->
                mutableState.update { it.copy(fromLang = it.toLang, toLang = it.fromLang) }
            // The popup receives the side being chosen, that side's current language and the other
            // side's language, and the same order holds for the TO popup below.
            Event.FromLanguageSelectorClick ->
                effects.emit(Effect.ShowLanguageSelectorPopup(TranslateLanguageDestination.FROM, current.fromLang, current.toLang))
            Event.ToLanguageSelectorClick ->
                effects.emit(Effect.ShowLanguageSelectorPopup(TranslateLanguageDestination.TO, current.toLang, current.fromLang))
            is Event.LanguageSelect -> mutableState.update {
                if (event.destination == TranslateLanguageDestination.FROM) it.copy(fromLang = event.language)
                else it.copy(toLang = event.language)
            }
            Event.CloseClick -> {
                analytics.onTranslationCloseDialogShown(letterId, account)
                effects.emit(Effect.ShowClosePopup)
            }
            Event.CloseItemClick -> closeSection("close")
            Event.NeverTranslateItemClick -> closeSection("never_translate")
            Event.TranslationSwitcherClick -> {
                // A cached translation counts only when no pair was recorded yet or when it was
                // made for the current pair. Example: translated EN to RU, then the user picks DE
                // as the target; (EN, DE) differs from (EN, RU), so the next click translates
                // again instead of showing the original.
                val relevant = current.lastTranslatedLanguages.let { it == null || it == (current.fromLang to current.toLang) }
                if (current.isShowTranslatedText && relevant && current.translatedHtml != null) {
                    showOriginal()
                } else {
                    translate()
                }
            }
            is Event.TranslateMenuOptionClick -> loadInitialState()
        }
    }

    private suspend fun closeSection(item: String) {
        analytics.onTranslationSectionClose(item, letterId, account)
        // The original body is put back before the section hides, so closing never leaves
        // translated HTML on screen.
        if (mutableState.value.isShowTranslatedText && mutableState.value.translatedHtml != null) {
            showOriginal()
        }
        mutableState.update { it.copy(isVisible = false) }
    }

    /**
     * translatedHtml and lastTranslatedLanguages stay as they are, but isShowTranslatedText
     * becomes false, so the next switcher click goes to translate() and sends a new request.
     */
    private suspend fun showOriginal() {
        messageBodyInteractor.showOriginalBody()
        mutableState.update { it.copy(isShowTranslatedText = false) }
        effects.emit(Effect.ShowOriginalText)
    }

    private suspend fun translate() {
        // The languages are read before the suspending call, so changes made while the request
        // runs affect neither this request nor the recorded target.
        val (fromLang, toLang) = mutableState.value.let { it.fromLang to it.toLang }
        analytics.onMailTranslateButtonClicked(letterId, account)
        mutableState.update { it.copy(inProgress = true) }
        // Only the target language is sent; the source language comes back from the server as
        // data.sourceLanguage.
        val params = TranslateLetterCommand.Params(letterId, toLang.getTranslateQuery(appContext), accountInfo, folderState)
        // Waits for the command's future to complete before reading its result.
        val result = dataManager.translateLetter(params).future.await()
        // A non-Success result, a non-OK status or data of another type all leave data null and
        // end in the error branch.
        val status = (result as? ExecutionResult.Success<*>)?.value
        val data = (status as? CommandStatus.OK<*>)?.data as? TranslateLetterCommand.Result
        if (data == null) {
            mutableState.update { it.copy(inProgress = false) }
            // The error label is the status class name, or "execution" when the command itself did
            // not return Success.
            analytics.onMailTranslateError(status?.javaClass?.simpleName ?: "execution")
            effects.emit(Effect.Error)
            return
        }
        // The server's source code is matched back to an enum by comparing it with each language's
        // query string; a code that matches none keeps the user's fromLang.
        val detected = TranslateLanguage.values().firstOrNull { it.getTranslateQuery(appContext) == data.sourceLanguage } ?: fromLang
        messageBodyInteractor.showCustomBody(data.html)
        // fromLang and the recorded pair both take the detected language, so right after success
        // the pair matches and the next switcher click shows the original.
        mutableState.update {
            it.copy(
                fromLang = detected,
                inProgress = false,
                isShowTranslatedText = true,
                translatedHtml = data.html,
                lastTranslatedLanguages = detected to toLang,
            )
        }
        analytics.onMailTranslateSuccess(detected.name, toLang.name)
        effects.emit(Effect.ShowTranslatedText(data.html))
    }

    /**
     * The language of the device when it is one of the supported targets, else Russian.
     */
    private fun deviceLanguage(): TranslateLanguage =
        TranslateLanguage.values().firstOrNull { it.name.equals(Locale.getDefault().language, ignoreCase = true) }
            ?: TranslateLanguage.RU
}
