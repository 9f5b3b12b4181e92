/*
 * Runs ML Kit barcode scanning synchronously on bitmaps or NV21 camera frames. Both entry points
 * build an InputImage and pass it to the InputImage overload. That overload blocks on the scanner
 * task and turns any failure into a logged null.
 */
package com.vk.qr.mlkit

import android.graphics.Bitmap
import android.graphics.ImageFormat
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.vk.qr.QrSet
import com.vk.superapp.core.utils.WebLogger

class QrCodeMlkitReader(set: QrSet) {

    /**
     * The reader builds one scanner, limited to the set's format mask, and reuses it for every
     * call.
     */
    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder().setBarcodeFormats(set.mask).build()
    )

    @JvmOverloads
    fun decode(bitmap: Bitmap?, recycleBitmap: Boolean = true): QrDecodeMlkitResult? {
        if (bitmap == null) return null

        val inputImage = InputImage.fromBitmap(bitmap, 0)
        // A scan that finds no barcodes still gives a result with an empty list; only failures
        // give null.
        return decode(inputImage)?.let {result ->
            QrDecodeMlkitResult(result, bitmap.width, bitmap.height)
        }.also {
            // The bitmap is recycled after every attempt, successful or not, so callers must pass
            // false to keep using it.
            if(recycleBitmap) {
                bitmap.recycle()
            }
        }
    }

    fun decode(data: ByteArray?, imageWidth: Int, imageHeight: Int, rotation: Int): List<Barcode>? {
        if (data == null) return null

        val inputImage = InputImage.fromByteArray(data, imageWidth, imageHeight, rotation, ImageFormat.NV21)
        return decode(inputImage)
    }

    fun decode(image: InputImage): List<Barcode>? {
        return try {
            val task = scanner.process(image)
            // Tasks.await blocks the calling thread. It throws when the task fails or when called
            // on the main thread, and the catch below logs that.
            Tasks.await(task)
            if (task.isSuccessful) {
                task.result
            } else {
                WebLogger.e("mlkit analyze failure", task.exception)
               null
            }
        } catch (ex: Exception) {
            WebLogger.e("mlkit analyze failure", ex)
           null
        }
    }
}
