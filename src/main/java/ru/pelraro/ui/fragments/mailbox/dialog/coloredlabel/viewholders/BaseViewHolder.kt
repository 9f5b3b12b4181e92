/*
 * Base for rows of the colored label list; each subclass decides how one Tag is bound to its row
 * view.
 */
package ru.pelraro.ui.fragments.mailbox.dialog.coloredlabel.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.logic.coloredtags.ColoredTagsFactory.Tag

internal abstract class BaseViewHolder(view: View): RecyclerView.ViewHolder(view) {
    abstract fun bind(tag: Tag)
}
