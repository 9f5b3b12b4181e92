/*
 * Builds a checkbox settings row from the checkbox_item layout and serves as the presenter's view.
 * The title is always set, and the description is shown only when one is given. A tap anywhere on
 * the row goes to the presenter, which toggles the preference, and the new state then comes back
 * through setChecked.
 */
package ru.pelraro.settings.items.checkbox

import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import ru.pelraro.settings.R
import ru.pelraro.settings.items.ItemAccessibilityDelegate
import ru.pelraro.settings.items.ItemsPresenterFactory

open class CheckboxTile(
    layoutInflater: LayoutInflater,
    presenterFactory: ItemsPresenterFactory,
    @StringRes title: Int,
    @StringRes description: Int?,
    prefKey: String,
    defaultValue: Boolean
) : CheckboxContract.View {

    /**
     * The layout is inflated without a parent, so the caller must attach rootView.
     */
    val rootView: View = layoutInflater.inflate(R.layout.checkbox_item, null)
    private val checkBox: CheckBox
    private val presenter: CheckboxContract.Presenter

    init {
        rootView.findViewById<TextView>(R.id.settings_name).setText(title)
        description?.let {
            rootView.findViewById<TextView>(R.id.settings_description).apply {
                setText(it)
                visibility = View.VISIBLE
            }
        }
        // checkBox is assigned before the presenter is created, because the presenter's observers
        // may call setChecked at once.
        checkBox = rootView.findViewById(R.id.checkbox)
        presenter = presenterFactory.createCheckboxPresenter(this, prefKey, defaultValue)

        rootView.setOnClickListener ({
            presenter.onClick()
        })
        ItemAccessibilityDelegate.setupForAccessibility(rootView, checkBox)
    }


    override fun showMessage(@StringRes msg: Int) {
        Toast.makeText(rootView.context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun setChecked(state: Boolean) {
        checkBox.isChecked = state
    }
}
