/*
 * Shows one mail message from a HeaderInfo passed in the fragment's arguments. It builds a header
 * view and a set of section objects around the child view models of MailSimpleViewViewModel, then
 * forwards lifecycle calls to the content section. Setup runs in a fixed order: onAttach creates
 * the reporter, onCreate sets the logger and header and starts the interactor, and
 * createContentView wires the sections, which need those fields. Message load callbacks become
 * CommonViewModel events, and the switchTo methods change what the content section shows.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.card

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.viewModels

import com.my.mail.R

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.dependencies.ImageModuleFragmentEntryPoint
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.logic.navigation.Navigator
import ru.pelraro.march.viewmodel.viewModelObtainer
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.clicker.ClickerWarningSharedPreferencesStorageImpl
import ru.pelraro.ui.dialogs.WebViewMenu
import ru.pelraro.ui.fragments.mailbox.AccessDeniedSection
import ru.pelraro.ui.fragments.mailbox.AddressesSection
import ru.pelraro.ui.fragments.mailbox.AppendingQueryParamsProcessor
import ru.pelraro.ui.fragments.mailbox.FragmentWarningDialogController
import ru.pelraro.ui.fragments.mailbox.GetMessageEventCallback
import ru.pelraro.ui.fragments.mailbox.MailContentDivider
import ru.pelraro.ui.fragments.mailbox.MailContentSection
import ru.pelraro.ui.fragments.mailbox.MailViewReporter
import ru.pelraro.ui.fragments.mailbox.MessageInfoSection
import ru.pelraro.ui.fragments.mailbox.NavigationSection
import ru.pelraro.ui.fragments.mailbox.ProgressSection
import ru.pelraro.ui.fragments.mailbox.RetrySection
import ru.pelraro.ui.fragments.mailbox.SaveToCloudSection
import ru.pelraro.ui.fragments.mailbox.ShowImageSection
import ru.pelraro.ui.fragments.mailbox.SnackbarDelegate
import ru.pelraro.ui.fragments.mailbox.TransitionDetachableFactory
import ru.pelraro.ui.fragments.mailbox.WebViewImageSection
import ru.pelraro.ui.fragments.mailbox.attach.AttachmentsSection
import ru.pelraro.ui.fragments.mailbox.attach.FileSharingDelegate
import ru.pelraro.ui.fragments.mailbox.mailview.FragmentActionController
import ru.pelraro.ui.fragments.mailbox.mailview.MessageContentEvent
import ru.pelraro.ui.fragments.mailbox.mailview.clicker.MailClickerAnalytics
import ru.pelraro.ui.fragments.mailbox.mailview.clicker.UrlOpener
import ru.pelraro.ui.fragments.mailbox.mailview.ui.ClipboardSection
import ru.pelraro.ui.fragments.mailbox.mailview.ui.FileBrowserSection
import ru.pelraro.ui.fragments.mailbox.mailview.ui.MessageLoadErrorSection
import ru.pelraro.ui.fragments.mailbox.mailview.ui.WebViewContextMenuSection
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.CommonViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailSimpleViewViewModel
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.MailThemeViewModel
import ru.pelraro.util.DarkThemeUtils
import ru.pelraro.util.log.Logger
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.Locator

@AndroidEntryPoint
class MailSimpleViewFragment : Hilt_MailSimpleViewFragment(), GetMessageEventCallback {

    /**
     * Each section gets its own child view model from this one instance, which viewModels() scopes
     * to the fragment.
     */
    private val viewModel by viewModels<MailSimpleViewViewModel>()
    /**
     * Looked up again on every read through the application context; requireContext() throws if
     * the fragment is not attached.
     */
    private val configuration: Configuration
        get() = ConfigurationRepository.from(requireContext().applicationContext).configuration
    /**
     * Set in onCreate from the arguments and replaced by updateHeaderInfo; onResume, onDestroyView
     * and the success state read its mailMessageId or folderId.
     */
    lateinit var headerInfo: HeaderInfo
    private lateinit var headerView: ViewGroup
    private lateinit var mailContentSection: MailContentSection
    private lateinit var attachmentsSection: AttachmentsSection
    private lateinit var messageInfoSection: MessageInfoSection
    private lateinit var saveToCloudSection: SaveToCloudSection
    private lateinit var fileBrowserSection: FileBrowserSection
    private lateinit var webViewContextMenuSection: WebViewContextMenuSection
    private lateinit var mailReporter: MailViewReporter
    private val divider = MailContentDivider()

    companion object {
        // Stores the header as a Parcelable under EXTRA_MAIL_HEADER_INFO, the same key onCreate
        // reads it back with.
        fun newInstance(mailHeaderInfo: HeaderInfo): MailSimpleViewFragment {
            return MailSimpleViewFragment().apply {
                val bundle = Bundle()
                bundle.putParcelable(EXTRA_MAIL_HEADER_INFO, mailHeaderInfo)
                arguments = bundle
            }
        }

        private const val EXTRA_MAIL_HEADER_INFO = "extra_mail_header_info"

        private const val VISIBILITY_GONE = View.GONE
    }

    /**
     * Created from appLogger in onCreate and passed to MessageInfoSection and
     * MessageLoadErrorSection, so createContentView must run after onCreate.
     */
    private lateinit var logger: Logger

    @Inject
    lateinit var appLogger: Logger

    @Inject
    lateinit var appReporter: AppReporter

    @Inject
    lateinit var imageLoaderRepository: ImageLoaderRepository

    override fun onRequestResult(requestCode: RequestCode, resultCode: Int, data: Intent?) {
        super.onRequestResult(requestCode, resultCode, data)
        // The save-to-cloud section receives every result, whatever its request or result code.
        saveToCloudSection.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for the context menu request reaches the web view menu section;
        // other codes stop after the save-to-cloud section.
        if (resultCode == Activity.RESULT_OK && requestCode === RequestCode.CONTEXT_MENU) {
            val clickedItem = WebViewMenu.getClickedItem(data)
            webViewContextMenuSection.onMenuItemSelected(clickedItem)
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, saveInstanceState: Bundle?): View {
        val contentView = inflater.inflate(R.layout.mailsimpleview_message_container, container, false)
        // Inflated without a parent, so the root's layout_ attributes are not applied; it is then
        // set as the header of the message container.
        headerView = inflater.inflate(R.layout.mailsimpleview_header, null) as ViewGroup
        // Built first because later sections take its message container and its viewer.
        mailContentSection = MailContentSection(
            this,
            contentView,
            viewModel.messageBodyViewModel,
            configuration,
            null,
            ImageModuleFragmentEntryPoint.provideWebViewInlineImageDownloader(this),
            appLogger.createLogger("MailContent"),
            false
        ).also {
            it.getMessageContainer().setHeader(headerView)
        }
        ProgressSection(
            fragment = this,
            rootView = headerView,
            contentPlaceholder = mailContentSection.getMessageContainer().contentPlaceholder,
            viewModel = viewModel.progressViewModel
        )
        messageInfoSection = MessageInfoSection(
            fragment = this,
            rootView = headerView,
            viewModel = viewModel.messageInfoViewModel,
            viewPagerInfoProvider = object : MessageInfoSection.ViewPagerInfoProvider {
                // Always false, so the section never sees a scrolling pager from this screen.
                override fun isPagerScrolling(): Boolean {
                    return false
                }
            },
            logger = logger
        )
        // isSpecialFolder is computed once from the header set in onCreate; a later
        // updateHeaderInfo call does not change it.
        AddressesSection(
            fragment = this,
            infoPane = headerView.findViewById<LinearLayout>(R.id.from_to_layout),
            isSpecialFolder = isSpecialFolder(headerInfo),
            imageLoaderRepository = imageLoaderRepository,
            viewModel = viewModel.addressesViewModel,
            listener = object : AddressesSection.Listener {
                // Redraws the message viewer when details are requested; the safe call skips this
                // when there is no viewer.
                override fun onDetailsRequested() {
                    mailContentSection.getMessageViewer()?.invalidate()
                }
            }
        )
        RetrySection(
            fragment = this,
            headerView = headerView,
            viewModel = viewModel.retryPlateViewModel
        )
        // The same delegate instance goes to both AttachmentsSection and MailSimpleViewDelegate.
        val sharingDelegate = FileSharingDelegate(this, appLogger.createLogger("FileSharingDelegate"))
        // Needs mailReporter from onAttach; the lateinit field throws if it is read before being
        // set.
        attachmentsSection = AttachmentsSection(
            this,
            headerView,
            viewModel.attachmentsViewModel,
            sharingDelegate,
            divider,
            mailReporter,
            viewModelObtainer(),
            appLogger.createLogger("Attachments")
        ).apply {
            // Hands the attachments gallery container to the message container through
            // addViewToProceedClicks.
            mailContentSection.getMessageContainer().addViewToProceedClicks(getGalleryContainer())
        }
        ClipboardSection(this, viewModel.clipboardViewModel)
        MessageLoadErrorSection(this, presenterFactory, viewModel.messageLoadErrorViewModel, logger)
        // The flag is true when the fragment is being recreated from saved state.
        ShowImageSection(this, saveInstanceState != null, headerView, viewModel.showImagesViewModel)
        AccessDeniedSection(this, headerView, viewModel.accessDenyViewModel)
        // The !! throws a NullPointerException if the message viewer is still null at this point.
        webViewContextMenuSection = WebViewContextMenuSection(this, mailContentSection.getMessageViewer()!!, viewModel.contextMenuViewModel)
        saveToCloudSection = SaveToCloudSection(this, SnackbarDelegate(this), appReporter, viewModel.saveToCloudViewModel)
        fileBrowserSection = FileBrowserSection(this, viewModel.fileBrowserViewModel)
        // UrlOpener gets the LETTER location, a warning store keyed by
        // clickerSettings.dontAskWarningKey, and action and dialog controllers bound to this
        // fragment.
        val navigationSection = NavigationSection(
            this,
            UrlOpener(
                config = configuration,
                location = AppendingQueryParamsProcessor.LocationContext.LETTER,
                warningStorage = ClickerWarningSharedPreferencesStorageImpl.create(
                    requireContext(),
                    configuration.clickerSettings.dontAskWarningKey
                ),
                analytics = MailClickerAnalytics(MailAppDependencies.analytics(requireContext().applicationContext)),
                actionController = FragmentActionController(this),
                navigator = Locator.locate(requireContext(), Navigator::class.java),
                warningDialogController = FragmentWarningDialogController(this)
            )
        )
        // Called after every section above exists, so the delegate receives the stored attachments
        // section, the navigation section and the shared sharing delegate.
        MailSimpleViewDelegate(
            fragment = this,
            viewModel = viewModel,
            attachmentsSection = attachmentsSection,
            navigationSection = navigationSection,
            fileSharingDelegate = sharingDelegate,
            webViewImageSection = WebViewImageSection(this, mailReporter),
            reporter = mailReporter
        ).initObservers()
        // Only the container view is returned; the header sits inside it through setHeader.
        return contentView
    }

    /**
     * Reads mailContentSection, so a call made before the view is built throws an
     * UninitializedPropertyAccessException.
     */
    fun setDarkThemeEnabled(enabled: Boolean) {
        mailContentSection.setDarkTheme(enabled)
    }

    // 500000 is the id of the folder that gets special handling in the addresses section
    private fun isSpecialFolder(headerInfo: HeaderInfo?): Boolean {
        // For example, a null header gives false, folderId 500000L gives true and 499999L gives
        // false.
        return headerInfo != null && headerInfo.folderId == 500000L
    }

    private fun initDefaultDarkTheme() {
        val context = requireContext()
        val isDark = DarkThemeUtils.isNightModeActive(context)
        viewModel.mailThemeViewModel.eventHandler(MailThemeViewModel.Event.DefaultDarkThemeInitialized(isDark))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created here because createContentView passes it to AttachmentsSection and
        // WebViewImageSection.
        mailReporter = MailViewReporter(requireContext().applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logger = appLogger.createLogger("MailSimpleViewFragment")
        // Runs before the argument check, so the theme event is sent even when no header was
        // passed.
        initDefaultDarkTheme()
        // With no header in the arguments, the method returns here: the interactor call and both
        // events are skipped, and headerInfo stays unset.
        val header = arguments?.getParcelable<HeaderInfo>(EXTRA_MAIL_HEADER_INFO) ?: return
        headerInfo = header
        viewModel.invokeInteractor(findInteractorAccessor(requireActivity()))
        // FragmentBecameVisible is sent before MailHeaderLoaded, and both carry the same header.
        viewModel.commonViewModel.handler(CommonViewModel.Event.FragmentBecameVisible(header.mailMessageId))
        viewModel.commonViewModel.handler(CommonViewModel.Event.MailHeaderLoaded(header))
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        webViewContextMenuSection.onViewContextMenu(v)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mailContentSection.onDestroyView()
        // Sends the id of the current header, which may have been set by updateHeaderInfo.
        viewModel.commonViewModel.handler(CommonViewModel.Event.ViewDestroyed(headerInfo.mailMessageId))
    }

    override fun onPause() {
        super.onPause()
        mailContentSection.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The view model hears about the resume before the content section resumes.
        viewModel.commonViewModel.handler(CommonViewModel.Event.FragmentResumed(headerInfo.mailMessageId))
        mailContentSection.onResume()
    }

    override fun onStart() {
        super.onStart()
        mailContentSection.onShown()
    }

    override fun onStop() {
        super.onStop()
        mailContentSection.onHidden()
        messageInfoSection.dismissPopup()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tells the view model whether the content section already had its content loaded when the
        // view was created.
        viewModel.commonViewModel.handler(CommonViewModel.Event.ViewCreated(mailContentSection.isContentLoaded()))
    }

    fun updateHeaderInfo(headerInfo: HeaderInfo) {
        // Only the field changes; sections built earlier keep any values they took from the old
        // header.
        this.headerInfo = headerInfo
    }

    fun showStoragePermissionToast() {
        // The toast appears only when the write permission cannot be requested for the current
        // activity; otherwise nothing is shown.
        if (Permission.WRITE_EXTERNAL_STORAGE.cannotBeRequested(activity)) {
            Toast.makeText(context, getString(R.string.permission_external_storage_attach), Toast.LENGTH_SHORT).show()
        }
    }

    fun switchToAccessDeniedState() {
        logger.d("switchToAccessDeniedState")
        // The safe call does nothing when the viewer is null.
        mailContentSection.getMessageViewer()
            ?.setVisibility(VISIBILITY_GONE)
    }

    fun switchToMessageLoadingErrorState() {
        logger.d("switchToMessageLoadingErrorState")
        // Hides the viewer the same way as the access denied state; only the log text differs.
        mailContentSection.getMessageViewer()
            ?.setVisibility(VISIBILITY_GONE)
    }

    fun switchToMessageLoadingState() {
        // Only logs; the views are left unchanged.
        logger.d("switchToMessageLoadingState")
    }

    fun switchToMessageLoadingSuccessState(messageContent: MailMessageContent) {
        logger.d("switchToMessageLoadingSuccessState")
        // Steps run in this order: show the content, update the state with true and the header's
        // folderId, clear the attachments gallery, then ask the view model to refresh the message
        // info.
        mailContentSection.showContent(messageContent)
        mailContentSection.updateState(true, headerInfo.folderId)
        attachmentsSection.clearSafeGallery()
        viewModel.refreshMessageInfo()
    }

    override fun onMessageLoadStarted() {
        // Each GetMessageEventCallback method wraps its outcome in a MessageContentPrefetching
        // event, so start, error, success and access denied all reach the view model on one path.
        viewModel.commonViewModel.handler(CommonViewModel.Event.MessageContentPrefetching(MessageContentEvent.LoadingStarted))
    }

    override fun onMessageLoadError(isRetryPossible: Boolean) {
        viewModel.commonViewModel.handler(CommonViewModel.Event.MessageContentPrefetching(MessageContentEvent.Error(isRetryPossible)))
    }

    override fun onMessageLoaded(content: MailMessageContent) {
        viewModel.commonViewModel.handler(CommonViewModel.Event.MessageContentPrefetching(MessageContentEvent.LoadedSuccessfully(content)))
    }

    override fun onFolderAccessDenied() {
        viewModel.commonViewModel.handler(CommonViewModel.Event.MessageContentPrefetching(MessageContentEvent.FolderAccessDenied))
    }

    override fun createTransitionDetachableFactory(): TransitionDetachableFactory<*> {
        // Built with the fragment's context, which is null while the fragment is not attached.
        return TransitionDetachableFactory.MailViewFactory<Any>(context)
    }
}
