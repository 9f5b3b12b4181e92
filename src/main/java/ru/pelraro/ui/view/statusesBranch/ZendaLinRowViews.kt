/*
 * Groups the views built for one status row, with its index and optional icon.
 */
package ru.pelraro.ui.view.statusesBranch

import android.widget.ImageView
import android.widget.TextView

class ZendaLinRowViews(
    private val index: Int,
    val zendaLinPointView: ZendaLinPointView,
    val title: TextView,
    val comment: TextView,
    private val iconAfterTitle: ImageView?
)
