/*
 * Downloads one mail attachment and then opens, saves, copies or shares the local file, reporting
 * progress through a state channel and an event channel. A load starts in share or
 * requestPermission, passes through interactorAccessor.runWithAccess and then dataManager, and
 * ends in the DataManager.LoadAttachListener callbacks of this class. onAttachHeadersLoaded is the
 * only place that stores loadResult. Each file action goes through withLoadedFile, which requires
 * storage permission and a complete file first. loadCancelable marks a running download, and
 * loadingInProgress marks a pending access check.
 */
package ru.pelraro.ui.attachmentsgallery

import android.net.Uri
import com.my.mail.R
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.data.cmd.AttachRequest
import ru.pelraro.data.cmd.server.AttachesDownloadCmd
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.kaspersky.AttachStatus
import ru.pelraro.logic.kaspersky.AttachStatusManager
import ru.pelraro.mailbox.cmd.Cancelable
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.FileUtils
import ru.pelraro.utils.NetworkUtils
import java.io.File

open class BaseAttachInteractor(
    protected val dataManager: DataManager,
    private val permissionManager: PermissionManager,
    private val attach: AttachInformation,
    private val from: String,
    private val mailId: String,
    private val directoryRepository: DirectoryRepository,
    private val imageLoaderRepository: ImageLoaderRepository,
    logger: Logger,
    private val interactorAccessor: InteractorAccessor,
    private val folderId: Long,
    private val attachStatusManager: AttachStatusManager,
    private val hasPlate: Boolean,
    private val safePlateExcludeFolderIds: List<@JvmSuppressWildcards Long>
) : Interactor(), AttachInteractor, DataManager.LoadAttachListener {

    override val stateChannel: DataChannel<AttachInteractor.State> = stateChannel()
    override val eventChannel: DataChannel<AttachInteractor.Event> = createEventChannel()

    private val logger = logger.createLogger("BaseAttachInteractor")

    /**
     * Set only when a loaded file passes the size check. A failed reload keeps the previous value.
     */
    private var loadResult: AttachRequest.Result? = null
    /**
     * True from loadAttach until runWithAccess calls one of its callbacks. It stops startLoading
     * from starting a second access request meanwhile.
     */
    private var loadingInProgress = false
    /**
     * Non-null while a download runs. Progress events are dropped once cancelLoading clears it.
     */
    private var loadCancelable: Cancelable? = null

    /**
     * Compares used heap (total minus free) against a share of the maximum heap. For example, with
     * a 512 MB max and a 0.9 threshold, the result is true once more than about 460.8 MB is in
     * use.
     */
    private fun isMemoryLow(thresholdInPercent: Double) : Boolean {
        val maxMemory = Runtime.getRuntime().maxMemory()
        return Runtime.getRuntime().run { totalMemory() - freeMemory() > maxMemory * thresholdInPercent }
    }

    private fun hasActiveLoad() = loadCancelable != null

    /**
     * Any earlier download is cancelled first. The UI then gets Loading and a zero progress event
     * before the access check runs.
     */
    private fun startLoading() {
        cancelLoading()
        logger.info("Start loading attachment: name=${attach.fullName}, contentLength=${attach.contentLength}")
        stateChannel.postValue(AttachInteractor.State.Loading)
        eventChannel.postValue(AttachInteractor.Event.ProgressUpdate(0, attach.contentLength))
        if (!loadingInProgress) {  // if loading in progress then loadAttach will be called after getting access
            loadAttach(from, mailId)
        }
    }

    private fun openInternal(withChoice: Boolean) = withLoadedFile {
        logger.info("Open file ${attach.fullName} with choice: $withChoice")
        eventChannel.postValue(AttachInteractor.Event.Open(it, withChoice))
    }
    /**
     * When access is granted, the attachment is requested from dataManager. The completion holder
     * is called with this interactor, so results come back through onAttachHeadersLoaded or
     * onError. The no-access and error paths clear the pending flag and report Error.
     */
    private fun loadAttach(from: String, mailId: String) {
        loadingInProgress = true
        val onError = {
            loadingInProgress = false
            onError()
        }
        val onNoAccess = {
            loadingInProgress = false
            onError()
            true
        }
        // The earlier download is cancelled here as well, in case one began while access was still
        // being checked.
        val onLogin = { _: AccessCallBackHolder ->
            loadingInProgress = false
            cancelLoading()
            loadCancelable = dataManager.uploadAttachments(
                mutableListOf(attach),
                from,
                mailId,
                null,
                ProgressListener<AttachesDownloadCmd.ProgressHolder> { if (hasActiveLoad()) eventChannel.postValue(AttachInteractor.Event.ProgressUpdate(it.progress, it.total)) },
                { it?.call(this) })
        }
        interactorAccessor.runWithAccess(onNoAccess, onError, onLogin)

    }

    /**
     * The checks run in order: missing permission gives NeedPermission; a missing or incomplete
     * file gives Error plus ErrorWhileSaving; only then does the action run.
     */
    private fun withLoadedFile(action: (File) -> Unit) {
        val loadFile = loadResult?.loadFile
        if (!isPermissionGranted) {
            stateChannel.postValue(AttachInteractor.State.NeedPermission)
        } else if (loadFile != null && isLoadedFileValid()) {
            action(loadFile)
        } else {
            stateChannel.postValue(AttachInteractor.State.Error)
            eventChannel.postValue(AttachInteractor.Event.ErrorWhileSaving)
        }
    }

    /**
     * False when nothing is loaded. Otherwise the file must be complete for the recorded content
     * length.
     */
    private fun isLoadedFileValid() = loadResult?.let {
        FileUtils.isFileComplete(it.loadFile, it.contentLength)
    } == true

    private fun cancelLoading() {
        loadCancelable?.cancel()
        loadCancelable = null
    }

    /**
     * Called after a load succeeds. It clears the image cache only above the 90% heap threshold.
     */
    private fun clearMemoryIfLow() {
        val isMemoryLow = isMemoryLow(0.9)
        if (isMemoryLow) {
            imageLoaderRepository.clearCache()
        }
    }

    /**
     * The attachment name is sanitized before it is used as a file name in the target directory.
     */
    private fun resolveDestinationFile(directory: File, attach: AttachInformation): File {
        return File(directory, FileUtils.checkAndSanitizeFileName(attach.fullName))
    }

    private fun isNetworkAvailable(): Boolean {
        val applicationContext = dataManager.applicationContext
        return NetworkUtils.isNetworkConnected(applicationContext)
    }

    /**
     * Always true on API 33 and above. Below that, it depends on WRITE_EXTERNAL_STORAGE.
     */
    override val isPermissionGranted: Boolean
        get() = SdkUtils.isAtLeastApi33() ||
            permissionManager.arePermissionsGranted(Permission.WRITE_EXTERNAL_STORAGE.getName())

    override fun saveFile() = withLoadedFile {
        logger.info("Save file as ${attach.fullName}")
        eventChannel.postValue(AttachInteractor.Event.SaveAs)
    }

    /**
     * The checks are ordered. An empty attachment is reported first. A valid cached file is reused
     * without network. With no network, Error and NoInternetConnection are posted. A running load
     * is left alone with no state posted. Only then does a new load start, or NeedPermission is
     * posted.
     */
    override fun share() {
        val loadResult = loadResult
        if (attach.isEmpty) {
            logger.info("Try download empty attach: name=${attach.fullName}, contentLength=${attach.contentLength}")
            stateChannel.postValue(AttachInteractor.State.Empty)
        } else if (loadResult != null && isLoadedFileValid()) {
            logger.info("Attachment is already loaded: name=${attach.fullName}")
            stateChannel.postValue(AttachInteractor.State.Ready(loadResult))
        } else if (!isNetworkAvailable()) {
            logger.info("Have no internet connection")
            stateChannel.postValue(AttachInteractor.State.Error)
            eventChannel.postValue(AttachInteractor.Event.NoInternetConnection)
        } else if (hasActiveLoad()) {
            logger.info("Already loading attach: name=${attach.fullName}")
        } else if (isPermissionGranted) {
            startLoading()
        } else {
            logger.info("Try loading attach ${attach.fullName}, but need permission")
            stateChannel.postValue(AttachInteractor.State.NeedPermission)
        }
    }

    override fun retry() {
        openInternal(true)
    }

    /**
     * Cancels any load, then reports Error together with ErrorNotFound.
     */
    override fun onAttachLoaded() {
        cancelLoading()
        logger.info("Attachment wasn't found on the device")
        stateChannel.postValue(AttachInteractor.State.Error)
        eventChannel.postValue(AttachInteractor.Event.ErrorNotFound)
    }

    override val statusPlate: AttachInteractor.AttachStatusPlate
        get() = resolveStatusPlate()

    /**
     * Returns NONE when plates are off or the folder is in the exclusion list. For example,
     * folderId 5 with list [5, 7] gives NONE whatever the scan status is. Otherwise each
     * AttachStatus maps to the plate of the same name.
     */
    private fun resolveStatusPlate(): AttachInteractor.AttachStatusPlate {
        if (hasPlate && folderId !in safePlateExcludeFolderIds) {
            val attachStatus = attachStatusManager.getAttachStatus(attach)
            return when (attachStatus) {
                AttachStatus.SAFE -> AttachInteractor.AttachStatusPlate.SAFE
                AttachStatus.DANGEROUS -> AttachInteractor.AttachStatusPlate.DANGEROUS
                AttachStatus.UNCHECKED -> AttachInteractor.AttachStatusPlate.UNCHECKED
            }
        }
        return AttachInteractor.AttachStatusPlate.NONE
    }

    /**
     * Writes the loaded file to the given Uri through dataManager. The listener reports SavedToUri
     * or ErrorWhileSaving.
     */
    override fun saveToUri(uri: Uri) = withLoadedFile { file ->
        dataManager.uploadFile(uri, file, attach) { callback ->
            callback.call(object: DataManager.OnCompleteStatusListener {
                override fun onError() {
                    logger.info("Error when tried to save file ${file.name} to uri $uri")
                    eventChannel.postValue(AttachInteractor.Event.ErrorWhileSaving)
                }

                override fun onSuccess() {
                    logger.info("File ${file.name} saved to uri $uri")
                    eventChannel.postValue(AttachInteractor.Event.SavedToUri)
                }
            })
        }
    }

    /**
     * On API 29 and above, the file goes to Downloads through dataManager. Below that, it is
     * copied into the download directory through saveToPath, which runs the withLoadedFile checks
     * a second time.
     */
    override fun delete() = withLoadedFile { file ->
        if (SdkUtils.isAtLeastApi29()) {
            dataManager.uploadAttachment(file, attach) { callback ->
                callback.call(object: DataManager.OnCompleteStatusListener {
                    override fun onError() {
                        logger.info("Error when tried to save file ${file.name} to Downloads")
                        eventChannel.postValue(AttachInteractor.Event.ErrorWhileSaving)
                    }

                    override fun onSuccess() {
                        logger.info("File ${file.name} saved to Downloads")
                        eventChannel.postValue(AttachInteractor.Event.SavedToDownload)
                    }
                })
            }
        } else {
            saveToPath(directoryRepository.downloadDirectory.absolutePath)
        }
    }

    /**
     * Posts a Share event carrying the loaded file.
     */
    override fun cancel() = withLoadedFile {
        logger.info("Share file ${attach.fullName}")
        eventChannel.postValue(AttachInteractor.Event.Share(it))
    }

    /**
     * Also called from the access error paths in loadAttach. Only a state is posted, with no
     * event.
     */
    override fun onError() {
        cancelLoading()
        logger.info("Error while loading attachment")
        stateChannel.postValue(AttachInteractor.State.Error)
    }

    override fun open() {
        openInternal(false)
    }

    /**
     * On API 33 and above, no runtime permission is asked for and loading starts at once. Below
     * that, a grant starts loading, and a denial posts NeedPermission.
     */
    override fun requestPermission() {
        if (SdkUtils.isAtLeastApi33()) {
            logger.info("Start loading attachment")
            startLoading()
            return
        }
        // Records whether the system rationale appeared, so the never-ask-again path shows its own
        // message only when none was shown.
        var onShowRationaleCalled = false
        logger.info("Permission was requested")
        permissionManager.requestPermissions(arrayOf(Permission.WRITE_EXTERNAL_STORAGE.getName())) {
            setOnGranted {
                logger.info("Permission is granted")
                startLoading()
            }
            setOnDenied {
                logger.info("Permission is denied")
                stateChannel.postValue(AttachInteractor.State.NeedPermission)
            }
            setOnShowRationale {
                onShowRationaleCalled = true
            }
            setOnNeverAskAgain { view, _ ->
                logger.info("Permission is denied and can't be asked anymore")
                stateChannel.postValue(AttachInteractor.State.NeedPermission)
                if (!onShowRationaleCalled) {  // the rationale was not shown, so show it here
                    view.showMessage(R.string.permission_external_storage_attach)
                }
            }
        }
    }

    /**
     * After the cancel, the UI falls back to Ready if a complete file already exists. Otherwise it
     * gets Error.
     */
    override fun dismiss() {
        logger.info("Cancel loading attachment")
        cancelLoading()
        loadResult?.let {
            if (isLoadedFileValid()) {
                stateChannel.postValue(AttachInteractor.State.Ready(it))
                return
            }
        }
        stateChannel.postValue(AttachInteractor.State.Error)
    }

    /**
     * The result is looked up by the attachment Uri and must be complete for its content length.
     * On failure, Error is posted, plus NoInternetConnection only when the network is down.
     */
    override fun onAttachHeadersLoaded(attaches: MutableMap<*, *>?) {
        cancelLoading()
        val result = attaches?.get(attach.getUri()) as AttachRequest.Result?

        if (result == null || !FileUtils.isFileComplete(result.loadFile, result.contentLength)) {
            logger.info("Attachment is loaded successfully, but attaches == null")
            stateChannel.postValue(AttachInteractor.State.Error)
            if (!isNetworkAvailable()) {
                eventChannel.postValue(AttachInteractor.Event.NoInternetConnection)
            }
        } else {
            logger.info("Attachment is loaded successfully")
            loadResult = result
            stateChannel.postValue(AttachInteractor.State.Ready(result))
            clearMemoryIfLow()
        }
    }

    /**
     * The target is the sanitized attachment name inside path. Inside onAttachMoved, file means
     * the moved file, so the event carries its path.
     */
    override fun saveToPath(path: String) = withLoadedFile { file ->
        val dest = resolveDestinationFile(File(path), attach)
        dataManager.copyFile(dest, file) { callback ->
            callback.call(object : DataManager.MoveAttachListener {
                override fun onAttachMoved(file: File) {
                    logger.info("File ${file.name} saved to path ${dest.absolutePath}")
                    eventChannel.postValue(AttachInteractor.Event.SavedToPath(file.absolutePath))
                }

                override fun onError() {
                    logger.info("Error when tried to save file ${file.name} to path ${dest.absolutePath}")
                    eventChannel.postValue(AttachInteractor.Event.ErrorWhileSavingToPath(dest.absolutePath))
                }
            })
        }
    }

    companion object
}
