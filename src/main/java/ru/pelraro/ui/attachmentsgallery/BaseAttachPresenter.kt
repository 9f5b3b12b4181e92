/*
 * Drives the screen for a single attachment. On onCreate it restores saved state, subscribes to
 * the interactor's event and state channels, and picks a load strategy. Events become view
 * messages or analytics calls, and states become view updates; a Ready state records the loaded
 * file and its length. The chosen strategy depends on whether the attach is empty and on the
 * connection quality, and its retry callback only fires through retryIfAllowed. The loaded file,
 * content length and manual-cancel flag are written in onSaveState and read back before
 * subscribing, so the restored flag already applies to the first strategy callbacks.
 */
package ru.pelraro.ui.attachmentsgallery

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import com.my.mail.R
import java.io.File
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.entities.Attach
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.portal.Features
import ru.pelraro.portal.features.CloudFolderChooserFeature
import ru.pelraro.util.FacebookAge
import ru.pelraro.utils.FileUtils
import ru.pelraro.utils.StringResolver

/**
 * Open so subclasses can supply their own view and override onStateChanged and onAttachLoaded.
 */
internal open class BaseAttachPresenter(
    protected open val view: AttachPresenter.View,
    private val interactor: AttachInteractor,
    protected val analytics: MailAppAnalytics,
    private val mailId: String,
    private val from: String,
    attachHolder: AttachHolder,
    private val connectionStateProvider: ConnectionStateProvider,
    configurationRepository: ConfigurationRepository,
    protected val stringResolver: StringResolver,
) : AttachPresenter {

    private val configRepository = configurationRepository

    /**
     * Stays null until initLoadAttachStrategy assigns it, and for a non-empty attach that happens
     * only when connectionStateProvider calls back; until then the safe calls on it do nothing.
     */
    private var loadStrategy: LoadAttachStrategy? = null
    /**
     * While true, automatic retries from the load strategies are suppressed. onCancelClick sets it, and
     * it survives state save and restore.
     */
    private var cancelledManually = false
    /**
     * Set only by onAttachLoaded or restoreState; subclasses can read it but not assign it.
     */
    protected var loadedFile: File? = null
        private set
    protected val attachInfo: AttachInformation = attachHolder.getAttach()
    /**
     * Stays 0 until a load finishes or state is restored; isDownloadComplete checks it together
     * with loadedFile.
     */
    private var contentLength: Long = 0

    private fun showSavedInFolder(event: AttachInteractor.Event.SavedToPath) {
        view.showMessage(stringResolver.format(R.string.file_saved_in_folder, event.path))
    }

    private fun subscribeToInteractor() {
        interactor.eventChannel.observe { event ->
            when (event) {
                is AttachInteractor.Event.ErrorNotFound -> view.showRetryButton()
                is AttachInteractor.Event.SavedToDownload -> view.showTextRes(R.string.file_saved_to_downloads)
                is AttachInteractor.Event.SavedToUri -> view.showTextRes(R.string.file_saved_successfully)
                is AttachInteractor.Event.ErrorWhileSaving -> showSaveError()
                is AttachInteractor.Event.ErrorWhileSavingToPath -> showLoadError(event)
                is AttachInteractor.Event.SavedToPath -> showSavedInFolder(event)
                is AttachInteractor.Event.ProgressUpdate -> view.showDownloadProgress(event.progress, event.totalSize)
                is AttachInteractor.Event.Open -> handleOpenEvent(event)
                is AttachInteractor.Event.Share -> handleShareEvent(event)
                AttachInteractor.Event.SaveAs -> view.showEmptyState()
                AttachInteractor.Event.NoInternetConnection -> showInternetRestored()
            }
        }

        // The state observer is registered before the strategy is created, and onCreating runs
        // only if a strategy is already assigned at this point. DontLoadAttachStrategy always is;
        // a connection-based strategy is assigned only if observeConnection has called back
        // synchronously.
        interactor.stateChannel.observe { onStateChanged(it) }
        initLoadAttachStrategy()
        loadStrategy?.onCreating()
    }

    private fun showSaveError() {
        view.showTextRes(R.string.error_file_saving)
    }

    private fun showLoadError(event: AttachInteractor.Event.ErrorWhileSavingToPath) {
        view.showMessage(stringResolver.format(R.string.error_file_loading_with_description, event.path))
    }

    private fun showInternetRestored() {
        view.showTextRes(R.string.mapp_restore_inet)
    }

    private fun setLowSignalStrategy() {
        loadStrategy = LoadOnLowPerformanceDevice(mailId, attachInfo) { retryIfAllowed() }
    }

    private fun retryIfAllowed() {
        if (canAutoRetry()) {
            retryDownload()
        }
    }

    private fun initLoadAttachStrategy() {
        // An empty attach is logged to analytics and gets a strategy whose only callback hides
        // loading; the return skips connection observation entirely.
        if (attachInfo.isEmpty()) {
            analytics.onEmptyAttachOpened(mailId, attachInfo.getFullName(), attachInfo.getContentType())
            loadStrategy = DontLoadAttachStrategy(mailId, attachInfo) { view.hideLoading() }
            return
        }
        // A good connection lets the device decide between strategies, while a poor one always
        // selects the low-performance strategy.
        connectionStateProvider.observeConnection(::setHighOrLowStrategy) {
            setLowSignalStrategy()
        }
    }

    private fun setHighOrLowStrategy() {
        // Devices of year class 2013 or older get the low-performance strategy
        loadStrategy = if (FacebookAge.getAge() <= 2013) {
            LoadOnLowPerformanceDevice(mailId, attachInfo) { retryIfAllowed() }
        } else {
            LoadOnHighPerformanceDevice(mailId, attachInfo) { retryIfAllowed() }
        }
    }

    override fun onAttachResult(data: Intent) {
        // The safe cast yields null when the feature is absent, and trySaveToCloudPath then treats
        // the null as "no folder chosen".
        val cloudFolderFeature = Features.findFeature(CloudFolderChooserFeature::class.java) as? CloudFolderChooserFeature
        trySaveToCloudPath(cloudFolderFeature?.parseFolder(data))
    }

    override fun onUriSelected(uri: Uri) {
        analytics.messageAttachAction("Save")
        interactor.saveToUri(uri)
    }

    override fun onCreate(savedState: Bundle?) {
        // Restoring first matters because subscribeToInteractor may start a strategy whose retries
        // read cancelledManually.
        savedState?.let {
            restoreState(it)
        }
        subscribeToInteractor()
    }

    override fun onCancelClick() {
        // Automatic retries stay blocked until onRetryClick clears this flag.
        cancelledManually = true
        interactor.dismiss()
    }

    override fun onOpenButtonClick() {
        interactor.open()
    }

    override fun handleIntent(data: Intent) {
        view.apply {
            // A missing "retry" extra defaults to false, so the retry button stays visible.
            if (data.getBooleanExtra("retry", false)) {
                hideRetryButton()
            }
        }
    }

    override fun prepareMenu(menu: Menu) {
        view.updateMenu(menu, isDownloadComplete())
    }

    override fun onRequestPermissionClick() {
        interactor.requestPermission()
    }

    override fun onFolderPicked(folderPath: String) {
        trySaveToCloudPath(folderPath)
    }

    private fun trySaveToCloudPath(path: String?) {
        // Only an Attach can be saved to the cloud; for one, a null path prompts for a folder
        // instead of showing a path.
        if (attachInfo is Attach) {
            if (path != null) {
                view.showFolderPath(path)
            } else {
                view.showMessageRes(R.string.cloud_folder_to_save)
            }
        } else {
            view.showTextRes(R.string.save_to_cloud_unsupported_attachments_one)
        }
    }

    override fun refreshAttaches() {
        interactor.saveFile()
        analytics.messageAttachAction("SaveAs")
    }

    override fun openFile(path: String) {
        analytics.messageAttachAction("Save")
        interactor.saveToPath(path)
    }

    override fun canSaveAll() = interactor.isPermissionGranted

    override fun loadAttaches() {
        analytics.messageAttachAction("SaveToCloud")
        val cloudFolderFeature = Features.findFeature(CloudFolderChooserFeature::class.java) as? CloudFolderChooserFeature
        // The chooser opens only when the feature is registered and the configuration enables it;
        // otherwise the flow falls back to the null-path branch.
        val saveFolderChooserEnabled = configRepository.getConfiguration().cloudConfig.isSaveFolderChooserEnabled
        if (cloudFolderFeature != null && saveFolderChooserEnabled) {
            view.openCloudFolderChooser(cloudFolderFeature)
        } else {
            trySaveToCloudPath(null)
        }
    }

    override fun onAttachVisible() {
        loadStrategy?.onVisible()
    }

    override fun hasEmptyAttaches(): Boolean = attachInfo is Attach

    protected fun isDownloadComplete(): Boolean {
        return FileUtils.isFileComplete(loadedFile, contentLength)
    }

    private fun handleShareEvent(event: AttachInteractor.Event.Share) {
        analytics.sharingProviderAction()
        view.openLocalFile(event.file)
    }

    protected open fun onAttachLoaded(loadedFile: File, contentLength: Long) {
        // The fields are stored before the view calls, so any isDownloadComplete check made from
        // them sees the new file and length.
        this.loadedFile = loadedFile
        this.contentLength = contentLength
        view.openCloudFile(loadedFile, configRepository.getConfiguration().cloudConfig)
        view.showNoAttachesState()
    }

    private fun handleOpenEvent(event: AttachInteractor.Event.Open) {
        // withChoice selects showLoadedFile; otherwise showSavedFile is used. Both branches log
        // the same analytics action.
        if (event.withChoice) {
            view.showLoadedFile(event.file)
        } else {
            view.showSavedFile(event.file)
        }
        analytics.messageAttachAction("OpenExternal")
    }

    private fun requestRetry() {
        interactor.share()
    }

    private fun retryDownload() {
        // Manual and automatic retries both end here, and both delegate to interactor.share()
        // through requestRetry.
        requestRetry()
    }

    protected open fun onStateChanged(state: AttachInteractor.State) {
        when (state) {
            is AttachInteractor.State.Ready -> handleReadyAttach(state.attach)
            is AttachInteractor.State.Loading -> view.showSaveDialog()
            AttachInteractor.State.Empty -> view.hideLoading()
            AttachInteractor.State.Error -> view.showFileSaved(isDownloadComplete())
            AttachInteractor.State.NeedPermission -> view.showContent()
        }
    }

    private fun handleReadyAttach(result: AttachRequest.Result) {
        onAttachLoaded(result.loadFile, result.contentLength)
    }

    override fun onSaveState(bundle: Bundle) {
        bundle.apply {
            // The file goes in as a Serializable, which restoreState reads back with a safe cast.
            putSerializable(BUNDLE_ATTACH_SUCCESS_DOWNLOAD, loadedFile)
            putLong(BUNDLE_ATTACH_CONTENT_LENGTH, contentLength)
            putBoolean(BUNDLE_CANCELLED_MANUALLY, cancelledManually)
        }
    }

    private fun restoreState(savedState: Bundle) {
        // A missing or non-File value gives null, a missing length gives 0 and a missing flag
        // gives false, so a bundle without these keys leaves the presenter as if nothing had
        // loaded.
        loadedFile = savedState.getSerializable(BUNDLE_ATTACH_SUCCESS_DOWNLOAD) as? File
        contentLength = savedState.getLong(BUNDLE_ATTACH_CONTENT_LENGTH)
        cancelledManually = savedState.getBoolean(BUNDLE_CANCELLED_MANUALLY, false)
    }

    override fun onRetryClick() {
        // A manual retry re-enables automatic retries and runs without the canAutoRetry check.
        cancelledManually = false
        retryDownload()
    }

    override fun onAttachClick() {
        interactor.cancel()
        analytics.messageAttachAction("Share")
    }

    override fun onAttachLongClick() {
        interactor.delete()
        analytics.messageAttachAction("Save")
    }

    override fun onOpenMenuClick() {
        interactor.retry()
    }

    private fun canAutoRetry(): Boolean {
        // For example, after onCancelClick this is false even with a connection, and without a
        // connection it is false even if never cancelled.
        return !cancelledManually && hasConnection()
    }

    private fun hasConnection(): Boolean {
        return connectionStateProvider.isConnected()
    }

    companion object {
        /**
         * These keys are shared by onSaveState and restoreState and must stay identical in both.
         */
        private const val BUNDLE_ATTACH_SUCCESS_DOWNLOAD = "bundle_attach_success_download"
        private const val BUNDLE_ATTACH_CONTENT_LENGTH = "bundle_attach_content_length"
        private const val BUNDLE_CANCELLED_MANUALLY = "bundle_cancelled_manually"
    }
}
