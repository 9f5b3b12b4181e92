/*
 * Callback for delivering activity results keyed by a typed request code.
 */
package ru.pelraro.util

import android.content.Intent
import ru.pelraro.ui.RequestCode

interface ActivityResultListener {
    fun onActivityResult(requestCode: RequestCode, resultCode: Int, data: Intent?)
}
