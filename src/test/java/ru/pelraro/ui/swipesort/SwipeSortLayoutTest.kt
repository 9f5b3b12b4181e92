/*
 * Inflates the swipe-sort screen layout under a 360x640 dp configuration, measures and lays it out
 * at exactly 360 by 640, and checks that both swipe buttons show, end inside the bottom edge and
 * start below the card stack.
 */
package ru.pelraro.ui.swipesort

import android.app.Application
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.my.mail.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Job "swipe-sort": the swipe buttons of MailSwipeSortFragment's screen lie on a phone's screen under the card stack. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp")
class SwipeSortLayoutTest {

    @Test
    fun swipeButtonsShowBelowTheCards() {
        // The layout is inflated with the app theme so its theme attributes resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val screen = LayoutInflater.from(context).inflate(R.layout.mail_swipe_sort_fragment, null)
        screen.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, 360, 640)
        val cards = screen.findViewById<View>(R.id.card_stack)
        for (id in listOf(R.id.swipe_left, R.id.swipe_right)) {
            val button = screen.findViewById<View>(id)
            // getGlobalVisibleRect fills the part of the button that shows inside its parents; a
            // button clipped out entirely gives height 0.
            val shown = Rect().also { button.getGlobalVisibleRect(it) }
            assertTrue(shown.height() > 0 && shown.bottom <= 640 && shown.top >= cards.bottom)
        }
    }
}
