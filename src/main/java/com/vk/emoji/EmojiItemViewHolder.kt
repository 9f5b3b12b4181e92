package com.vk.emoji

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Common base of the emoji keyboard's cells (section headers, emoji items, variant picks), so the
 * adapters can be typed on one holder class.
 */
abstract class EmojiItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
