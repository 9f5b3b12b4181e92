/*
 * Turns loaded message content into a renderable body for the mail view and publishes it on
 * bodyState, either as an AMP body or as HTML with scripts appended. Content and dark-theme state
 * arrive through two collected flows. Preparation runs only while the fragment is primary, which
 * comes from saved state or from onMessageShown. The AMP path needs the config flag, Gecko
 * disabled, a non-blank ampBody, successful cookie clearing and a non-empty asset list. A cookie
 * failure is signalled on ampFailures. The externally toggled themeChangePending decides whether
 * resetBody clears the body and whether reloadMessageIfThemeChanged prepares it again.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import com.my.mail.R
import dagger.hilt.android.scopes.ViewModelScoped
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.dynamicfeature.geckoview.GeckoManager
import ru.pelraro.js.CoroutineJsScriptAppender
import ru.pelraro.js.config.MailPalette
import ru.pelraro.js.dependencies.MessageJsModuleEntryPoint
import ru.pelraro.logic.content.DataManager
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.MessageBody
import ru.pelraro.util.log.Logger
import ru.pelraro.util.log.TransformLogger
import javax.inject.Inject

@ViewModelScoped
class MessageBodyInteractor @Inject constructor(
    scope: SharedViewModelScope,
    private val dataManager: DataManager,
    @ApplicationContext private val appContext: Context,
    appLogger: Logger,
    private val configRepo: ConfigurationRepository,
    darkThemeInteractor: DarkThemeInteractor,
    contentInteractor: MessageContentInteractor,
    savedStateHandle: SavedStateHandle,
    private val geckoManager: GeckoManager,
) {

    /**
     * Null means there is nothing to render. It is reset to null when folder access is lost or
     * when resetBody runs with a theme change pending.
     */
    val bodyState = MutableStateFlow<MessageBody?>(null)
    /**
     * This flow has no replay, so a failure emitted while nothing is collecting is lost.
     */
    val ampFailures = MutableSharedFlow<Unit>()
    private var content: MailMessageContent? = null
    private var darkThemeEnabled: Boolean = false
    private var themeChangePending = false
    /**
     * When this is false, body preparation is postponed until onMessageShown sets it to true.
     */
    private var isPrimaryFragment: Boolean =
        savedStateHandle.get<Boolean>("extra_is_primary_fragment") ?: false
    /**
     * Once content is loaded, every log line is prefixed with its id, for example "[msgId: 42]
     * Preparing HTML body...".
     */
    private val logger = TransformLogger(appLogger.createLogger("MessageBodyInteractor")) { message ->
        content?.id?.let { id -> "[msgId: $id] $message" } ?: message
    }

    init {
        scope.collect(darkThemeInteractor.state) {
            // A null isDarkThemeEnabled counts as false. A change here does not rebuild the body
            // by itself; it only affects the palette at the next preparation.
            darkThemeEnabled = it.isDarkThemeEnabled == true && !geckoManager.isEnabled
        }
        scope.collect(contentInteractor.state) {
            // Content equal to the current content is skipped, so repeated emissions do not
            // rebuild the body.
            it.content?.takeIf { nextContent -> content != nextContent }?.let { nextContent ->
                content = nextContent
                logger.d("Message content has been loaded, preparing body...")
                prepareBody(true)
            }
            // This check runs after the suspending prepareBody above has finished. Content that
            // arrives in the same emission as lost access is therefore prepared and then cleared.
            if (!it.hasFolderAccess) {
                content = null
                bodyState.value = null
            }
        }
    }

    /**
     * Primary fragments have already prepared their body when content arrived, so only non-primary
     * ones are promoted here.
     */
    suspend fun ensureBodyShown() {
        if (!isPrimaryFragment) {
            onMessageShown()
        }
    }

    suspend fun reloadMessageIfThemeChanged() {

        // The infix `or` evaluates both sides. For example, a primary fragment with a pending
        // theme change gives false or true, so it reloads and the flag is then cleared.
        val shouldReload = !isPrimaryFragment or themeChangePending

        if (shouldReload) {
            onMessageShown()
            themeChangePending = false
        }
    }

    suspend fun prepareBody(isAmpPossible: Boolean) {
        val currentContent = content
        if (isPrimaryFragment && currentContent != null) {
            val ampBody = currentContent.ampBody
            // Any failed condition falls back to HTML built from formattedBodyHtml.
            if (isAmpPossible && isAmpEnabled() && !geckoManager.isEnabled && !ampBody.isNullOrBlank()) {
                prepareAmpBody(currentContent, ampBody)
            } else {
                prepareHtmlBody(currentContent, currentContent.formattedBodyHtml)
            }
        } else {
            logger.d("Message isn't showed, postpone body preparation")
        }
    }

    suspend fun showOriginalBody() {
        logger.d("Show original body text without translation")
        prepareBody(true)
    }

    /**
     * Translated text always goes through the HTML path, never AMP. Without loaded content the
     * call does nothing.
     */
    suspend fun showCustomBody(translatedText: String) {

        logger.d("Show custom body")

        val currentContent = content ?: return

        prepareHtmlBody(currentContent, translatedText)
    }

    fun toggleThemeChangePending() {
        themeChangePending = !themeChangePending
    }

    /**
     * Marking the fragment non-primary makes the next reloadMessageIfThemeChanged or
     * ensureBodyShown call re-run onMessageShown.
     */
    fun resetBody() {
        if (themeChangePending) {
            bodyState.value = null
            isPrimaryFragment = false
        }
    }

    private suspend fun appendScripts(mailPalette: MailPalette, bodyHtml: String): String =
        CoroutineJsScriptAppender(dataManager.applicationContext).buildHtmlWithScripts(
            mailPalette,
            dataManager.scriptConfig,
            bodyHtml
        )

    /**
     * Bridges the callback listener into a suspension. Each callback resumes with a result instead
     * of throwing.
     */
    private suspend fun clearWebViewCookies(): ClearWebCookiesContentResult =
        suspendCoroutine { coroutine ->
            dataManager.clearCookies(object : DataManager.OnCleanCookieListener {
                override fun onCompleted() {
                    coroutine.resume(ClearWebCookiesContentResult.Success)
                }

                override fun onError(e: Exception) {
                    logger.d("Clearing WebView cookies fail", e)
                    coroutine.resume(ClearWebCookiesContentResult.Fail(e))
                }
            })
        }

    /**
     * Colours are read from application resources on every call, and the dark flag reflects the
     * latest collected state.
     */
    private fun createMailPalette(): MailPalette = MailPalette(
        darkThemeEnabled,
        ContextCompat.getColor(appContext, R.color.bg),
        ContextCompat.getColor(appContext, R.color.link)
    )

    private fun isAmpEnabled(): Boolean = configRepo.configuration.ampConfig.isEnabled


    private suspend fun prepareAmpBody(
        content: MailMessageContent,
        ampBody: String
    ) {
        logger.d("Preparing AMP body...")
        val prepareAmpContentResult = prepareAmpContent(ampBody)
        logger.d("AMP body preparation result: ${prepareAmpContentResult::class.simpleName}")
        // For EmptyAssets only a warning is logged, so bodyState keeps whatever body it held
        // before.
        if (prepareAmpContentResult is PrepareAMPContentResult.Success) {

            bodyState.value = MessageBody.Amp(
                content,
                prepareAmpContentResult.ampBody,
                prepareAmpContentResult.assets
            )
        } else if (prepareAmpContentResult is PrepareAMPContentResult.ClearingWebViewCookiesFail) {
            ampFailures.emit(Unit)
        } else if (prepareAmpContentResult is PrepareAMPContentResult.EmptyAssets) {
            logger.w("Assets for AMP is empty")
        }
    }

    private suspend fun prepareAmpContent(ampBody: String): PrepareAMPContentResult {
        // Cookies are cleared before the AMP iframe asset is loaded. A failure stops the step
        // before any script is loaded.
        val clearWebCookiesContentResult = clearWebViewCookies()

        return if (clearWebCookiesContentResult is ClearWebCookiesContentResult.Fail) {
            PrepareAMPContentResult.ClearingWebViewCookiesFail(clearWebCookiesContentResult.exception)
        } else {
            val assets = MessageJsModuleEntryPoint.getJsScriptLoader(dataManager.applicationContext)
                .loadScripts(listOf("iframe.html"))
            if (assets.isEmpty()) {
                PrepareAMPContentResult.EmptyAssets
            } else {
                // Only the first loaded script is used as the AMP assets.
                PrepareAMPContentResult.Success(assets[0], ampBody)
            }
        }
    }

    sealed class PrepareAMPContentResult {

        class Success(
            val assets: String,
            val ampBody: String
        ) : PrepareAMPContentResult()

        object EmptyAssets : PrepareAMPContentResult()

        class ClearingWebViewCookiesFail(val exception: Exception) :
            PrepareAMPContentResult()

    }

    sealed class ClearWebCookiesContentResult {

        object Success : ClearWebCookiesContentResult()

        class Fail(val exception: Exception) : ClearWebCookiesContentResult()
    }

    private suspend fun prepareHtmlBody(
        content: MailMessageContent,
        bodyHtml: String
    ) {
        logger.d("Preparing HTML body...")
        val mailPalette = createMailPalette()
        val finalBodyHtml = appendScripts(mailPalette, bodyHtml)
        logger.d("HTML body is prepared")

        // Replaces any earlier body, including an AMP or translated one.
        bodyState.value = MessageBody.Html(content, finalBodyHtml)
    }

    private suspend fun onMessageShown() {

        // This must be set before prepareBody, which otherwise only logs and postpones.
        isPrimaryFragment = true

        logger.d("Message has been showed, preparing body...")
        prepareBody(true)
    }
}
