package com.vk.qr

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * QR scanning from camera frames: a code in the middle of the frame is read from the luminance
 * plane, also when it is printed light on dark or the frame comes rotated; an empty frame reads
 * nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class QrDecoderTest {

    private val text = "https://qr.example/scan?token=abc"

    /** A 400x300 grey frame (luminance only) with the code drawn in its centre. */
    private fun frame(inverted: Boolean = false, withCode: Boolean = true): ByteArray {
        val width = 400
        val height = 300
        val light = if (inverted) 0 else 255
        val dark = 255 - light
        val data = ByteArray(width * height) { light.toByte() }
        if (withCode) {
            val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 180, 180)
            val left = (width - matrix.width) / 2
            val top = (height - matrix.height) / 2
            for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
                if (matrix.get(x, y)) data[(top + y) * width + left + x] = dark.toByte()
            }
        }
        return data
    }

    private val decoder = QrDecoder(null)

    @Test
    fun codeIsReadPlainInvertedAndRotated() {
        assertEquals(text, decoder.decodeQR(frame(), 400, 300, 0)!!.results.single().text)
        assertEquals(text, decoder.decodeQR(frame(inverted = true), 400, 300, 0)!!.results.single().text)
        assertEquals(text, decoder.decodeQR(frame(), 400, 300, 90)!!.results.single().text)
    }

    @Test
    fun emptyFrameReadsNothing() {
        assertNull(decoder.decodeQR(frame(withCode = false), 400, 300, 0))
        assertNull(decoder.decodeQR(null as ByteArray?, 400, 300, 0))
    }
}
