/*
 * Checks that PlateViewProvider returns the plate's own view. It runs under Robolectric with a
 * plain Application and uses a stub plate state whose createView hands back one prebuilt View. The
 * provider gets that state with a fresh scroll listener and tracker, and its view must be that
 * exact instance.
 */
package ru.pelraro.logic.folders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.portal.plate.PlateScrollTracker
import ru.pelraro.portal.plate.PlateState
import ru.pelraro.portal.plate.Type

/** Mail list: the empty-state adapter gets the plate's view from the provider. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PlateViewProviderTest {

    @Test
    fun createViewReturnsPlateView() {
        val context = RuntimeEnvironment.getApplication()
        val plateView = View(context)
        val state = object : PlateState {
            override fun createView(parent: ViewGroup): View = plateView
            override val type = Type.SUCCESS
            override val appId = "app"
        }

        val view = PlateViewProvider(state, BaseMessagesController.EmptyStateScrollListener(), PlateScrollTracker())
            .createView(FrameLayout(context))

        // assertSame rather than equality: the provider must return the state's view itself, not a
        // wrapper or a copy.
        assertSame(plateView, view)
    }
}
