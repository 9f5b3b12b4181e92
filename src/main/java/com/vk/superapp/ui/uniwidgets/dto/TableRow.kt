package com.vk.superapp.ui.uniwidgets.dto

import android.os.Parcelable
import com.vk.superapp.ui.uniwidgets.blocks.TableBlock
import kotlinx.parcelize.Parcelize

/** One row of a table widget: its cells, by column. */
@Parcelize
data class TableRow(val cells: List<TableBlock>) : Parcelable
