/*
 * Decides whether the open mail can be shared as a link, runs the share flow, and reports the
 * outcome to the UI through a shared flow of effects. The init block starts three collectors that
 * cache the latest header and content and react when the message-ready flow emits true. At that
 * point, availability is checked, the button-shown event is sent, and a promo bubble may be
 * emitted. shareMail builds a link from the active login and message id, remembers it and emits
 * it. checkClipboard later compares the clipboard text with that remembered link. Promo counters
 * and timestamps live in ShareMailRepository, which shouldShowPromo reads and onPromoShowed and
 * shareMail write.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor.share

import dagger.hilt.android.scopes.ViewModelScoped

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.MutableSharedFlow

import ru.pelraro.clipboard.domain.repository.ClipboardRepository
import ru.pelraro.config.Configuration
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.MessageReadyInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.CategoriesMetaExtractor
import ru.pelraro.util.log.Logger
import ru.pelraro.util.log.TransformLogger
import ru.pelraro.utils.TimeProvider
import javax.inject.Inject

@ViewModelScoped
class ShareMailInteractor @Inject constructor(
    scope: SharedViewModelScope,
    private val accessor: SharedAccessor,
    headerInfoInteractor: HeaderInfoInteractor,
    contentInteractor: MessageContentInteractor,
    private val linkProvider: LinkProvider,
    private val shareMailConfig: Configuration.ShareMailConfig,
    private val analytics: ShareMailAnalytics,
    private val dataManager: DataManager,
    private val clipboardRepository: ClipboardRepository,
    appLogger: Logger,
    private val shareMailRepository: ShareMailRepository,
    private val timeProvider: TimeProvider,
    messageReadyInteractor: MessageReadyInteractor,
) {
    /**
     * The UI-facing results of this interactor, delivered only through effects.
     */
    sealed class Effect {
        data class ShareLink(val link: String) : Effect()
        object ShareError : Effect()
        object SharePromoBubble : Effect()
        object ShowScreenshotPromo : Effect()
    }

    // Prefixes log messages with the id of the current message, if known
    private val logger = TransformLogger(
        appLogger.createLogger("ShareMailInteractor")
    ) { message ->
        content?.id?.let { messageId ->
            "[msgId: $messageId] $message"
        } ?: message
    }

    /**
     * This has no replay or buffer, so an effect emitted while nothing collects is lost, and emit
     * suspends until current collectors take it.
     */
    val effects = MutableSharedFlow<Effect>()
    private val flagsValidator = MailFlagsValidator()
    /**
     * This and content stay null until their flows first deliver a value, and isSharingAvailable
     * returns false while either is null.
     */
    private var headerInfo: HeaderInfo? = null
    private var content: MailMessageContent? = null
    /**
     * Holds the last link handed out by shareMail until an error, a null clipboard or a reported
     * copy clears it.
     */
    private var sharedLink: String? = null

    init {
        // Arrival order across the three collectors is not fixed, so a ready signal that comes
        // before header or content fails the availability check and sends no analytics.
        scope.collect(messageReadyInteractor.stateFlow) { isReady ->
            if (isReady) {
                onMessageReady()
            }
        }
        // A state whose content is null leaves the previously cached content in place.
        scope.collect(contentInteractor.state) { state ->
            state.content?.let { content = it }
        }
        scope.collect(headerInfoInteractor.headerInfoFlow) { headerInfo = it }
    }

    private fun extractCategoriesMeta(): String {
        return CategoriesMetaExtractor(",")
            .extractCategories(content?.rawCategoriesMeta)
    }

    private suspend fun loadCurrentFolder(): MailBoxFolder? {
        return headerInfo?.folderId?.let { loadFolder(it) }
    }

    /**
     * Wraps the callback-based access into a suspend call that resumes with the folder or null. If
     * the callback never runs, the caller stays suspended.
     */
    private suspend fun loadFolder(folderId: Long): MailBoxFolder? {
        return suspendCoroutine { continuation ->
            accessor.runWithAccess { holder ->
                val accessHolder = AccessCallBackHolder(holder.errorDelegate, null)
                val result = dataManager.foldersManager.getFolder(accessHolder, folderId)
                continuation.resume(result)
            }
        }
    }

    /**
     * The button-shown event is sent only for mail that passes every availability check, and the
     * promo is considered only after it.
     */
    private suspend fun onMessageReady() {
        if (!isSharingAvailable()) {
            return
        }
        analytics.shareLinkButtonShown()
        if (shouldShowPromo()) {
            emitPromoBubble()
        }
    }

    private suspend fun onShareLinkError() {
        analytics.onError()
        effects.emit(Effect.ShareError)
        // The link is dropped so a later clipboard check cannot report a copy for a failed share.
        sharedLink = null
    }

    private suspend fun shouldShowPromo(): Boolean = with(shareMailRepository) {
        if (!shareMailConfig.popupConfig.isEnabled) {
            logger.d("Show promo: config disabled")
            return@with false
        }
        // A stored share time (the user already shared) stops the promo, whatever the other settings
        // are.
        if (getLastShareTimestamp() != null) {
            logger.d("Show promo: already shared")
            return@with false
        }
        // A zero or negative limit disables the promo entirely instead of allowing unlimited
        // shows.
        val showLimit = shareMailConfig.popupConfig.showLimit
        if (showLimit <= 0) {
            logger.d("Show promo: show limit is invalid")
            return@with false
        }
        val lastShown = shareMailRepository.getPromoShowedCount()
        if (lastShown >= showLimit) {
            logger.d("Show promo: show limit is reached")
            return@with false
        }
        // The last promo show time is in milliseconds. When it is null,
        // the time check is skipped and the promo is shown.
        val lastShownTime = getLastPromoShowedTimestamp()
        if (lastShownTime != null) {
            // With delayMinutes 60 and a last show at 1_000_000 ms, the promo returns once
            // currentTimeMillis reaches 1_000_000 + 3_600_000 = 4_600_000.
            val shouldShow = lastShownTime + shareMailConfig.popupConfig.delayMinutes * 60_000L <= timeProvider.currentTimeMillis
            logger.d("Show promo: should show $shouldShow")
            return@with shouldShow
        }
        true
    }

    private suspend fun emitPromoBubble() {
        effects.emit(Effect.SharePromoBubble)
    }

    /**
     * A copy is reported at most once per link. A clipboard with different text keeps the link so
     * a later call can still match it.
     */
    fun checkClipboard() {
        if (!shareMailConfig.sendCopyAnalytics) {
            return
        }
        val sharedLink = sharedLink
        if (sharedLink == null) {
            return
        }
        val clipboard = clipboardRepository.clipboard
        if (clipboard == null) {
            this.sharedLink = null
            return
        }
        if (clipboard.text == sharedLink) {
            analytics.onLinkCopied()
            this.sharedLink = null
        }
    }

    suspend fun isSharingAvailable(): Boolean {
        val messageHeader = headerInfo
        val content = content
        val folderId = messageHeader?.folderId
        val category = messageHeader?.mailCategory
        // The cheap checks on cached values run first, and the folder is loaded only when all of
        // them pass. Missing data is logged as an error and configuration exclusions as info.
        return when {
            messageHeader == null -> {
                logger.e("share not available - header is null")
                false
            }
            content == null -> {
                logger.e("share not available - content is null")
                false
            }
            folderId == null -> {
                logger.e("share not available - folder is null")
                false
            }
            dataManager.activeLogin == null -> {
                logger.e("share not available - activeLogin is null")
                false
            }
            !shareMailConfig.isEnabled -> {
                logger.i("share not available - config is disabled")
                false
            }
            else -> {
                val folder = loadCurrentFolder()
                when {
                    folder == null -> {
                        logger.i("share not available - can't load current folder")
                        false
                    }
                    folder.isAccessRestricted -> {
                        logger.i("share not available - folder is restricted")
                        false
                    }
                    // Exclusion is matched on the header's folder id and mail category, not on
                    // fields of the loaded folder.
                    folderId in shareMailConfig.excludeFolders -> {
                        logger.i("share not available - folder is from excluded list")
                        false
                    }
                    category in shareMailConfig.excludeCategories -> {
                        logger.i("share not available - mail is from excluded categories")
                        false
                    }
                    else -> {
                        // Only an Invalid result blocks sharing; any other validation result lets
                        // it through.
                        when (val result = flagsValidator.validate(shareMailConfig.excludeConditions, content)) {
                            is MailFlagsValidator.ValidationResult.Invalid -> {
                                logger.i("share not available - mail fits the condition: ${result.assertedCondition}")
                                false
                            }
                            else -> true
                        }
                    }
                }
            }
        }
    }

    suspend fun onPromoShowed() {
        with(shareMailRepository) {
            // The show time is stored before the counter is incremented, so the next
            // shouldShowPromo call measures its delay from this show.
            setLastPromoShowedTimestamp(timeProvider.currentTimeMillis)
            // The incremented counter is passed to analytics as the current show count.
            val currentShowCount = incrementPromoShowCounter()
            analytics.onPromoPopupShown(currentShowCount)
        }
    }

    suspend fun onScreenshotTaken() {
        if (!isSharingAvailable()) {
            logger.d("on screenshot: sharing is not available")
            return
        }
        if (!shareMailConfig.screenshotPromoEnabled) {
            logger.d("on screenshot: screenshot promo is disabled")
            return
        }
        // The screenshot promo needs both general sharing availability and its own config flag.
        effects.emit(Effect.ShowScreenshotPromo)
    }

    suspend fun shareMail(from: String) {
        analytics.onShareClicked(extractCategoriesMeta(), from)
        // The timestamp is written before login, message id or link are checked, so even a failed
        // attempt makes shouldShowPromo return false from then on.
        shareMailRepository.setLastShareTimestamp(timeProvider.currentTimeMillis)
        val login = dataManager.activeLogin
        if (login == null) {
            logger.e("share mail error - login is null")
            onShareLinkError()
            return
        }
        val messageId = headerInfo?.mailMessageId
        if (messageId == null) {
            logger.e("share mail error - mailMessage is null")
            onShareLinkError()
            return
        }
        val link = linkProvider.getLinkForMessage(login, messageId)
        if (link == null) {
            logger.e("share mail error - link for message is null")
            onShareLinkError()
            return
        }
        // The link is stored before it is emitted so that checkClipboard can match it when the
        // user copies it.
        sharedLink = link
        effects.emit(Effect.ShareLink(link))
    }
}
