/*
 * Base for search screens: once the view exists, it finds the text field and clear button by the
 * ids the subclass supplies and passes every edit to onTextChanged. The keyboard opens on onStart
 * and closes on onStop. The clear button empties the field, refocuses it and then calls
 * onClearButtonClicked. textInput and clearButton are only set in onViewCreated, so no helper here
 * may run before it.
 */
package ru.pelraro.search.common.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.search.common.extension.hideKeyboard as hideKeyboardFragment
import ru.pelraro.search.common.extension.showKeyboard as showKeyboardFragment

abstract class BaseSearchFragment : Fragment() {

    protected lateinit var textInput: EditText
        private set
    private lateinit var clearButton: View

    /**
     * Lets a subclass hide the clear button even when the field has text; it is checked on every
     * edit and on every direct call to updateClearButtonVisibility.
     */
    protected open val shouldShowClearButton: () -> Boolean = { true }

    protected open val onClearButtonClicked: () -> Unit = {}
    protected abstract val onTextChanged: (text: String) -> Unit

    protected abstract val textInputId: Int
    protected abstract val clearIconId: Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textInput = view.findViewById(textInputId)
        clearButton = view.findViewById(clearIconId)
        bindTextWatcher()
        bindClearButton()
    }

    override fun onStart() {
        super.onStart()
        showKeyboard()
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }

    protected fun hideKeyboard() {
        hideKeyboardFragment()
        textInput.clearFocus()
    }

    protected fun showKeyboard() {
        textInput.requestFocus()
        // The focus request runs first; posting puts the keyboard call on the view's message
        // queue, so it runs after the current pass.
        textInput.post {
            showKeyboardFragment()
        }
    }

    private fun bindTextWatcher() {
        textInput.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The subclass callback runs before the visibility check, so
                    // shouldShowClearButton sees any state the callback has just changed.
                    s?.toString()?.let { this@BaseSearchFragment.onTextChanged(it) }
                    updateClearButtonVisibility()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
        )
    }

    private fun bindClearButton() {
        clearButton.setOnClickListener {
            // Clearing fires afterTextChanged, so onTextChanged gets "" and the button hides
            // before onClearButtonClicked runs.
            textInput.text?.clear()
            showKeyboard()
            onClearButtonClicked()
        }
    }

    protected fun updateClearButtonVisibility() {
        // For example, "ab" with the default lambda shows the button, while "" or a false result
        // hides it and frees its layout space.
        clearButton.visibility = if (textInput.text.isNullOrEmpty() || !shouldShowClearButton()) View.GONE else View.VISIBLE
    }


    protected inner class HideKeyboardOnScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only a user drag closes the keyboard; settling and idle states leave it as it is.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                hideKeyboard()
            }
        }

    }

}
