package ru.pelraro.ads.ui

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Ads in the mail list: a parallax banner laid out outside a list keeps its image still instead of crashing. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ParallaxViewTest {

    @Test
    fun measuresAndLaysOutWithoutAList() {
        val context = RuntimeEnvironment.getApplication()
        val view = ParallaxView(context)
        view.addView(ImageView(context))
        FrameLayout(context).addView(view)
        val exactly = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)
        view.measure(exactly, exactly)
        view.layout(0, 0, 100, 100)
        assertEquals(100, view.measuredHeight)
        assertEquals(0f, view.getChildAt(0).translationY, 0f)
    }
}
