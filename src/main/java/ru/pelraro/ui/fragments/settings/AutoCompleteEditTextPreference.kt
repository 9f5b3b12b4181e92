/*
 * Edit-text preference whose input is an AutoCompleteTextView suggesting entries from the
 * test_urls string array. initEditText builds the view with the dialog builder's themed context. A
 * tap opens the full suggestion list, a long press clears the text, and filtering starts after one
 * typed character. It then installs the view as editText with the id R.id.edit.
 */
package ru.pelraro.ui.fragments.settings

import android.content.Context
import android.util.AttributeSet
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView

import com.my.mail.R

import ru.pelraro.uikit.dialog.AlertDialog

class AutoCompleteEditTextPreference : EditTextPreference {
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context, null)

    override fun initEditText(context: Context, attrs: AttributeSet?) {
        val view = AutoCompleteTextView(AlertDialog.Builder(context).context, attrs)
        view.setOnClickListener { view.showDropDown() }
        view.setOnLongClickListener {
            view.text.clear()
            true
        }
        view.threshold = 1
        val adapter = ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1,
                context.resources.getStringArray(R.array.test_urls))
        view.setAdapter(adapter)
        editText = view
        view.setId(R.id.edit)
    }
}
