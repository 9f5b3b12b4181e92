/*
 * Opens the system dialer prefilled with a number from any context. The number reaches the debug
 * log only in masked form.
 */
package ru.pelraro.ui.addressbook.base

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import ru.pelraro.util.log.Log

class Dial(private val appContext: Context) {

    /**
     * Each letter becomes W and each digit becomes 0, and other characters are kept, so "+7 (495)
     * 12" is logged as "+0 (000) 00".
     */
    private fun maskPhoneDigits(text: String): String {
        val encodedText = StringBuilder()
        for (c in text) {
            encodedText.append(
                when {
                    // letters and digits are masked so the number is not written to the log
                    c.isLetter() -> "W"
                    c.isDigit() -> "0"
                    else -> c
                }
            )
        }
        return encodedText.toString()
    }

    fun dialPhone(phone: String, options: Bundle? = null) {
        log.d("Invoke deal p:${maskPhoneDigits(phone)}, options:$options")
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        // Android needs NEW_TASK to start an activity from a context that is not an activity, such
        // as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ContextCompat.startActivity(appContext, intent, options)
    }

    companion object {
        private val log = Log.getLog("Dial")
    }
}
