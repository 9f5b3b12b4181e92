/*
 * Connects a simple mail view fragment to its view model by subscribing to the view model's flows
 * and routing each value or effect to fragment UI methods or to the injected sections. The header,
 * common effects, theme, navigation and toast streams go through collectOnFragmentLifecycle, while
 * content state is collected by hand while the fragment is RESUMED. Web view image effects are
 * unwrapped from the common effect stream and handled in dispatchWebViewImageEffect. Each call to
 * initObservers registers a new set of collectors, so the fragment should call it once.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.card

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.my.mail.R
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.fragments.mailbox.MailViewReporter
import ru.pelraro.ui.fragments.mailbox.NavigationSection
import ru.pelraro.ui.fragments.mailbox.WebViewImageSection
import ru.pelraro.ui.fragments.mailbox.attach.AttachmentsSection
import ru.pelraro.ui.fragments.mailbox.attach.FileSharingDelegate
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.WebViewImageInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailSimpleViewViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.NavigationViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.ToastViewModel

/**
 * Keeps no state of its own; UI state stays in the fragment and view model, and this class only
 * forwards effects to the sections it is given.
 */
class MailSimpleViewDelegate(
    private val fragment: MailSimpleViewFragment,
    private val viewModel: MailSimpleViewViewModel,
    private val attachmentsSection: AttachmentsSection,
    private val navigationSection: NavigationSection,
    private val fileSharingDelegate: FileSharingDelegate,
    private val webViewImageSection: WebViewImageSection,
    private val reporter: MailViewReporter

) {

    /**
     * The with block makes the fragment the receiver, so collectOnFragmentLifecycle,
     * updateHeaderInfo, headerInfo and the switch methods below resolve against it.
     */
    fun initObservers(): Unit = with(fragment) {
        collectOnFragmentLifecycle(viewModel.commonViewModel.headerInfoFlow.filterNotNull(), ::updateHeaderInfo)
        observeContent(viewModel.commonViewModel.contentState)

        // Effects that fall through to Unit are ignored by this delegate; ShareMailLink reads
        // headerInfo.subject at the moment the event arrives, not when the link was made.
        collectOnFragmentLifecycle(viewModel.commonViewModel.eventFlow) {
            when (it) {
                is CommonViewModel.Effect.Operation,
                is CommonViewModel.Effect.ClearNotification,
                is CommonViewModel.Effect.ShowGeckoWarning,
                is CommonViewModel.Effect.ShowChangeCategoryDialog,
                is CommonViewModel.Effect.ShowActionDeniedAlert,
                is CommonViewModel.Effect.ShowPinnedMailInInboxMessage -> Unit

                is CommonViewModel.Effect.WebViewImage -> dispatchWebViewImageEffect(it.effect)
                is CommonViewModel.Effect.ShowStoragePermissionDeniedMessage -> showStoragePermissionToast()
                is CommonViewModel.Effect.ShareMailLink -> navigationSection.shareText(
                    it.link,
                    headerInfo.subject,
                    true
                )

                // Matched by equality rather than with is, so this effect carries no data, and it
                // is reported with reportInfo, not as an error.
                CommonViewModel.Effect.ShowShareError -> reporter.reportInfo(R.string.share_mail_error)
            }
        }
        // Only non-null theme states reach setDarkThemeEnabled, so the theme is left unchanged
        // until the first state is published.
        collectOnFragmentLifecycle(viewModel.mailThemeViewModel.state.filterNotNull()) {
            setDarkThemeEnabled(it.isDarkThemeEnabled)
        }
        observeNavigation(viewModel.navigationViewModel.events)

        // Plain info messages go to reportError and long-period ones to the persistent formatted
        // variant, which also receives the format argument.
        collectOnFragmentLifecycle(viewModel.toastViewModel.getEffects()) {
            when (it) {
                is ToastViewModel.Effect.ShowInfoMessage -> reporter.reportError(it.resId)
                is ToastViewModel.Effect.ShowLongPeriodInfoMessage -> reporter.reportPersistentFormattedError(
                    it.resId,
                    it.formatArg
                )

                // Shares showStoragePermissionToast with the common effect of the same name, so
                // both streams give the same toast.
                ToastViewModel.Effect.ShowStoragePermissionDeniedMessage -> showStoragePermissionToast()
            }
        }
    }

    private fun MailSimpleViewFragment.observeContent(contentState: StateFlow<CommonViewModel.LoadMessageContentState?>) {
        // flowWithLifecycle restarts collection on each resume, and the StateFlow then replays its
        // current value; because distinctUntilChanged sits downstream, for example Loaded(A)
        // followed by a pause, a resume and Loaded(A) again renders only once. The job is launched
        // in the fragment's lifecycleScope.
        contentState.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED).filterNotNull().distinctUntilChanged()
            .onEach {
                when (it) {
                    is CommonViewModel.LoadMessageContentState.Error -> switchToMessageLoadingErrorState()
                    is CommonViewModel.LoadMessageContentState.AccessDenied -> switchToAccessDeniedState()
                    is CommonViewModel.LoadMessageContentState.Loaded -> switchToMessageLoadingSuccessState(it.content)
                    is CommonViewModel.LoadMessageContentState.InProgress -> switchToMessageLoadingState()
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Routes navigation effects to navigationSection, and effects mapped to Unit do nothing on
     * this screen.
     */
    private fun MailSimpleViewFragment.observeNavigation(effect: MutableEventFlow<out NavigationViewModel.Effect>) =
        collectOnFragmentLifecycle(effect) {
            when (it) {
                is NavigationViewModel.Effect.OpenRedirectScreen,
                is NavigationViewModel.Effect.OpenNewEventScreen,
                is NavigationViewModel.Effect.OpenMessagePrinter,
                is NavigationViewModel.Effect.OpenPdfSaver,
                is NavigationViewModel.Effect.ShowReminderDialog,
                is NavigationViewModel.Effect.ShowColoredTagDialog -> Unit

                is NavigationViewModel.Effect.OpenContactInfo -> navigationSection.openContact(it.contact)
                is NavigationViewModel.Effect.OpenSearchEmail -> navigationSection.openSearchFrom(it.email)
                is NavigationViewModel.Effect.OpenSendMessage -> navigationSection.composeEmailTo(it.email)
                // NavigateToHome leaves the screen through cancelAndGoBack, not through a separate
                // home route.
                NavigationViewModel.Effect.NavigateToHome -> navigationSection.cancelAndGoBack()
                is NavigationViewModel.Effect.OpenImageViewer -> navigationSection.openImageViewer(it.url)
                is NavigationViewModel.Effect.OpenLink -> navigationSection.openLink(it.content, it.url)
                is NavigationViewModel.Effect.ShareLink -> navigationSection.shareText(it.url)
            }
        }

    /**
     * Every outcome except LoadingStarted first dismisses the save-all dialog; loading errors and
     * permission denial both show the same persistent file loading error.
     */
    private fun dispatchWebViewImageEffect(it: WebViewImageInteractor.Effect) {
        when (it) {
            is WebViewImageInteractor.Effect.LoadingError -> {
                attachmentsSection.dismissSaveAllDialog()
                reporter.reportPersistentError(R.string.error_file_loading)
            }

            is WebViewImageInteractor.Effect.LoadingStarted -> webViewImageSection.showDownloadProgress()
            is WebViewImageInteractor.Effect.FileForOpeningPrepared -> {
                attachmentsSection.dismissSaveAllDialog()
                // The image is passed to saveImage before it is opened in an external viewer with
                // the wildcard image MIME type.
                webViewImageSection.saveImage(it.uri)
                fileSharingDelegate.viewFileUri(it.uri, "image/*")
            }

            is WebViewImageInteractor.Effect.FileForSharingPrepared -> {
                attachmentsSection.dismissSaveAllDialog()
                webViewImageSection.saveImage(it.uri)
                // Like the opening case, but the prepared URI is handed to the share flow instead
                // of a viewer.
                fileSharingDelegate.shareFileUri(it.uri, "image/*")
            }

            is WebViewImageInteractor.Effect.FileLoaded -> {
                attachmentsSection.dismissSaveAllDialog()
                // A plain load only saves the image and opens nothing externally.
                webViewImageSection.saveImage(it.uri)
            }

            is WebViewImageInteractor.Effect.PermissionDeniedError -> {
                attachmentsSection.dismissSaveAllDialog()
                reporter.reportPersistentError(R.string.error_file_loading)
            }
        }
    }
}
