/*
 * Converts barcodes found by the Play Services vision API into ZXing results and parsed content,
 * and loads an image from a content or file Uri as a bitmap for scanning. Each barcode's raw value
 * becomes the text of a ZXing Result, and its corner points are reordered to start from the last
 * one. ResultParser then classifies that text. The corner helpers take optional x and y factors
 * and truncate each scaled value toward zero.
 */
package com.vk.qr

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.provider.MediaStore
import android.util.Size
import android.util.SparseArray
import com.google.android.gms.vision.barcode.Barcode
import com.google.zxing.Result
import com.google.zxing.ResultPoint
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser
import com.vk.core.util.OsUtil
import com.vk.superapp.core.utils.WebLogger
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.max
import kotlin.math.roundToInt

fun convertBarcodeToParsedResult(barcode: Barcode): ParsedResult? {
    return ResultParser.parseResult(convertBarcodeToResult(barcode))
}

fun convertBarcodeToResult(barcode: Barcode): Result {
    val points =
        getBarcodeCoordinatesRotated(barcode).map { point -> ResultPoint(point.x.toFloat(), point.y.toFloat()) }.toTypedArray()
    // Raw bytes and format are left null, so only the text and the corner points carry
    // information.
    return Result(barcode.rawValue, null, points, null)
}

fun convertBarcodesToZXingResult(barcodes: SparseArray<Barcode>?): ArrayList<Result>? {
    // Null and empty input both give null, so callers never receive an empty list.
    if (barcodes == null || barcodes.size() == 0) return null

    return ArrayList<Result>().also {
        for (index in 0 until barcodes.size()) {
            val barcode = barcodes.valueAt(index)
            it.add(convertBarcodeToResult(barcode))
        }
    }
}

/**
 * Scales the corner points of the barcodes in place and collects them.
 */
fun getBarcodeCoordinates(
    barcodes: SparseArray<Barcode>,
    xScale: Float = 1f,
    yScale: Float = 1f
): ArrayList<Point> {
    val arrayResult = ArrayList<Point>()
    for (index in 0 until barcodes.size()) {
        val barcode = barcodes.valueAt(index)
        // These are the barcode's own Point objects, so scaling compounds across calls: two calls
        // with 2f multiply each coordinate by 4.
        for (point in barcode.cornerPoints) {
            point.x = (point.x * xScale).toInt()
            point.y = (point.y * yScale).toInt()
            arrayResult.add(point)
        }
    }
    return arrayResult
}

/**
 * Returns scaled copies of the corner points, starting from the last one.
 */
fun getBarcodeCoordinatesRotated(
    barcode: Barcode,
    xScale: Float = 1f,
    yScale: Float = 1f
): ArrayList<Point> {
    val arrayResult = ArrayList<Point>()
    // Indices 3, 0, 1 and 2 are read directly, so a barcode with fewer than four corner points
    // throws ArrayIndexOutOfBoundsException. Each Point is a new object, so the barcode is not
    // changed.
    barcode.cornerPoints[3].let { point ->
        arrayResult.add(
            Point(
                (point.x * xScale).toInt(),
                (point.y * yScale).toInt()
            )
        )
    }
    barcode.cornerPoints[0].let { point ->
        arrayResult.add(
            Point(
                (point.x * xScale).toInt(),
                (point.y * yScale).toInt()
            )
        )
    }
    barcode.cornerPoints[1].let { point ->
        arrayResult.add(
            Point(
                (point.x * xScale).toInt(),
                (point.y * yScale).toInt()
            )
        )
    }
    barcode.cornerPoints[2].let { point ->
        arrayResult.add(
            Point(
                (point.x * xScale).toInt(),
                (point.y * yScale).toInt()
            )
        )
    }
    return arrayResult
}


fun getCroppedSourceTopLeftCorner(width: Int, height: Int): Point {
    val sourceWidth = width
    val sourceHeight = height
    // The result is the corner of a centred square whose side is 70% of the shorter dimension;
    // e.g. 1000x800 gives side 560 and corner (220, 120).
    val croppedWidthAndHeight = (Math.min(sourceWidth, sourceHeight) * 0.7f).roundToInt()
    val marginX = (sourceWidth - croppedWidthAndHeight) / 2
    val marginY = (sourceHeight - croppedWidthAndHeight) / 2
    return Point(marginX, marginY)
}

fun parseXZingResult(result: Result?): ParsedResult? {
    return result?.let {
        ResultParser.parseResult(it)
    }
}

/**
 * Returns null for a null Uri, or after logging when any step throws.
 */
fun readBitmapFromFile(uri: Uri?, context: Context): Bitmap? {
    if (uri == null) {
        return null
    }
    var result: Bitmap? = null
    var inputStream: InputStream? = null
    try {
        val options = BitmapFactory.Options().apply {
            inJustDecodeBounds = true
        }
        inputStream = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.openInputStream(uri)
        } else {
            FileInputStream(uri.path)
        }
        // With inJustDecodeBounds set, only outWidth and outHeight are filled in. The bitmap
        // itself is decoded again from the Uri below.
        BitmapFactory.decodeStream(inputStream, null, options)

        val (bitmapW, bitmapH) = options.outWidth to options.outHeight

        val sampledOptions = BitmapFactory.Options().apply {
            // The divisor of 600 sets the sample size; e.g. 3000x2000 gives max(5, 3) = 5. Images
            // under 600 pixels in both dimensions give 0, which BitmapFactory treats as 1.
            inSampleSize = max(bitmapW / 600, bitmapH / 600)
        }

        result = if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            if (OsUtil.isAtLeastQ()) {
                // max(1, ...) avoids division by zero. With sample 5, the 3000x2000 example
                // requests a 600x400 thumbnail.
                val size = Size(bitmapW / max(1, sampledOptions.inSampleSize), bitmapH / max(1, sampledOptions.inSampleSize))
                context.contentResolver.loadThumbnail(uri, size, null)
            } else {
                // This branch loads the full image, and the sample size computed above is not
                // applied.
                MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
            }
        } else {
            BitmapFactory.decodeFile(uri.path, sampledOptions)
        }
    } catch (ex: Exception) {
        WebLogger.e(ex)
    } finally {
        try {
            inputStream?.close()
        } catch (ex: IOException) {
            WebLogger.e(ex)
        }
    }
    return result
}
