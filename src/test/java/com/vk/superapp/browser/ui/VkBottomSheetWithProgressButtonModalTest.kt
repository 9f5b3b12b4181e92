/*
 * Shows the progress-button sheet in a Robolectric activity and clicks its buttons, recording
 * which callback runs. show() themes the activity with a Material theme before setup and gives the
 * sheet params holding its texts and callback. It then adds the sheet through the fragment manager
 * and drains the main looper so the dialog's views exist. Each test finds its button by walking
 * the dialog's content view.
 */
package com.vk.superapp.browser.ui

import android.graphics.drawable.ColorDrawable
import android.widget.Button
import androidx.fragment.app.FragmentActivity
import com.vk.auth.ui.VkLoadingButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The add-to-chat sheet: its positive button waits for the owner, its negative button closes it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VkBottomSheetWithProgressButtonModalTest {

    /**
     * Callback names in call order; JUnit runs each test on a fresh instance, so the list starts
     * empty.
     */
    private val events = mutableListOf<String>()

    private fun show(): Pair<FragmentActivity, VkBottomSheetWithProgressButtonModal> {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        // The theme is applied to the activity before setup, ahead of any view inflation.
        controller.get().setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val activity = controller.setup().get()
        val sheet = VkBottomSheetWithProgressButtonModal().apply {
            setParams(
                VkBottomSheetWithProgressButtonModal.Params("Add", ColorDrawable(0), "Send", "Cancel",
                    object : VkBottomSheetWithProgressButtonModal.Callback {
                        override fun onCancel() { events += "cancel" }
                        override fun onNegativeButtonClicked() { events += "negative" }
                        override fun onPositiveButtonClicked() { events += "positive" }
                    })
            )
        }
        sheet.show(activity.supportFragmentManager, null)
        // The show transaction is committed asynchronously on the main looper, so without idling
        // the dialog would not be built yet.
        ShadowLooper.idleMainLooper()
        return activity to sheet
    }

    @Test
    fun positiveKeepsTheSheetOpenUntilDismissed() {
        val (_, sheet) = show()
        val positive = sheet.dialog!!.findViewById<android.view.ViewGroup>(android.R.id.content)
            .let { root -> findAll(root, VkLoadingButton::class.java).single() }
        positive.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("positive"), events)
        // The positive click leaves closing to the owner, which here calls dismiss itself.
        assertTrue(sheet.dialog!!.isShowing)
        sheet.dismiss()
        ShadowLooper.idleMainLooper()
        assertFalse(sheet.isAdded)
    }

    @Test
    fun negativeTellsTheCallbackAndCloses() {
        val (_, sheet) = show()
        val root = sheet.dialog!!.findViewById<android.view.ViewGroup>(android.R.id.content)
        // The negative button is picked by its text, which comes from the params passed in show().
        findAll(root, Button::class.java).single { it.text == "Cancel" }.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("negative"), events)
        assertFalse(sheet.isAdded)
    }

    /**
     * Depth-first walk: the view itself is matched first, then each child subtree in child order.
     */
    private fun <T : android.view.View> findAll(view: android.view.View, type: Class<T>): List<T> {
        val out = mutableListOf<T>()
        if (type.isInstance(view)) out += type.cast(view)!!
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) out += findAll(view.getChildAt(i), type)
        return out
    }
}
