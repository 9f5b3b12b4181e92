package ru.pelraro.deviceinfo

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A phone is reported in the same lower-case form as a tablet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DefaultDeviceTypeProviderTest {

    @Test
    fun phoneIsReportedInLowerCase() {
        assertEquals("smartphone", DefaultDeviceTypeProvider(RuntimeEnvironment.getApplication()).getType())
    }
}
