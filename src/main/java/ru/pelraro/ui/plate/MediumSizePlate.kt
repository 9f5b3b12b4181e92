/*
 * Base fragment for a medium-sized plate. Subclasses supply the title and optional texts through
 * overridable getters and react to clicks through open callbacks. onCreateView inflates the layout
 * and caches its child views. onViewCreated then reads each getter once, hides any element whose
 * text is null or empty, and wires click listeners only on buttons that are shown. isTicked reads
 * the checkbox, so it can only be used after onCreateView has run.
 */
package ru.pelraro.ui.plate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import ru.pelraro.ui.R
import ru.pelraro.ui.view.FontTextView

abstract class MediumSizePlate : Fragment() {

    /**
     * These are assigned in onCreateView, and reading any of them before that throws because they
     * are lateinit.
     */
    private lateinit var firstButton: Button
    private lateinit var secondButton: Button
    private lateinit var tick: CheckBox
    private lateinit var title: FontTextView
    private lateinit var description: FontTextView
    private lateinit var crossButton: ImageButton

    private fun handleFirstButtonClick(view: View) {
        onFirstButtonClicked()
    }

    private fun handleSecondButtonClick(view: View) {
        onSecondButtonClicked()
    }

    private fun handleCrossButtonClick(view: View) {
        onCrossButtonClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.medium_plate, container, false)

        firstButton = view.findViewById<Button>(R.id.left_button)
        secondButton = view.findViewById<Button>(R.id.right_button)
        tick = view.findViewById<CheckBox>(R.id.tick)
        title = view.findViewById<FontTextView>(R.id.title)
        description = view.findViewById<FontTextView>(R.id.description)
        crossButton = view.findViewById<ImageButton>(R.id.button_close)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val firstButtonText = getFirstButtonText()
        // For example, if getFirstButtonText returns "", the button is hidden and gets no
        // listener, so onFirstButtonClicked can never fire.
        if (firstButtonText.isNullOrEmpty()) {
            firstButton.visibility = View.GONE
        } else {
            firstButton.text = firstButtonText
            firstButton.visibility = View.VISIBLE
            firstButton.setOnClickListener { handleFirstButtonClick(it) }
        }

        val secondButtonText = getSecondButtonText()
        if (secondButtonText.isNullOrEmpty()) {
            secondButton.visibility = View.GONE
        } else {
            secondButton.text = secondButtonText
            secondButton.visibility = View.VISIBLE
            secondButton.setOnClickListener { handleSecondButtonClick(it) }
        }

        // The checkbox gets no listener; its state is only read on demand through isTicked.
        val tickText = getTickText()
        if (tickText.isNullOrEmpty()) {
            tick.visibility = View.GONE
        } else {
            tick.text = tickText
            tick.visibility = View.VISIBLE
        }

        // The title is the one element that is never hidden, even when getTitle returns an empty
        // string.
        title.text = getTitle()

        val descriptionText = getDescription()
        if (descriptionText.isNullOrEmpty()) {
            description.visibility = View.GONE
        } else {
            description.text = descriptionText
            description.visibility = View.VISIBLE
        }

        // The close button is always wired, whichever other elements are shown.
        crossButton.setOnClickListener { handleCrossButtonClick(it) }
    }

    abstract fun getTitle(): String

    fun isTicked() = tick.isChecked

    /**
     * All optional texts default to null, so a subclass that overrides nothing shows only the
     * title and the close button.
     */
    open fun getTickText(): String? = null
    open fun getFirstButtonText(): String? = null
    open fun getSecondButtonText(): String? = null
    open fun getDescription(): String? = null

    /**
     * Click callbacks default to no-ops.
     */
    open fun onFirstButtonClicked() {

    }

    open fun onSecondButtonClicked() {

    }

    open fun onCrossButtonClicked() {

    }
}
