package ru.pelraro.deviceinfo

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The device secret sent with phone sign-in and the installation id are made once and then stay
 * the same for the installation.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InstallationTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun secretAndIdAreStableAndDistinct() {
        val secret = Installation.getDeviceSecret(context)
        val id = Installation.id(context)

        assertTrue(secret.matches(Regex("[0-9a-f]{32}")))
        assertEquals(secret, Installation.getDeviceSecret(context.applicationContext))
        assertEquals(id, Installation.id(context))
        assertNotEquals(secret, id)
    }
}
