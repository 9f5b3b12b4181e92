package ru.pelraro.auth.restore

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import ru.pelraro.auth.webview.LoadingState
import java.time.Duration

/**
 * The password restore page: a page that never finishes loading is retried three times, then the
 * screen shows the loading error instead of loading for ever.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = android.app.Application::class)
class RestorePasswordViewModelTest {

    @Test
    fun pageThatNeverLoadsEndsInLoadingError() {
        val viewModel = RestorePasswordViewModel()
        repeat(4) {
            viewModel.onPageStarted("https://restore.example/")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        }
        assertEquals(LoadingState.LoadingError, viewModel.state.value)
    }
}
