package ru.pelraro.qr_auth.ui

import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.qr_auth.R
import ru.pelraro.qr_auth.ui.qr_read.QrReadFragment

/**
 * The QR sign-in screen, opened by its contract's intent, gets its view model from Hilt's
 * factory and starts on the scanner.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class QrLoginActivityTest {

    @Test
    fun theScreenStartsOnTheScanner() {
        val intent = QrLoginActivityContract().createIntent(RuntimeEnvironment.getApplication(), false)
        val screen = Robolectric.buildActivity(QrLoginActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val shown = screen.supportFragmentManager.findFragmentById(R.id.fragment_container)
        assertTrue(shown.toString(), shown is QrReadFragment)
    }
}
