/*
 * Exercises OtpClipboardManager together with an OtpMessageProcessor whose code length is 6.
 * offerClipboard repeats the presenter's focus step: read the clip, process it if the manager
 * allows, then remember it as the last copied clip. Remembering the clip is what stops the same
 * clip from being offered twice.
 */
package com.vk.auth.verification.otp.method_selector.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.vk.auth.verification.otp.method_selector.code.OtpMessageProcessor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * VK ID code check: a code the user copied is read from the clipboard once (as the method
 * selector presenter does it) and its first code-length digits fill the code field.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OtpClipboardManagerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    private val manager = OtpClipboardManager(app)
    private val processor = OtpMessageProcessor { 6 }
    /**
     * Every code the processor detects is recorded; the first test expects exactly one.
     */
    private val codes = processor.detectedCode.test()

    /** The presenter's step when the code field gets focus. */
    private fun offerClipboard() {
        val clip = manager.getCurrentClipboard()
        // A clip refused here is neither processed nor remembered.
        if (manager.isClipboardCouldBeProcessed(clip) && clip != null) {
            processor.processMessage(clip)
            manager.setLastCopiedClipboard(clip)
        }
    }

    @Test
    fun copiedSmsFillsCodeOnceAndShortCodesAreIgnored() {
        // The digits are gathered across the space: "123 456" gives "123456", and the trailing 7
        // falls past the six-digit length.
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "VK: 123 456 is your code. 7"))
        offerClipboard()
        // Refused, because the clip equals the one just remembered.
        offerClipboard()

        // Only four digits, fewer than six, so no code comes out, yet the clip is still
        // remembered.
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", "code 12-34"))
        offerClipboard()

        codes.assertValues("123456")
        // The remembered clip has its whitespace removed: "code 12-34" is kept as "code12-34".
        assertEquals("code12-34", manager.lastCopiedClipboard)
    }

    @Test
    fun blankOrNonTextClipIsNotOffered() {
        clipboard.setPrimaryClip(ClipData.newPlainText("sms", " \n "))
        assertFalse(manager.isClipboardCouldBeProcessed(manager.getCurrentClipboard()))

        // An intent clip carries no plain text, so no clipboard string is returned.
        clipboard.setPrimaryClip(ClipData.newIntent("intent", android.content.Intent("x")))
        assertEquals(null, manager.getCurrentClipboard())
    }
}
