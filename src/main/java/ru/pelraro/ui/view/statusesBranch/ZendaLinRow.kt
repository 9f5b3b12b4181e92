/*
 * Describes one status row: its marker kind, title and comment text with their sizes, colors and
 * line limits, an optional font and an icon drawn after the title. It also holds an optional click
 * handler that receives the row's built views.
 */
package ru.pelraro.ui.view.statusesBranch

import android.graphics.Color
import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

class ZendaLinRow(
    val branchPointType: BranchPointType,
    val title: String,
    val titleMaxLines: Int = 1,
    val comment: String? = "",
    val titleTextSize: Int = 15,
    val commentTextSize: Int = 15,
    val marginTop: Int = 0,
    val titleTextColor: Int = Color.BLACK,
    val commentTextColor: Int = Color.BLACK,
    val font: Typeface? = null,
    val resDrawAfterTitle: Int? = null,
    val commentMaxLines: Int = 2,
    val onRowClick: ((zendaLinPointView: ZendaLinPointView, titleTextView: TextView, commentTextView: TextView, iconView: ImageView?) -> Unit)? = null
)
