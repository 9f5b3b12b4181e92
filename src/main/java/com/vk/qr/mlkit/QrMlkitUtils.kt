/*
 * Converts ML Kit barcodes into ZXing results and parsed content, with corner points reordered to
 * start from the last one. ML Kit may report no corner points. Such a barcode yields a Result with
 * an empty point array and adds nothing when coordinates are collected.
 */
package com.vk.qr.mlkit

import android.graphics.Point
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.zxing.Result
import com.google.zxing.ResultPoint
import com.google.zxing.client.result.ParsedResult
import com.google.zxing.client.result.ResultParser

fun convertBarcodeToParsedResult(barcode: Barcode): ParsedResult? {
    return ResultParser.parseResult(convertBarcodeToResult(barcode))
}

fun convertBarcodeToResult(barcode: Barcode): Result {
    val points =
        getBarcodeCoordinatesRotated(barcode).map { point -> ResultPoint(point.x.toFloat(), point.y.toFloat()) }.toTypedArray()
    return Result(barcode.rawValue, null, points, null)
}

fun convertBarcodesToZXingResult(barcodes: Collection<Barcode>?): List<Result>? {
    // Null and empty collections give null. Otherwise the results keep the collection's iteration
    // order.
    if (barcodes.isNullOrEmpty()) return null

    val result = ArrayList<Result>(barcodes.size)
    for (barcode in barcodes) {
        result += convertBarcodeToResult(barcode)
    }
    return result
}

/**
 * Scales the corner points of the barcodes in place and collects them.
 */
fun getBarcodeCoordinates(
    barcodes: Collection<Barcode>,
    xScale: Float = 1f,
    yScale: Float = 1f
): List<Point> {
    val arrayResult = ArrayList<Point>()
    for (barcode in barcodes) {
        val box = barcode.cornerPoints
        // Barcodes without corners are skipped. The others have their own Points scaled in place,
        // so repeated calls compound the factors.
        if (box != null) {
            for (point in box) {
                point.x = (point.x * xScale).toInt()
                point.y = (point.y * yScale).toInt()
                arrayResult.add(point)
            }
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
    // A null corner array leaves the list empty. A shorter non-null array throws from get(3).
    barcode.cornerPoints?.get(3)?.let { point ->
        arrayResult.add(
            Point(
                (point.x * xScale).toInt(),
                (point.y * yScale).toInt()
            )
        )
    }

    barcode.cornerPoints?.get(0)?.let { point ->
        arrayResult.add(
            Point(
                (point.x * xScale).toInt(),
                (point.y * yScale).toInt()
            )
        )
    }
    barcode.cornerPoints?.get(1)?.let { point ->
        arrayResult.add(
            Point(
                (point.x * xScale).toInt(),
                (point.y * yScale).toInt()
            )
        )
    }
    barcode.cornerPoints?.get(2)?.let { point ->
        arrayResult.add(
            Point(
                (point.x * xScale).toInt(),
                (point.y * yScale).toInt()
            )
        )
    }
    return arrayResult
}
