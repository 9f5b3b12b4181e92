package ru.pelraro.portal.kit.view.chooser

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * T ties each holder to the item type it binds.
 */
internal sealed class AppsChooserViewHolder<T : AppsChooserItem>(itemView: View) :
    RecyclerView.ViewHolder(itemView)
