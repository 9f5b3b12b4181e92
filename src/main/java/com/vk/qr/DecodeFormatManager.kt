/*
 * Holds fixed sets of ZXing barcode formats, grouped by family, so a reader can be limited to the
 * formats it tries.
 */
package com.vk.qr

import com.google.zxing.BarcodeFormat
import java.util.EnumSet

/** Groups of barcode formats the ZXing readers may be limited to. */
object DecodeFormatManager {
    /**
     * One-dimensional retail formats: UPC, EAN and the RSS variants.
     */
    @JvmField
    val PRODUCT_FORMATS: Set<BarcodeFormat> = EnumSet.of(
        BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.RSS_14,
        BarcodeFormat.RSS_EXPANDED,
    )

    /**
     * The other one-dimensional formats: Code 39, 93 and 128, ITF and Codabar.
     */
    @JvmField
    val INDUSTRIAL_FORMATS: Set<BarcodeFormat> = EnumSet.of(
        BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF, BarcodeFormat.CODABAR,
    )

    @JvmField
    val QR_CODE_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.QR_CODE)

    @JvmField
    val DATA_MATRIX_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.DATA_MATRIX)

    @JvmField
    val AZTEC_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.AZTEC)

    @JvmField
    val PDF417_FORMATS: Set<BarcodeFormat> = EnumSet.of(BarcodeFormat.PDF_417)
}
