/*
 * Connects the mail-view screen's view models to the fragment and its helper sections by turning
 * each emitted state or effect into a call on a UI collaborator. Nothing happens until
 * initObservers is called. Most flows are collected through collectOnFragmentLifecycle, but
 * message content is collected only while the fragment is RESUMED. Screenshots make a round trip:
 * the screenshot view model asks for a bitmap, captureViewBitmap draws the read layout given by
 * RootReadLayoutProvider, and the bitmap goes back to the view model as an event. Web-view image
 * effects close the save-all dialog and then save, share or open the image.
 */
package ru.pelraro.ui.fragments.mailbox

import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.my.mail.R
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.calendar.CalendarCreateEventDelegate
import ru.pelraro.ui.fragments.mailbox.attach.AttachmentsSection
import ru.pelraro.ui.fragments.mailbox.attach.FileSharingDelegate
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredLabelsSections
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor.Effect.FileForOpeningPrepared
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor.Effect.FileForSharingPrepared
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor.Effect.FileLoaded
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor.Effect.LoadingError
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor.Effect.LoadingStarted
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor.Effect.PermissionDeniedError
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.share.ShareMailAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel.Effect.ClearNotification
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel.Effect.Operation
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel.Effect.ShareMailLink
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel.Effect.ShowActionDeniedAlert
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel.Effect.ShowChangeCategoryDialog
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel.Effect.ShowGeckoWarning
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel.Effect.ShowPinnedMailInInboxMessage
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel.Effect.ShowShareError
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel.Effect.ShowStoragePermissionDeniedMessage
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel.Effect.WebViewImage
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailViewViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel.Effect.OpenContactInfo
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel.Effect.OpenImageViewer
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel.Effect.OpenLink
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel.Effect.OpenMessagePrinter
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel.Effect.OpenNewEventScreen
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel.Effect.OpenPdfSaver
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel.Effect.OpenRedirectScreen
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel.Effect.OpenSearchEmail
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel.Effect.OpenSendMessage
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel.Effect.ShareLink
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel.Effect.ShowColoredTagDialog
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ScreenshotViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ScreenshotViewModel.Effect.GetReadMailScreenshotBitmap
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ScreenshotViewModel.Event
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ToastViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ToastViewModel.Effect.ShowInfoMessage
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ToastViewModel.Effect.ShowLongPeriodInfoMessage
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingSection
import ru.pelraro.ui.reminder.LetterReminderDelegate
import ru.pelraro.util.log.Logger

/**
 * Every collaborator comes in through the constructor. The only state of its own is two references
 * taken from constructor arguments at construction time.
 */
class MailViewDelegate(
    private val fragment: MailViewFragment,
    appLogger: Logger,
    private val viewModel: MailViewViewModel,
    private val coloredLabelsSections: ColoredLabelsSections,
    private val messageOperations: MailViewMessageOperationDelegate,
    private val platesDelegate: MailViewPlatesDelegate,
    private val phishingSection: PhishingSection,
    private val letterReminderDelegate: LetterReminderDelegate,
    private val calendarCreateEventDelegate: CalendarCreateEventDelegate,
    private val fileSharingDelegate: FileSharingDelegate,
    private val attachmentsSection: AttachmentsSection,
    private val navigationSection: NavigationSection,
    private val pdfPrintSection: PdfPrintSection,
    private val webViewImageSection: WebViewImageSection,
    private val rootReadLayoutProvider: RootReadLayoutProvider,
    private val shareMailAnalytics: ShareMailAnalytics,
    private val reporter: MailViewReporter,
) {

    /**
     * Holds the injected logger so the catch block in captureViewBitmap can report capture
     * failures.
     */
    private val logger = appLogger
    /**
     * Read once when the delegate is built, so invite-plate states go to whatever inviteDelegate
     * platesDelegate exposed at that moment.
     */
    private val calendarInviteDelegate = platesDelegate.inviteDelegate

    /**
     * Shows the promo only when hasScreenshotPromo returns false, so repeated ShowScreenshotPromo
     * effects do not open it again while the section reports one.
     */
    private fun openScreenshotPromo(screenshotFilePath: String) {
        if (!navigationSection.hasScreenshotPromo()) {
            navigationSection.showScreenshotPromo(screenshotFilePath)
        }
    }

    // Captures the read layout without its top offset.
    private fun captureViewBitmap(): Bitmap? {
        // Returns null in two cases: there is no read layout view, or any step of the capture
        // throws.
        return try {
            // Returning here happens before the drawing cache is turned on, so there is no flag to
            // reset.
            val rootView = rootReadLayoutProvider.readLayoutView ?: return null
            // The offset is cut from the top of the capture. For a 1080x2000 cache with topOffset
            // 150, the bitmap starts at y = 150 and is 1080x1850. An offset of 2000 or more gives
            // a height of zero or less, so createBitmap throws and the catch returns null.
            val yOffset = rootReadLayoutProvider.topOffset
            // The cache has to be enabled before drawingCache is read. It is switched off again
            // after the copy has been made or the capture has failed.
            rootView.isDrawingCacheEnabled = true
            // If the view gives no drawing cache, reading its width throws, and the catch below
            // turns that into a null result.
            val drawingCache = rootView.drawingCache
            Bitmap.createBitmap(
                drawingCache,
                0,
                yOffset,
                drawingCache.width,
                drawingCache.height - yOffset
            ).also { rootView.isDrawingCacheEnabled = false }
        } catch (e: Exception) {
            // Only the error is logged here. Callers see just the null result.
            logger.e("error when tried get view bitmap", e)
            // Uses a safe call because this path is also reached when the failure happened before
            // or while the view was read.
            rootReadLayoutProvider.readLayoutView?.isDrawingCacheEnabled = false
            null
        }
    }

    @Suppress("ComplexMethod")
    private fun applyWebViewImageEffect(effect: WebViewImageInteractor.Effect) {
        // Every branch except LoadingStarted closes the save-all dialog first. Both error kinds
        // show the same persistent file-loading error.
        when (effect) {
            is FileForSharingPrepared -> {
                attachmentsSection.dismissSaveAllDialog()
                // The image is saved before it is handed to the sharing intent. The opening branch
                // below does the same before viewing.
                webViewImageSection.saveImage(effect.uri)
                fileSharingDelegate.shareFileUri(effect.uri, IMAGE_MIME_TYPE)
            }
            is PermissionDeniedError -> {
                attachmentsSection.dismissSaveAllDialog()
                reporter.reportPersistentError(R.string.error_file_loading)
            }
            is LoadingError -> {
                attachmentsSection.dismissSaveAllDialog()
                reporter.reportPersistentError(R.string.error_file_loading)
            }
            is FileForOpeningPrepared -> {
                attachmentsSection.dismissSaveAllDialog()
                webViewImageSection.saveImage(effect.uri)
                fileSharingDelegate.viewFileUri(effect.uri, IMAGE_MIME_TYPE)
            }
            is LoadingStarted -> {
                // Only progress is shown here. The dialog stays open until a later effect from
                // this interactor arrives.
                webViewImageSection.showDownloadProgress()
            }
            is FileLoaded -> {
                attachmentsSection.dismissSaveAllDialog()
                // A plain load saves the image without sharing or opening it.
                webViewImageSection.saveImage(effect.uri)
            }
        }
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod")
    fun initObservers() {
        fragment.collectOnFragmentLifecycle(viewModel.getCommonViewModel().headerInfoFlow, fragment::updateHeaderInfo)
        // A null invite state is skipped rather than clearing the plate.
        fragment.collectOnFragmentLifecycle(viewModel.getInvitePlateViewModel().state) { it?.let(calendarInviteDelegate::applyState) }
        // The address state value itself is unused. Any emission just makes the fragment rebuild
        // its promo menu.
        fragment.collectOnFragmentLifecycle(viewModel.getAddressesViewModel().state) { fragment.refreshPromoMenu() }

        fragment.collectOnFragmentLifecycle(viewModel.getCommonViewModel().eventFlow) {
            // Effects that carry data are matched with is. ShowShareError is matched by equality
            // as a single value.
            when (it) {
                is ShowActionDeniedAlert -> fragment.showActionDisabled()
                is ShowStoragePermissionDeniedMessage -> fragment.checkStoragePermission()
                is ShowChangeCategoryDialog -> platesDelegate.showChangeCategoryDialog(it.fromView)
                is ClearNotification -> fragment.clearNotificationIfCurrent(it.messageId)
                is Operation -> messageOperations.showOperationDialog(it.operation)
                is WebViewImage -> applyWebViewImageEffect(it.effect)
                is ShowPinnedMailInInboxMessage -> fragment.showPinnedInInboxNotice()
                is ShowGeckoWarning -> fragment.showGeckoSnackbar()
                is ShareMailLink -> navigationSection.shareText(it.link, fragment.headerInfo.subject, true)
                ShowShareError -> fragment.showShareError()
            }
        }
        // A null theme state is skipped, so the fragment keeps its current dark or light setting.
        fragment.collectOnFragmentLifecycle(viewModel.getMailThemeViewModel().state) {
            it?.let { state -> fragment.setMailThemeDark(state.isDarkThemeEnabled) }
        }

        fragment.collectOnFragmentLifecycle(viewModel.getToastViewModel().getEffects()) {
            when (it) {
                is ShowInfoMessage -> reporter.reportError(it.resId)
                // Fully qualified because the imported ShowStoragePermissionDeniedMessage is
                // CommonViewModel's effect. Both lead to the same permission check.
                ToastViewModel.Effect.ShowStoragePermissionDeniedMessage -> fragment.checkStoragePermission()
                is ShowLongPeriodInfoMessage -> reporter.reportPersistentFormattedError(it.resId, it.formatArg)
            }
        }

        fragment.collectOnFragmentLifecycle(viewModel.getNavigationViewModel().events) {
            // Effects written with a full name, such as ShowReminderDialog and NavigateToHome, are
            // single values matched by equality.
            when (it) {
                is OpenRedirectScreen -> fragment.startRedirect(it.header)
                is OpenNewEventScreen -> calendarCreateEventDelegate.createCalendarEvent(it.header, it.content)
                // Opens the coloured-label dialog through the labels section's own view model
                // rather than through navigation.
                ShowColoredTagDialog -> coloredLabelsSections.viewModel.openChangeDialog(true)
                is OpenMessagePrinter -> pdfPrintSection.printMessage(it.content)
                is OpenPdfSaver -> pdfPrintSection.saveMessageAsPdf(it.content)
                NavigationViewModel.Effect.ShowReminderDialog -> letterReminderDelegate.onMenuItemSelected()
                is OpenContactInfo -> navigationSection.openContact(it.contact)
                is OpenSearchEmail -> navigationSection.openSearchFrom(it.email)
                is OpenSendMessage -> navigationSection.composeEmailTo(it.email)
                NavigationViewModel.Effect.NavigateToHome -> navigationSection.cancelAndGoBack()
                is OpenImageViewer -> navigationSection.openImageViewer(it.url)
                is OpenLink -> navigationSection.openLink(it.content, it.url)
                is ShareLink -> navigationSection.shareText(it.url)
            }
        }

        // Plate mutations are passed through unchanged. platesDelegate decides how to apply each
        // one.
        fragment.collectOnFragmentLifecycle(viewModel.getLegacyPlatesViewModel().mutations) { platesDelegate.handleEffect(it) }

        fragment.collectOnFragmentLifecycle(viewModel.getPhishingViewModel().state) {
            // Visibility is read on each new phishing state. A change in isVisibleToUser alone does
            // not trigger a new render.
            phishingSection.render(it, fragment.isVisibleToUser)
        }
        // The event's value is ignored. Every phishing event opens the security link.
        fragment.collectOnFragmentLifecycle(viewModel.getPhishingViewModel().eventFlow) {
            fragment.openSecurityLink()
        }

        fragment.collectOnFragmentLifecycle(viewModel.screenshotViewModel.effects) {
            when (it) {
                // If the capture fails, the view model gets no ReadMailScreenshotReady event. The
                // failure is only recorded as a technical error in share analytics.
                GetReadMailScreenshotBitmap -> {
                    val bitmap = captureViewBitmap()
                    if (bitmap != null) {
                        viewModel.screenshotViewModel.handler(Event.ReadMailScreenshotReady(bitmap))
                    } else {
                        shareMailAnalytics.onTechError("bitmap_get_error")
                    }
                }
                is ScreenshotViewModel.Effect.ShowScreenshotPromo -> {
                    openScreenshotPromo(it.screenshotFilePath)
                }
            }
        }

        // Collected separately so content is applied only while RESUMED. flowWithLifecycle stops
        // the upstream below RESUMED and starts it again on resume. Because distinctUntilChanged
        // sits after it, a state equal to the last one applied is dropped when it is emitted again
        // after a resume.
        fragment.lifecycleScope.launch {
            viewModel.getCommonViewModel().contentState
                .flowWithLifecycle(fragment.lifecycle, Lifecycle.State.RESUMED)
                .filterNotNull()
                .distinctUntilChanged()
                .collect {
                    // Null states were filtered out above. Error restores the view and passes on
                    // whether a retry is possible, while AccessDenied only clears the content.
                    when (it) {
                        is CommonViewModel.LoadMessageContentState.Error -> {
                            fragment.clearContentAndRestore(it.isRetryPossible)
                        }
                        is CommonViewModel.LoadMessageContentState.AccessDenied -> {
                            fragment.clearContent()
                        }
                        is CommonViewModel.LoadMessageContentState.Loaded -> {
                            fragment.onMessageContentLoaded(it.content)
                        }
                        is CommonViewModel.LoadMessageContentState.InProgress -> {
                            // InProgress resets the fragment's loading state each time a distinct
                            // in-progress state arrives.
                            fragment.resetLoadingState()
                        }
                    }
                }
        }
    }

    /**
     * Supplies the view that captureViewBitmap draws. A null readLayoutView means there is nothing
     * to capture, and topOffset is the number of pixel rows cut from the top.
     */
    interface RootReadLayoutProvider {
        val readLayoutView: View?

        val topOffset: Int
    }

    companion object {
        /**
         * The same wildcard image type is used for both sharing and viewing, whatever the image's
         * actual format.
         */
        private const val IMAGE_MIME_TYPE = "image/*"
    }
}
