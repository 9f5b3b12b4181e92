/*
 * Base for settings rows. It inflates the text item layout, sets its title, and routes clicks
 * anywhere on the row to the subclass's onItemClick.
 */
package ru.pelraro.settings.items.text

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import ru.pelraro.settings.R
import ru.pelraro.settings.items.ItemAccessibilityDelegate

abstract class BaseTextItem(layoutInflater: LayoutInflater, private val title: Int) {
    /**
     * Inflated with no parent, so the caller has to add rootView to a container itself.
     */
    val rootView: View = layoutInflater.inflate(R.layout.text_item, null).apply {
        findViewById<TextView>(R.id.settings_name).setText(title)
    }
    val descriptionView: TextView

    init {
        // Throws if the layout lacks the description view.
        descriptionView = rootView.findViewById(R.id.settings_description)!!
        rootView.setOnClickListener { onItemClick() }
        ItemAccessibilityDelegate.attach(rootView)
    }

    abstract fun onItemClick()
}
