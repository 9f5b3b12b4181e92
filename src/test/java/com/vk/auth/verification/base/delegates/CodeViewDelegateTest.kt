/*
 * Drives CodeViewDelegate on real views inside a Robolectric activity. The delegate holds a plain
 * error-stated field, an error label and a cell input. MethodSelectorEditTextsController picks
 * which input shows from a MethodSelectorCodeState: the SMS state shows the cells, and the reserve
 * state shows the plain field. Codes typed into the cells or set through setCode reach subscribers
 * of textChangeEvents, which the tests record and read back.
 */
package com.vk.auth.verification.base.delegates

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.auth.ui.VkAuthErrorStatedEditText
import com.vk.auth.verification.base.states.MethodSelectorCodeState
import com.vk.auth.verification.base.ui.VkCheckEditText
import com.vk.auth.verification.otp.method_selector.controllers.MethodSelectorEditTextsController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * VK ID code check: the method selector screen shows a cell input for SMS codes and the plain
 * field otherwise; digits typed into the cells make up the code the presenter reads.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CodeViewDelegateTest {

    /**
     * setup() takes the activity through its start-up, so the views get a window they can be laid
     * out in.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val oldInput = VkAuthErrorStatedEditText(activity)
    private val errorView = TextView(activity)
    private val cells = VkCheckEditText(activity)
    /**
     * The delegate gets the views before they join a hierarchy; the init block adds them right
     * after.
     */
    private val delegate = CodeViewDelegate(oldInput, errorView, cells)

    init {
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(oldInput)
            addView(errorView)
            addView(cells)
        })
    }

    /**
     * Measures and lays out the whole window at a fixed 1080 by 1920 pixels, so the views reflect
     * the state just set before any assert reads them.
     */
    private fun layout() {
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
    }

    @Test
    fun smsCodeGoesToCellsAndIsReadAsOneCode() {
        // Subscribed before any state is set, so every later code change is recorded; the asserts
        // read only the latest value.
        val codes = delegate.textChangeEvents().map { it.text.toString() }.test()
        val controller = MethodSelectorEditTextsController(delegate)
        // Four cells, so a longer code given to setCode is cut to four digits, as "987654" becomes
        // "9876" below.
        val sms = MethodSelectorCodeState.Sms(4, "+7 *** ** 12")
        controller.updateEditTextsByState(sms)
        layout()

        assertTrue(delegate.useNewEditText)
        assertEquals(View.VISIBLE, cells.visibility)
        assertEquals(View.GONE, oldInput.visibility)

        // onInput takes a digit and its cell index; filling cells 0 and 1 gives "12".
        cells.onInput("1", 0)
        cells.onInput("2", 1)
        assertEquals("12", codes.values().last())
        // The screen shows the same state again on each change of the code: the digits stay.
        controller.updateEditTextsByState(sms)
        assertEquals("12", codes.values().last())

        delegate.setCode("4321")
        assertEquals("4321", codes.values().last())
        // A longer code is cut to the cell count.
        delegate.setCode("987654")
        assertEquals("9876", codes.values().last())

        // Deleting at index 3, the last of four cells, leaves "987".
        cells.onDelete(3)
        assertEquals("987", codes.values().last())
    }

    @Test
    fun wrongCodeMarksPlainField() {
        // The reserve state picks the plain field, which takes the code uncut: all six digits of
        // "123456" stay.
        MethodSelectorEditTextsController(delegate).updateEditTextsByState(MethodSelectorCodeState.Reserve())
        layout()
        assertEquals(View.VISIBLE, oldInput.visibility)
        assertEquals(View.GONE, cells.visibility)

        delegate.setCode("123456")
        assertEquals("123456", oldInput.text.toString())
        // A wrong code both marks the plain field as in error and makes the error label visible.
        delegate.showCodeError()
        assertTrue(oldInput.isErrorState)
        assertEquals(View.VISIBLE, errorView.visibility)
    }
}
