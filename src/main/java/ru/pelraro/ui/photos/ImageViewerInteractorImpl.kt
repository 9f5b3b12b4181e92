/*
 * Loads one image URL through the image loader, as a raw file or a decoded bitmap depending on a
 * configuration flag, and publishes the bitmap and a loading flag to the view through data
 * channels. After a successful load, a single-thread executor copies or writes the image into the
 * active account's attachment directory. That cached file is the source for every later save,
 * share or export action. Saving to downloads picks a route by API level: on 29 and above the data
 * manager's uploadAttachment is used, and below it the external-storage write permission is
 * requested first. Results reach the view as string resource ids on the message channel, and start
 * must run before any action finds a file.
 */
package ru.pelraro.ui.photos

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.my.mail.R
import java.io.File
import java.util.concurrent.Executors
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.asserter.core.AsserterConfigFactory
import ru.pelraro.asserter.core.AsserterFactory
import ru.pelraro.asserter.description.Descriptions
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.DownloadableImage
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogCollector
import ru.pelraro.utils.Locator

/**
 * url is the only image this instance handles, serving both as the download source and as the
 * input for the cache file name.
 */
internal class ImageViewerInteractorImpl(
    private val accessor: InteractorAccessor,
    private val url: String,
    private val dataManager: DataManager,
    private val directoryRepository: DirectoryRepository,
    private val imageLoader: ImageLoader,
    private val permissionManager: PermissionManager
) : Interactor(), ImageViewerInteractor {

    /**
     * Backs shareResultChannel and receives the decoded image after either download path succeeds.
     */
    private val bitmapChannel: DataChannel<Bitmap> = stateChannel()
    /**
     * Backs message and carries string resource ids for user-visible results.
     */
    private val messageChannel: DataChannel<Int> = createEventChannel()
    /**
     * Backs errorChannel, which carries a loading flag: start posts true, and both load success
     * and load failure post false.
     */
    private val loadingChannel: DataChannel<Boolean> = stateChannel()
    /**
     * Backs saveResultChannel, where shareCurrentPhoto posts the cached file.
     */
    private val fileChannel: DataChannel<File> = createEventChannel()
    /**
     * Backs imageChannel, where release posts the cached file.
     */
    private val shareChannel: DataChannel<File> = createEventChannel()
    /**
     * With a single worker thread, cache writes run one at a time in submission order, outside the
     * loader callback.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Null until a cache path has been built; it is assigned after the cache write. The save
     * and share actions only log while it is null.
     */
    @Volatile
    private var savedImageFile: File? = null


    /**
     * The name depends only on the URL hash, so the same URL always maps to the same cache file.
     * For example, a hash of -12345 gives "IMG_12345", and saveDownloadableImage then appends the
     * image's extension.
     */
    private fun buildCacheFileName(url: String): String {
        return "IMG_" + Math.abs(url.hashCode())
    }

    // Stores the loaded image in the account's image cache so it can be saved or shared later
    private fun saveDownloadableImage(downloadableImage: DownloadableImage) {
        // Without an active login there is no attachment directory, so nothing is cached and
        // savedImageFile stays null.
        val login = dataManager.activeLogin
        if (login == null || login.isNullOrBlank()) {
            log.w("Account is null or blank!")
            return
        }

        val attacheDir = directoryRepository.getIncomingAttachDir(login)
        val savedFileName = buildCacheFileName(url) + downloadableImage.extension
        val imageFile = File(attacheDir, savedFileName)
        // An earlier load of the same URL already produced this file, so it is reused instead of
        // being written again.
        if (imageFile.exists()) {
            log.i("Image file exists already!")
            savedImageFile = imageFile
            return
        }
        if (downloadableImage is DownloadableImage.FileImage) {
            try {
                // copyTo without overwrite throws if the target exists, which the check above
                // rules out. On any exception, savedImageFile stays null and the failure is
                // reported with source, destination and collected logs.
                downloadableImage.imageFile.copyTo(imageFile)
                savedImageFile = imageFile
                log.i("Image file was moved")
            } catch (e: Exception) {
                val collector = Locator.locate(
                    dataManager.applicationContext,
                    LogCollector::class.java
                )
                val asserter: Asserter = AsserterFactory.create(
                    Locator.locate(
                        dataManager.applicationContext,
                        AsserterConfigFactory::class.java
                    )
                        .createByName("CopyImageFileFail")
                )
                asserter.report(
                    "Failed to copy image file", e, Descriptions.composite(
                        listOf(
                            Descriptions.constant("Source: ${downloadableImage.imageFile}"),
                            Descriptions.constant("Dest: $imageFile"),
                            Descriptions.log(collector)
                        )
                    )
                )
            }
        } else if (downloadableImage is DownloadableImage.BitmapImage) {
            log.i("Saving image into file...")
            // The bitmap is written by the data manager under the same name that imageFile points
            // to, inside the accessor's access wrapper.
            accessor.runWithAccess { _: AccessCallBackHolder ->
                dataManager.saveWebViewImage(
                    downloadableImage.bitmap,
                    Uri.fromFile(attacheDir),
                    savedFileName
                )
            }
            // This is set to the expected path as soon as runWithAccess returns.
            savedImageFile = imageFile
        } else {
            log.w("Wrong downloadable image!")
        }
    }

    /**
     * Builds a data-manager callback that, when the call is non-null, registers a listener posting
     * successMessage when the file is moved and errorMessage on failure. Both copyFile routes use
     * it with their own resource ids.
     */
    private fun createCallback(
        successMessage: Int,
        errorMessage: Int
    ): DataManager.Callback<DataManager.MoveAttachListener> {
        return DataManager.Callback { call: DataManager.Call<DataManager.MoveAttachListener>? ->
            call?.call(object : DataManager.MoveAttachListener {
                override fun onAttachMoved(file: File?) {
                    log.i("Image has been saved!")
                    message.postValue(successMessage)
                }

                override fun onError() {
                    log.w("Failed to save image!")
                    message.postValue(errorMessage)
                }
            })
        }
    }

    // Downloads either the raw file or a decoded bitmap, depending on the configuration
    private fun loadImage() {
        // The flag is read each time loadImage runs, so a configuration change applies to the next
        // start.
        if (ConfigurationRepository.from(dataManager.applicationContext)
                .configuration.isMailWebViewImagesDirectDownload
        ) {
            loadImageAsFile()
        } else {
            loadImageAsBitmap()
        }
    }

    private fun loadImageAsBitmap() {
        log.i("Start downloading image from $url")
        imageLoader.preloadAvatar(url, false, object: RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                log.w("Failed to preload image", e)
                errorChannel.postValue(false)
                message.postValue(R.string.error_loading_image)
                // Returning true tells Glide the failure is handled here, so it is not passed on
                // to the target.
                return true
            }

            override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                log.i("Resource is ready!")
                val image = DownloadableImage.BitmapImage(resource)
                // Because caching is queued, the bitmap can reach the view while savedImageFile is
                // still null, and user actions taken in that gap only log.
                executor.submit {
                    this@ImageViewerInteractorImpl.saveDownloadableImage(image)
                }
                errorChannel.postValue(false)
                shareResultChannel.postValue(resource)
                return true
            }
        })
    }

    private fun loadImageAsFile() {
        log.i("Start downloading image file from $url")
        imageLoader.preloadAttachment(url, false, object: RequestListener<File> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>, isFirstResource: Boolean): Boolean {
                log.w("Failed to preload image file", e)
                errorChannel.postValue(false)
                message.postValue(R.string.error_loading_image)
                return true
            }

            override fun onResourceReady(resource: File, model: Any, target: Target<File>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                log.i("Resource is ready!")
                val image = DownloadableImage.FileImage(resource)
                executor.submit {
                    this@ImageViewerInteractorImpl.saveDownloadableImage(image)
                }
                errorChannel.postValue(false)
                // BitmapFactory.decodeFile returns null when the downloaded file cannot be
                // decoded.
                val bitmap = BitmapFactory.decodeFile(resource.path)
                shareResultChannel.postValue(bitmap)
                return true
            }
        })
    }

    /**
     * This is the API 29+ route: it wraps the file in a local attachment entry holding its length,
     * name and file URI, and hands it to uploadAttachment, which reports the outcome as a message.
     */
    private fun saveFileToDownloads(file: File) {
        val uri = Uri.fromFile(file)
        val attachmentEntry = MailAttacheEntryLocalFile(file.length(), file.name, uri)
        dataManager.uploadAttachment(file, attachmentEntry, DataManager.Callback<DataManager.OnCompleteStatusListener> { call ->
            call?.call(object : DataManager.OnCompleteStatusListener {
                override fun onSuccess() {
                    log.i("Image has been saved to downloads")
                    message.postValue(R.string.image_saved_to_downloads)
                }

                override fun onError() {
                    log.w("Failed to save image to downloads")
                    message.postValue(R.string.unknown_error)
                }
            })
        })
    }

    /**
     * This is the pre-API 29 route: after the write permission is granted, it copies the file into
     * the download directory under its existing name.
     */
    private fun saveFileToDownloadsPreQ(file: File) {
        withStoragePermission {
            log.i("Permission granted!")
            val dest = directoryRepository.downloadDirectory
            val newFile = File(dest, file.name)
            dataManager.copyFile(
                newFile,
                file,
                createCallback(R.string.image_saved_to_downloads, R.string.image_save_error)
            )
        }
    }

    // Runs the action once write access to external storage is granted
    private fun withStoragePermission(action: () -> Unit) {
        // The action runs only from onGranted, and nothing here handles a denial.
        permissionManager.requestPermissions(arrayOf(WRITE_EXTERNAL_STORAGE)) {
            onGranted { action.invoke() }
        }
    }

    override val imageChannel: DataChannel<File> get() = shareChannel

    override fun start() {
        log.i("onViewReady")
        // The loading flag is raised before the download starts, and both listener outcomes lower
        // it.
        errorChannel.postValue(true)
        loadImage()
    }

    /**
     * Posts the cached file to saveResultChannel, directly on API 29+ and only after the storage
     * permission is granted on older versions.
     */
    override fun shareCurrentPhoto() {
        log.i("saveAsClicked!")
        savedImageFile?.let { file ->
            if (SdkUtils.isAtLeastApi29()) {
                saveResultChannel.postValue(file)
            } else withStoragePermission {
                saveResultChannel.postValue(file)
            }

        } ?: log.w("Saved image is null!")
    }

    override fun saveCurrentPhoto() {
        log.i("saveToDownloads!")
        savedImageFile?.let { src ->
            accessor.runWithAccess {
                if (SdkUtils.isAtLeastApi29()) {
                    saveFileToDownloads(src)
                } else {
                    saveFileToDownloadsPreQ(src)
                }
            }
        } ?: log.w("File is null!")
    }

    override val message: DataChannel<Int> get() = messageChannel

    override fun saveImage(destinationPath: String) {
        log.i("saveTo with string path")
        savedImageFile?.let {
            // The copy keeps the cached file's name inside the given directory.
            val dste = File(destinationPath, it.name)
            dataManager.copyFile(dste, it, createCallback(R.string.image_saved, R.string.image_save_error))
        } ?: log.w("Saved image is null!")
    }

    override val saveResultChannel: DataChannel<File> get() = fileChannel

    override fun shareImage(uri: Uri) {
        log.i("saveTo with URI")
        savedImageFile?.let { file ->
            val uriFromProv = MailFileProvider.getUri(dataManager.applicationContext, file)
            // The entry uses the file provider URI for the cached file, while the destination is
            // the caller's uri.
            val mailEntry = MailAttacheEntryLocalFile(file.length(), file.name, uriFromProv)
            dataManager.uploadFile(
                uri, file, mailEntry
            ) { call ->
                call.call(object : DataManager.OnCompleteStatusListener {
                    override fun onSuccess() {
                        log.i("Image has been moved to ${uri.path}")
                        message.postValue(R.string.image_saved)
                    }

                    override fun onError() {
                        log.w("Failed moving image to ${uri.path}")
                        message.postValue(R.string.image_save_error)
                    }
                })
            }
        } ?: log.w("Saved image is null!")
    }

    override val shareResultChannel: DataChannel<Bitmap> get() = bitmapChannel

    override val errorChannel: DataChannel<Boolean> get() = loadingChannel

    override fun release() {
        log.i("shareClicked!")
        savedImageFile?.let {
            // Hands the cached file to imageChannel, which no other method here posts to.
            imageChannel.postValue(it)
        } ?: log.w("Saved image is null!")
    }

    companion object {
        private val log = Log.getLog("ImageViewerInteractorImpl")
    }
}
