/*
 * Decodes a downloaded image attachment on a background executor and publishes the result through
 * dataChannel. decodeBitmap queues a task that reads the image bounds and sets inSampleSize from
 * the requested ImageSize. It then doubles inSampleSize while the estimated bitmap exceeds a share
 * of the maximum heap, decodes, reads the EXIF rotation and posts a BitmapInfo or null. The
 * attachment plumbing comes from BaseAttachInteractor, and onInit launches the shared executor in
 * the interactor's scope.
 */
package ru.pelraro.ui.attachmentsgallery

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.filemanager.thumbsource.BitmapLoader
import ru.pelraro.imageloader.DecodeBitmapFileMemoryError
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.kaspersky.AttachStatusManager
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.bitmapfun.upgrade.CacheSizeInfoImpl
import ru.pelraro.util.log.Logger
import ru.pelraro.utils.resize.ImageResizeUtils

class ImageAttachInteractorImpl(
    dataManager: DataManager,
    permissionManager: PermissionManager,
    attachInfo: AttachInformation,
    from: String,
    mailId: String,
    logger: Logger,
    private val executor: CoroutineExecutor,
    directoryRepository: DirectoryRepository,
    imageLoaderRepository: ImageLoaderRepository,
    interactorAccessor: InteractorAccessor,
    folderId: Long,
    attachStatusManager: AttachStatusManager
) : BaseAttachInteractor(
    dataManager,
    permissionManager,
    attachInfo,
    from,
    mailId,
    directoryRepository,
    imageLoaderRepository,
    logger,
    interactorAccessor,
    folderId,
    attachStatusManager,
    false,
    emptyList()
), ImageAttachInteractor {

    private val logger = logger.createLogger("ImageAttachInteractorImpl")

    /**
     * One channel is shared by every decode request; each decode that does not throw ends with
     * exactly one postValue, carrying a BitmapInfo on success or null otherwise.
     */
    override val dataChannel: DataChannel<BitmapInfo?> = createEventChannel()

    /**
     * Returns at once: the bounds read, sizing and decode all run inside the executor task, so
     * callers get the result only through dataChannel.
     */
    override fun decodeBitmap(file: File, requiredSize: ImageSize) {
        executor.execute { _, _ ->
            decodeBitmapFile(file, requiredSize)
        }
    }

    private fun decodeBitmapFile(file: File, requiredSize: ImageSize) {
        // The bounds pass fills outWidth and outHeight without allocating pixels. The same options
        // object is reused for the real decode, so inJustDecodeBounds must be reset to false or
        // decodeFile would again return no bitmap.
        val options = decodeBounds(file)
            .apply { inJustDecodeBounds = false }

        // Order matters: the size pass assigns inSampleSize outright, and the memory pass after it
        // only doubles it, so the stricter of the two limits wins.
        pickSampleSizeAccordingToSize(options, requiredSize)
        logger.debug("pickSampleSizeAccordingToSize inSampleSize=${options.inSampleSize}")

        pickSampleSizeAccordingToMemory(options)
        logger.debug("pickSampleSizeAccordingToMemory inSampleSize=${options.inSampleSize}")
        // The file is decoded only when BitmapLoader.shouldSkipDecoding returns true for these
        // options; otherwise bitmap stays null and null is posted.
        val bitmap: Bitmap? = if (BitmapLoader.shouldSkipDecoding(options)) {
            // These values are copied before decoding so an OutOfMemoryError can be rethrown as
            // DecodeBitmapFileMemoryError with the source dimensions, sample size and requested
            // size.
            val outHeight = options.outHeight
            val outWidth = options.outWidth
            val inSampleSize = options.inSampleSize
            try {
                BitmapFactory.decodeFile(file.absolutePath, options)
            } catch (e: OutOfMemoryError) {
                throw DecodeBitmapFileMemoryError.Builder(e)
                    .withFile(file)
                    .withDimensions(outHeight, outWidth, inSampleSize, requiredSize.height, requiredSize.width)
                    .build(CacheSizeInfoImpl.create(dataManager.applicationContext))
            }
        } else {
            null
        }
        // The EXIF orientation is read even when no bitmap was decoded, but it is only used inside
        // the posted BitmapInfo.
        val exif = ImageResizeUtils.getExifOrientation(file.absolutePath)
        val orientation = ImageResizeUtils.orientationToDegrees(exif)

        if (bitmap != null) {
            logger.info("Bitmap was decoded successfully")
            dataChannel.postValue(BitmapInfo(bitmap, orientation))
        } else {
            logger.info("Bitmap decoding error")
            dataChannel.postValue(null)
        }
    }

    private fun decodeBounds(file: File): BitmapFactory.Options {
        return BitmapFactory.Options().apply {
            inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, this)
        }
    }

    private fun getMaxHeapSize(): Long {
        return Runtime.getRuntime().maxMemory()
    }

    private fun pickSampleSizeAccordingToMemory(options: BitmapFactory.Options) {
        val applicationLimitSizeMb = getMaxHeapSize()
        // Example: a 4000x3000 image with a 268435456-byte max heap gives 48000000 bytes, about
        // 0.179, at sample 1. At sample 2 it gives 12000000, about 0.045, still above 0.04. At
        // sample 4 it gives 3000000, about 0.011, so the loop stops at 4.
        while (estimateHeapRatio(options, applicationLimitSizeMb) > 0.04f) {
            options.inSampleSize *= 2
        }
    }

    private fun pickSampleSizeAccordingToSize(options: BitmapFactory.Options, requiredSize: ImageSize) {
        options.inSampleSize =
            ImageResizeUtils.getInSampleSize(
                options.outHeight,
                options.outWidth,
                requiredSize.height,
                requiredSize.width
            )
    }

    // Share of the heap a decoded bitmap takes, at 4 bytes per pixel
    private fun estimateHeapRatio(options: BitmapFactory.Options, heapSize: Long): Float {
        return estimateBitmapBytes(options).toFloat() * 4 / heapSize
    }

    private fun estimateBitmapBytes(options: BitmapFactory.Options): Long {
        val rawTotal = options.outHeight * options.outWidth
        val sampleSize = options.inSampleSize
        // This is a pixel count, not bytes: width times height divided by the square of
        // inSampleSize with integer division, so 4000x3000 at 4 gives 12000000/16 = 750000.
        return (rawTotal / (sampleSize * sampleSize)).toLong()
    }

    override fun onInit() {
        super.onInit()
        executor.launch(scope)
    }

    companion object
}
