/*
 * Row for the clear action: it ignores the bound Tag and wires a click anywhere on the item to
 * onClearClicked.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel.viewholders

import android.view.View
import ru.pelraro.logic.coloredtags.ColoredTagsFactory.Tag

internal class CleanLabelsViewHolder(
    view: View,
    private val onClearClicked: () -> Unit,
): BaseViewHolder(view) {

    override fun bind(tag: Tag) {
        itemView.setOnClickListener { onClearClicked() }
    }
}
