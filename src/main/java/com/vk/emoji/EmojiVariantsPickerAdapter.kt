/*
 * Feeds a table of emoji variants to a RecyclerView as a flat list, with one cell for each
 * row-column slot. setEmojiTable flattens the table row by row and pads short rows with spacer
 * codes so each row fills columnsCount cells. Each bound holder gets its code and the shared
 * listener.
 */
package com.vk.emoji

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class EmojiVariantsPickerAdapter(
    private val context: Context,
    private val recentStore: RecentItemStore,
    private val listener: EmojiKeyboardListener
) : RecyclerView.Adapter<EmojiItemViewHolder>() {
    private val emojiList: ArrayList<String> = ArrayList()

    private var itemCount: Int = 0

    override fun getItemCount() = itemCount

    /**
     * For example, rows [a, b] and [c] with columnsCount 2 become a, b, c, spacer, and itemCount
     * becomes 4.
     */
    fun setEmojiTable(emojiTable: Array<Array<String>>, columnsCount: Int) {
        // Clear previous data
        emojiList.clear()

        // Pad each row with spacers up to columnsCount
        emojiTable.forEach { emojiArray ->
            emojiArray.toCollection(ArrayList()).also {
                while (it.size < columnsCount) it.add(SPACER_EMOJI_CODE)
            }.let { emojiList.addAll(it) }
        }

        // Total item count: rows by columns
        itemCount = columnsCount * emojiTable.size

        // Notify about updates
        notifyItemRangeChanged(0, itemCount)
    }

    override fun onBindViewHolder(holder: EmojiItemViewHolder, position: Int) {
        (holder as EmojiPickItemHolder).update(emojiList[position], listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        EmojiPickItemHolder(context, recentStore, listener)

    companion object {
        const val SPACER_EMOJI_CODE = ""
    }
}
