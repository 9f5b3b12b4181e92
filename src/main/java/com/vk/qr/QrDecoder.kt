/*
 * Decodes barcodes from camera frames or bitmaps, first through an ML Kit or Google Vision reader
 * chosen at construction and then, when that yields nothing, through a cascade of ZXing readers.
 * The constructor decides which platform reader exists, from a context, Play services availability
 * and a feature flag, and sets the format hints shared by the ZXing readers. Frame input is
 * rotated upright, cropped to a centred square and fed to decodeLuminance, with a second pass over
 * inverted luminance. Bitmap input is instead retried at four rotations. Results are wrapped in
 * QrDecodeResult with a flag telling whether the platform reader produced them, and the reader
 * instances and hints are fields reused by every call.
 */
package com.vk.qr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.LuminanceSource
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Result
import com.google.zxing.common.GlobalHistogramBinarizer
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.datamatrix.DataMatrixReader
import com.google.zxing.qrcode.QRCodeReader
import com.vk.qr.mlkit.QrCodeMlkitReader
import com.vk.qr.mlkit.QrDecodeMlkitResult
import com.vk.qr.mlkit.convertBarcodesToZXingResult
import com.vk.superapp.bridges.superappBrowserFeatures
import com.vk.superapp.core.utils.WebLogger
import java.util.ArrayList
import java.util.EnumMap
import java.util.EnumSet
import kotlin.experimental.inv
import kotlin.math.min
import kotlin.math.roundToInt

class QrDecoder(
    context: Context?,
    set: QrSet = QrSet.App
) {

    // Decoder
    private val multiFormatReader = MultiFormatReader()
    private val qrCodeReader = QRCodeReader()
    private val dataMatrixReader = DataMatrixReader()
    /**
     * Holds the possible-formats hint filled in init; it is passed to QRCodeReader on each call
     * but given to multiFormatReader only once through setHints, which decodeWithState then relies
     * on.
     */
    private val decodeHints = EnumMap<DecodeHintType, Any>(DecodeHintType::class.java)

    // Mlkit
    private var mlkitReader: QrCodeMlkitReader? = null
    private var visionReader: QRCodeVisionReader? = null
    /**
     * Read once at construction; when true only the ML Kit reader can be created, so visionReader
     * stays null for the object's whole life.
     */
    val useMlkit: Boolean = superappBrowserFeatures?.useMlkitBarcodeScanning()?.let {
        it.isFeatureAvailable()
    } ?: false

    init {
        // Without a context, or when Play services do not report SUCCESS, both mlkitReader and
        // visionReader stay null.
        if (context != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS) {
            if (useMlkit) {
                mlkitReader = QrCodeMlkitReader(set)
            } else {
                visionReader = QRCodeVisionReader(context, set)
            }
        }

        // This union of six format groups applies to multiFormatReader; qrCodeReader and
        // dataMatrixReader each read their own single format.
        val formats = EnumSet.noneOf(BarcodeFormat::class.java)
        formats.addAll(DecodeFormatManager.PRODUCT_FORMATS)
        formats.addAll(DecodeFormatManager.INDUSTRIAL_FORMATS)
        formats.addAll(DecodeFormatManager.QR_CODE_FORMATS)
        formats.addAll(DecodeFormatManager.AZTEC_FORMATS)
        formats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS)
        formats.addAll(DecodeFormatManager.PDF417_FORMATS)

        decodeHints[DecodeHintType.POSSIBLE_FORMATS] = formats
        multiFormatReader.setHints(decodeHints)
    }

    /**
     * Tries up to four stages and stops at the first non-null result: QR then Data Matrix on a
     * HybridBinarizer bitmap, multiFormatReader on a fresh HybridBinarizer bitmap, the same QR and
     * Data Matrix pair on a GlobalHistogramBinarizer bitmap, then multiFormatReader on a
     * GlobalHistogramBinarizer bitmap. Every failure is logged and swallowed, so null means each
     * attempted stage threw.
     */
    private fun decodeLuminance(source: LuminanceSource): Result? {
        var binaryBitmap = BinaryBitmap(HybridBinarizer(source))
        var qrCodeResult: Result? = try {
            qrCodeReader.decode(binaryBitmap, decodeHints)
        } catch (e: Throwable) {
            WebLogger.e(e)
            // Data Matrix is attempted only after the QR reader throws, on the same binarized
            // bitmap.
            try {
                dataMatrixReader.decode(binaryBitmap)
            } catch (e: Throwable) {
                WebLogger.e(e)
                null
            }
        }

        if (qrCodeResult == null) {
            binaryBitmap = BinaryBitmap(HybridBinarizer(source))
            qrCodeResult = try {
                multiFormatReader.decodeWithState(binaryBitmap).also {
                    // reset runs only after a successful decode, because also is skipped when
                    // decodeWithState throws.
                    multiFormatReader.reset()
                }
            } catch (e: Throwable) {
                WebLogger.e(e)
                null
            }

            if (qrCodeResult == null) {
                // GlobalHistogramBinarizer thresholds the source from one global histogram, which
                // can succeed where HybridBinarizer's local thresholds fail.
                binaryBitmap = BinaryBitmap(GlobalHistogramBinarizer(source))
                qrCodeResult = try {
                    qrCodeReader.decode(binaryBitmap, decodeHints)
                } catch (e: Throwable) {
                    WebLogger.e(e)
                    try {
                        dataMatrixReader.decode(binaryBitmap)
                    } catch (e: Throwable) {
                        WebLogger.e(e)
                        null
                    }
                }

                if (qrCodeResult == null) {
                    binaryBitmap = BinaryBitmap(GlobalHistogramBinarizer(source))
                    qrCodeResult = try {
                        multiFormatReader.decodeWithState(binaryBitmap)
                    } catch (e: Throwable) {
                        WebLogger.e(e)
                        null
                    }
                }
            }
        }
        return qrCodeResult
    }

    /**
     * Expects frame bytes that PlanarYUVLuminanceSource can read as a luminance plane, with the
     * unrotated width and height and a rotation in degrees. Platform readers get the frame
     * unchanged; ZXing gets an upright, centred square crop, then its inverted version if that
     * fails.
     */
    fun decodeQR(data: ByteArray?, width: Int, height: Int, rotation: Int): QrDecodeResult? {
        if (data == null) return null

        // Пробуем распознать с помощью ML Kit
        var decodeResultResult: QrDecodeResult? = when {
            // Only one branch runs: with useMlkit set the Vision reader is never consulted, even
            // if ML Kit found nothing.
            useMlkit -> {
                val decodeResult = mlkitReader?.decode(data, width, height, rotation)
                val qrBarCodes = convertBarcodesToZXingResult(decodeResult)
                qrBarCodes?.let { QrDecodeResult(qrBarCodes, true) }
            }
            isGoogleVisionAvailable() -> {
                val decodeResult = visionReader?.decode(data, width, height, rotation)
                val qrBarCodes = convertBarcodesToZXingResult(decodeResult)
                qrBarCodes?.let { QrDecodeResult(qrBarCodes, true) }
            }
            else -> null
        }
        // Если с помощью ML Kit ничего не распознали пробуем распознать с помощью ZXing
        if (decodeResultResult == null) {
            val localData = LuminanceData(data, width, height)

            // Any rotation other than 90, 180 or 270, including 0, keeps the frame as given; a
            // null rotation result ends the call with null.
            val rotatedLuminanceData = when (rotation) {
                90 -> localData.rotate90()
                180 -> localData.rotate180()
                270 -> localData.rotate270()
                else -> localData
            }
            if (rotatedLuminanceData == null) return null

            val results = ArrayList<Result>()
            val imageBytes = rotatedLuminanceData.data
            val imageWidth = rotatedLuminanceData.imageWidth
            val imageHeight = rotatedLuminanceData.imageHeight

            // The crop side is 70 percent of the shorter edge: a 1280 by 720 frame gives min 720
            // and 720 * 0.7 = 504, so a 504 by 504 window; these width and height shadow the
            // parameters.
            val finderWindowSize = min(imageWidth, imageHeight)
            val width = (finderWindowSize * 0.7f).roundToInt()
            val height = (finderWindowSize * 0.7f).roundToInt()
            val topLeftCorner = getCroppedSourceTopLeftCorner(imageWidth, imageHeight)
            val luminanceSource = PlanarYUVLuminanceSource(
                imageBytes,
                imageWidth,
                imageHeight,
                topLeftCorner.x,
                topLeftCorner.y,
                width,
                height,
                false
            )

            val result = decodeLuminance(luminanceSource)
            result?.let {
                results.add(it)
                decodeResultResult = QrDecodeResult(results, false)
            }

            // Попробуем распознать код с инвертированным luminancy
            if (decodeResultResult == null) {
                // inv flips every byte, mapping unsigned luminance y to 255 - y (16 becomes 239),
                // so light-on-dark codes read as dark-on-light.
                val invertedImageBytes = rotatedLuminanceData.data
                    .apply { forEachIndexed { i, byte -> this[i] = byte.inv() } }
                val invertedTopLeftCorner = getCroppedSourceTopLeftCorner(imageWidth, imageHeight)

                val invertedLuminanceSource = PlanarYUVLuminanceSource(
                    invertedImageBytes,
                    imageWidth,
                    imageHeight,
                    invertedTopLeftCorner.x,
                    invertedTopLeftCorner.y,
                    width,
                    height,
                    false
                )

                // The inverted pass uses only multiFormatReader, with HybridBinarizer then
                // GlobalHistogramBinarizer, and skips the dedicated QR and Data Matrix stages of
                // decodeLuminance.
                var invertedResult: Result? = try {
                    BinaryBitmap(HybridBinarizer(invertedLuminanceSource)).run {
                        multiFormatReader.decodeWithState(this).also {
                            multiFormatReader.reset()
                        }
                    }
                } catch (e: Throwable) {
                    WebLogger.e(e)
                    null
                }

                if (invertedResult == null) {
                    invertedResult = try {
                        BinaryBitmap(GlobalHistogramBinarizer(invertedLuminanceSource)).run {
                            multiFormatReader.decodeWithState(this)
                        }
                    } catch (e: Throwable) {
                        WebLogger.e(e)
                        null
                    }
                }

                invertedResult?.let {
                    results.add(it)
                    decodeResultResult = QrDecodeResult(results, false)
                }
            }
        }
        return decodeResultResult
    }

    /**
     * Follows the same platform-then-ZXing order as the frame overload; sub-decoders get
     * recycleBitmap false so the bitmap stays usable for the fallback and is recycled at most
     * once, here.
     */
    @JvmOverloads
    fun decodeQR(bitmap: Bitmap?, recycleBitmap: Boolean = true): QrDecodeResult? {
        if (bitmap == null) return null

        var decodeResult = when {
            useMlkit -> {
                val qrBarCodes = convertBarcodesToZXingResult(decodeQRMlkit(bitmap, false)?.barcodes)
                qrBarCodes?.let { QrDecodeResult(qrBarCodes, true) }
            }
            isGoogleVisionAvailable() -> {
                val qrBarCodes = convertBarcodesToZXingResult(decodeQRVision(bitmap, false)?.barcodes)
                qrBarCodes?.let { QrDecodeResult(qrBarCodes, true) }
            }
            else -> null
        }

        if (decodeResult == null) {
            decodeResult = decodeQRZXing(bitmap, false)
        }

        if (recycleBitmap) {
            bitmap.recycle()
        }

        return decodeResult
    }

    /**
     * Returns null for a missing or recycled bitmap, or when no ML Kit reader was created.
     */
    @JvmOverloads
    fun decodeQRMlkit(
        bitmap: Bitmap?,
        recycleBitmap: Boolean = true
    ): QrDecodeMlkitResult? = when {
        bitmap == null || bitmap.isRecycled -> null
        else -> mlkitReader?.decode(bitmap, recycleBitmap)
    }

    /**
     * Returns null for a missing or recycled bitmap, or when no Vision reader was created.
     */
    @JvmOverloads
    fun decodeQRVision(
        bitmap: Bitmap?,
        recycleBitmap: Boolean = true
    ): QrDecodeVisionResult? = when {
        bitmap == null || bitmap.isRecycled -> null
        else -> visionReader?.decode(bitmap, recycleBitmap)
    }

    /**
     * Tries the bitmap at 0, 90, 180 and 270 degrees, building an RGB luminance source each time
     * and stopping at the first angle decodeLuminance resolves, so the result holds at most one
     * Result.
     */
    @JvmOverloads
    fun decodeQRZXing(bitmap: Bitmap?, recycleBitmap: Boolean = true): QrDecodeResult? {
        if (bitmap == null || bitmap.isRecycled) {
            return null
        }
        var newBitmap: Bitmap? = null

        val results = ArrayList<Result>()
        var decodeResult: Result? = null
        for (angle in 0..270 step 90) {
            // From 180 degrees on, the previous rotated copy is recycled before the next is made;
            // at 90 newBitmap is still the caller's bitmap, which this step leaves alone.
            if (angle > 90 && newBitmap != null) {
                newBitmap?.recycle()
            }

            newBitmap = if (angle == 0) {
                bitmap
            } else {
                val matrix = Matrix()
                matrix.postRotate(angle.toFloat())
                // With filter true this returns a rotated copy, whose width and height are swapped
                // for 90 and 270 degrees.
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            }

            val source = newBitmap?.run {
                // getPixels fills packed ARGB ints row by row with stride width, which
                // RGBLuminanceSource turns into luminance.
                val intArray = IntArray(width * height)
                getPixels(intArray, 0, width, 0, 0, width, height)
                RGBLuminanceSource(width, height, intArray)
            }
            decodeResult = source?.let { decodeLuminance(it) }

            if (decodeResult != null) {
                break
            }
        }

        if (recycleBitmap) {
            bitmap.recycle()
        }
        // The caller's bitmap is only recycled on request
        if (newBitmap !== bitmap) {
            newBitmap?.recycle()
        }

        decodeResult?.let {
            results.add(it)
            return QrDecodeResult(results, false)
        }

        return null
    }

    /**
     * False whenever no Vision reader exists, which is the case when useMlkit is set or Play
     * services were unavailable.
     */
    fun isGoogleVisionAvailable(): Boolean = visionReader?.isOperational() ?: false
}
