/*
 * Rounded-corner popup that shows an emoji's variant table in a grid and passes selections out.
 * setEmojiTable takes the column count from the longest row. It then creates a new adapter,
 * attaches it to the grid, sets the span count and loads the padded table. Adapter events go
 * through an internal listener to whatever listener setListener last set, so the listener can be
 * swapped without rebuilding the adapter.
 */
package com.vk.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.View
import java.util.NoSuchElementException

class EmojiVariantsPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RoundedCornersFrameLayout(context, attrs, defStyleAttr) {
    private var recyclerView: RecyclerAutofitGridView

    private var emojiTable: Array<Array<String>> = arrayOf()
    private var adapter: EmojiVariantsPickerAdapter? = null

    private var listener: EmojiKeyboardListener? = null
    var columnsCount: Int = 0
        private set
    val rowsCount: Int
        get() = emojiTable.size

    val padding: Int
        get() = resources.getDimension(R.dimen.vk_emoji_variants_picker_view_padding).toInt()

    /**
     * Прокидывает события адаптера во внешний listener
     */
    private val localEmojiKeyboardListener: EmojiKeyboardListener =
        object : EmojiKeyboardListener {
            override fun onBackspace() {
                listener?.onBackspace()
            }

            override fun onEmojiSelected(emoji: String) {
                listener?.onEmojiSelected(emoji)
            }
        }

    init {
        inflate(context, R.layout.vk_emoji_variants_picker_view, this)

        // Find views
        recyclerView = findViewById(R.id.emoji_variants_picker_ragv)
    }

    fun setEmojiTable(emojiTable: Array<Array<String>>, recentStore: RecentItemStore) {
        this.emojiTable = emojiTable
        // The widest row sets the column count, so row sizes 1, 3 and 2 give 3. An empty table
        // throws NoSuchElementException before the adapter is replaced.
        this.columnsCount = emojiTable.maxByOrNull { it.size }?.size ?: throw NoSuchElementException()

        adapter = EmojiVariantsPickerAdapter(
            context = context,
            recentStore = recentStore,
            listener = localEmojiKeyboardListener
        ).also {
            recyclerView.adapter = it
            recyclerView.setDefaultColumns(columnsCount)
            it.setEmojiTable(emojiTable, columnsCount)
        }
    }

    fun setListener(emojiKeyboardListener: EmojiKeyboardListener?) {
        this.listener = emojiKeyboardListener
    }
}
