/*
 * Inflates the letter-view and selection menus that LeelooToolbarConfiguration names and checks
 * that given item ids are present in each. The menus are inflated through an AppCompat PopupMenu
 * on a themed context, so only the menu resources are exercised, not a real toolbar.
 */
package ru.pelraro.ui.fragments.view.toolbar.base

import android.app.Application
import android.view.Menu
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import com.my.mail.R
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LeelooToolbarMenusTest {

    /**
     * AppCompat widgets need an AppCompat theme, and the bare application context has none.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)

    /**
     * The FrameLayout is only the popup's anchor and is never shown.
     */
    private fun inflate(menuRes: Int): Menu =
        PopupMenu(context, FrameLayout(context)).apply { inflate(menuRes) }.menu

    @Test
    fun letterViewAndSelectionMenusHoldTheItemsTheirCodeHandles() {
        val configuration = LeelooToolbarConfiguration(context)
        val letterMenu = inflate(configuration.mailViewMenu)
        for (id in listOf(R.id.toolbar_mailview_action_move, R.id.toolbar_mailview_action_delete,
                R.id.toolbar_mailview_action_spam, R.id.toolbar_mailview_action_redirect)) {
            // The resource entry name is the failure message, so a missing item is named in the
            // report.
            assertNotNull(context.resources.getResourceEntryName(id), letterMenu.findItem(id))
        }
        val selectionMenu = inflate(configuration.mailsEditMenu)
        assertNotNull(selectionMenu.findItem(R.id.toolbar_action_pin))
        assertNotNull(selectionMenu.findItem(R.id.toolbar_action_unpin))
    }
}
