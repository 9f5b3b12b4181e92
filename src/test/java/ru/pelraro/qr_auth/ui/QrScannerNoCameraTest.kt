package ru.pelraro.qr_auth.ui

import android.Manifest
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.qr_auth.R

/**
 * The QR scanner with the camera allowed on a device with no camera: CameraX finds its camera
 * implementation, binds no camera, and the scanner screen stays open without a feed.
 */
@RunWith(RobolectricTestRunner::class)
class QrScannerNoCameraTest {

    @Test
    fun scannerOpensWithoutACamera() {
        val controller = Robolectric.buildActivity(QrLoginActivity::class.java)
        shadowOf(controller.get().application).grantPermissions(Manifest.permission.CAMERA)
        val screen = controller.setup().get()
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        assertFalse(screen.isFinishing)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.camera_preview).visibility)
    }
}
