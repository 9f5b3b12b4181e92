package ru.pelraro.ui.fragments.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * Diffs two account lists. An item also changes when it gains or loses the active state. A diff
 * is only dispatched when the list keeps its size, since otherwise the wrapping of positions
 * changes and every item must be rebound.
 */
class ProfileDiffCallback(
    private val oldList: List<ProfileWrapper>,
    private val oldActiveLogin: String?,
    private val newList: List<ProfileWrapper>,
    private val newActiveLogin: String?
) : DiffUtil.Callback() {

    fun canDispatchDiff(): Boolean = oldList.isNotEmpty() && oldList.size == newList.size

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].login == newList[newItemPosition].login
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        val wasActive = oldItem.login == oldActiveLogin
        val isActive = newItem.login == newActiveLogin
        return oldItem == newItem && wasActive == isActive
    }
}
