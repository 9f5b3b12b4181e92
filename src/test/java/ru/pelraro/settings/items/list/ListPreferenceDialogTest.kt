/*
 * Builds ApplicationSettingsActivity, finds the TextView showing the show-images title, and walks
 * up its parents to the first view with a click listener, which it clicks to open the dialog.
 * After recreate it expects exactly one ListPreferenceDialog fragment; single() fails on none or
 * several, and that fragment's dialog must be showing.
 */
package ru.pelraro.settings.items.list

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity

/**
 * The show-images list dialog of the application settings is shown again after the screen rotates.
 */
@RunWith(RobolectricTestRunner::class)
class ListPreferenceDialogTest {

    @Test
    fun openDialogSurvivesRecreation() {
        val controller = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup()
        // Runs the work posted to the main looper during setup so the preference rows are in the
        // view tree before it is searched.
        shadowOf(Looper.getMainLooper()).idle()
        val title = controller.get().getString(R.string.show_images_settings)
        // The walk starts at the matching TextView and ends at a null parent; first() throws if no
        // view on that path has a click listener.
        generateSequence(text(controller.get().window.decorView, title) as View?) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = controller.get().supportFragmentManager.fragments
            .filterIsInstance<ListPreferenceDialog>().single()
        assertTrue(dialog.dialog!!.isShowing)
    }

    /**
     * Depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null if none does.
     */
    private fun text(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { text(view.getChildAt(it), text) }
        else -> null
    }
}
