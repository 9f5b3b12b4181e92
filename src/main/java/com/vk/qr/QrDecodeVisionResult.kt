package com.vk.qr

import android.util.SparseArray
import com.google.android.gms.vision.barcode.Barcode

/**
 * Codes the Vision detector found, with the sizes of the bitmap that was scanned (it may already
 * be recycled).
 */
data class QrDecodeVisionResult(
    val barcodes: SparseArray<Barcode>,
    val imageWidth: Int,
    val imageHeight: Int,
)
