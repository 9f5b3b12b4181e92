package com.vk.auth.screendata

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Sign-in verification screens get their data as arguments: what is written to a Parcel must come
 * back the same when the screen is restored.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VerificationScreenDataTest {

    @Test
    fun emailDataKeepsItsFlagsThroughAParcel() {
        val data = VerificationScreenData.Email(
            "user@example.com",
            "u***@example.com",
            "sid1",
            hasAnotherVerificationMethods = true,
            useFlowWithoutPassword = true
        )
        val parcel = Parcel.obtain()
        data.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val restored = VerificationScreenData.Email.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertEquals("sid1", restored.sid)
        assertTrue(restored.hasAnotherVerificationMethods)
        assertTrue(restored.useFlowWithoutPassword)
    }
}
