/*
 * Base holder for swipe-sort cards. The adapter calls bind with each card and its position.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.swipesort.ui.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.ui.fragments.mailbox.mailview.swipesort.Card

abstract class SwipeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(card: Card, position: Int)
}
