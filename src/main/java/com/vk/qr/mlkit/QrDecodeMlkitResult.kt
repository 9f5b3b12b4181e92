/*
 * Pairs ML Kit barcodes with the size of their source image.
 */
package com.vk.qr.mlkit

import com.google.mlkit.vision.barcode.common.Barcode

data class QrDecodeMlkitResult(
    val barcodes: List<Barcode>,
    val imageWidth: Int,
    val imageHeight: Int
)
