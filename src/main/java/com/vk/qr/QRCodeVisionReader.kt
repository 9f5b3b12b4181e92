package com.vk.qr

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.util.SparseArray
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import java.nio.ByteBuffer

/** Reads barcodes of the formats in [set] with the Google Vision detector of Play services. */
class QRCodeVisionReader(context: Context, set: QrSet) {

    private val detector: BarcodeDetector = BarcodeDetector.Builder(context.applicationContext ?: context)
        .setBarcodeFormats(set.mask)
        .build()

    /** The detector can run (its native part is downloaded). */
    fun isOperational(): Boolean = detector.isOperational

    /** Codes in an NV21 camera frame; null when none are found. */
    fun decode(data: ByteArray?, imageWidth: Int, imageHeight: Int, rotation: Int): SparseArray<Barcode>? {
        if (data == null) return null
        val frame = Frame.Builder()
            .setImageData(ByteBuffer.wrap(data), imageWidth, imageHeight, ImageFormat.NV21)
            .setRotation(rotation / 90)
            .build()
        return detector.detect(frame)?.takeIf { it.size() > 0 }
    }

    /** Codes in [bitmap]; the bitmap is recycled afterwards when [recycleBitmap] is set. */
    @JvmOverloads
    fun decode(bitmap: Bitmap?, recycleBitmap: Boolean = true): QrDecodeVisionResult? {
        if (bitmap == null) return null
        val width = bitmap.width
        val height = bitmap.height
        val barcodes = detector.detect(Frame.Builder().setBitmap(bitmap).build())
        if (recycleBitmap) bitmap.recycle()
        return barcodes?.takeIf { it.size() > 0 }?.let { QrDecodeVisionResult(it, width, height) }
    }
}
