/*
 * Saves images shown in a mail web view to a picked location or the downloads location, then
 * reports outcomes as effects on a shared flow. The public calls choose a destination Uri and a
 * result type and lead into loadWebViewImage. That method needs the account name cached from the
 * header info flow and a granted write-storage permission before it asks the data manager to save
 * the file. The save listener then turns the result type into a success effect, while denial,
 * cancellation and save errors emit error effects.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.net.Uri
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.DestinationToDownloads
import ru.pelraro.ui.fragments.mailbox.mailview.PermissionChecker
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.utils.FileUtils
import javax.inject.Inject

@ViewModelScoped
class WebViewImageInteractor @Inject constructor(
    private val scope: SharedViewModelScope,
    private val accessor: SharedAccessor,
    @ApplicationContext private val appContext: Context,
    private val dataManager: DataManager,
    private val permissionChecker: PermissionChecker,
    headerInfoInteractor: HeaderInfoInteractor,
    private val fileBrowserInteractor: FileBrowserInteractor
) {

    /**
     * Only non-null header info overwrites this, so a null emission keeps the last known account.
     * Until the first non-null value arrives, every load request is dropped without any effect.
     */
    private var headerInfo: HeaderInfo? = null

    init {
        scope.collect(headerInfoInteractor.headerInfoFlow) {
            if (it != null) {
                headerInfo = it
            }
        }
    }

    /**
     * With the default zero replay and no buffer, an effect emitted while nothing collects is
     * lost.
     */
    val effects = MutableSharedFlow<Effect>()

    /**
     * Launches a coroutine in the shared scope so plain callbacks, such as the permission and save
     * listeners, can call the suspending emit.
     */
    private fun emitEffect(effect: Effect) {
        scope.launchInScope {
            effects.emit(effect)
        }
    }

    /**
     * Suggests a file name and MIME type for the file browser. With direct download enabled, the
     * extension comes from the url's "cn" parameter and the type from "ct". For example, a url
     * with ct=image/jpeg gives type image/jpeg, and one without ct falls back to image/png.
     * Otherwise the pair is always attach.png and image/png.
     */
    private fun getAttachmentNameAndType(imageUrl: String): Pair<String, String> {
        val applicationContext = dataManager.applicationContext
        val configurationRepository = ConfigurationRepository.from(applicationContext)
        val configuration = configurationRepository.configuration
        return if (configuration.isMailWebViewImagesDirectDownload) {
            val imageUri = Uri.parse(imageUrl)
            val format = FileUtils.getFileExtension(imageUri.getQueryParameter("cn")) ?: ".png"
            val imageName = "attach$format"

            val type = imageUri.getQueryParameter("ct") ?: "image/png"

            return Pair(imageName, type)
        } else {
            "attach.png" to "image/png"
        }
    }

    /**
     * Returns with no effect when no account name is cached. Both denial and cancellation of the
     * permission emit PermissionDeniedError. The data manager hands back a call object that must
     * be invoked with the listener to run the save, and the Uri reported on success is the one the
     * listener receives.
     */
    private fun loadWebViewImage(url: String, destination: Uri, resultType: LoadingResultType) {
        val accountName = headerInfo?.accountName ?: return
        val permission = Permission.WRITE_EXTERNAL_STORAGE
        permissionChecker.check(accessor,
            permission,
            accessDeniedCallback = { emitEffect(Effect.PermissionDeniedError) },
            accessGrantedCallback = {
                dataManager.attachFile(
                    url,
                    accountName,
                    destination,
                    "attach"
                ) { call ->
                    call.call(object : DataManager.SaveWebViewImageListener {
                        override fun onImageSaved(destination: Uri) {
                            emitLoadingResult(resultType, url, destination)
                        }

                        override fun onError() {
                            emitEffect(Effect.LoadingError(url))
                        }
                    })
                }
            },
            accessCancelledCallback = { emitEffect(Effect.PermissionDeniedError) }
        )
    }

    /**
     * SHARE and OPEN ask the collector for a follow-up action on the saved file, while NONE only
     * reports that it was saved.
     */
    private fun emitLoadingResult(resultType: LoadingResultType, url: String, destination: Uri) {
        when (resultType) {
            LoadingResultType.SHARE -> emitEffect(Effect.FileForSharingPrepared(destination, url))
            LoadingResultType.OPEN -> emitEffect(Effect.FileForOpeningPrepared(destination, url))
            LoadingResultType.NONE -> emitEffect(Effect.FileLoaded(destination, url))
        }
    }

    fun openImage(url: String) {
        val destination = DestinationToDownloads.getDownloadsUri(appContext)
        loadWebViewImage(url, destination, LoadingResultType.OPEN)
    }

    /**
     * Loading starts from the browser's callback with the picked Uri, as a plain load with no
     * follow-up action.
     */
    fun chooseImageDestination(imageUrl: String) {
        val (imageName, type) = getAttachmentNameAndType(imageUrl)
        fileBrowserInteractor.openFileBrowser(imageName, type) {
            loadImageTo(imageUrl, it)
        }
    }

    fun loadImageTo(url: String, destination: Uri) {
        loadWebViewImage(url, destination, LoadingResultType.NONE)
    }

    fun downloadImage(url: String) {
        val destination = DestinationToDownloads.getDownloadsUri(appContext)
        loadWebViewImage(url, destination, LoadingResultType.NONE)
    }

    fun shareImage(url: String) {
        val destination = DestinationToDownloads.getDownloadsUri(appContext)
        loadWebViewImage(url, destination, LoadingResultType.SHARE)
    }

    /**
     * Success effects expose the saved Uri, while the source url is kept private and cannot be
     * read by collectors.
     */
    sealed class Effect {
        class FileLoaded(val uri: Uri, private val url: String) : Effect()
        class LoadingError(private val url: String) : Effect()
        class FileForSharingPrepared(val uri: Uri, private val url: String) : Effect()
        class FileForOpeningPrepared(val uri: Uri, private val url: String) : Effect()
        object LoadingStarted : Effect()
        object PermissionDeniedError : Effect()
    }

    enum class LoadingResultType {
        SHARE, OPEN, NONE
    }

    companion object
}
