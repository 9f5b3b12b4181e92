/*
 * Shows a fixed list of chips as single-line labels built in code, not inflated.
 * onCreateViewHolder makes a TextView with padding and icon spacing in dp. onBindViewHolder sets
 * the chip's text, text colour and start icon, and gives the label a new rounded background in the
 * chip's colour. The list is given at construction and is not changed here, so the item count is
 * just its size.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign.chip

import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows the status chips of a redesigned payment plate in one row. Each item is a rounded label
 * with the chip's icon at its start, coloured from the chip's resource ids.
 */
class ChipAdapter(private val chips: List<Chip>) : RecyclerView.Adapter<ChipAdapter.ChipViewHolder>() {

    class ChipViewHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        val context = parent.context
        /**
         * The dp values become pixels through the screen density and are cut to whole pixels. For
         * example, 8 dp at density 2.0 gives 16 px, and at density 1.5 gives 12 px.
         */
        val horizontalPadding = dp(parent, HORIZONTAL_PADDING_DP)
        val verticalPadding = dp(parent, VERTICAL_PADDING_DP)
        val label = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER_VERTICAL
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
            compoundDrawablePadding = dp(parent, ICON_PADDING_DP)
            setSingleLine()
        }
        return ChipViewHolder(label)
    }

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        val chip = chips[position]
        val label = holder.label
        val context = label.context
        label.text = chip.getLabel(context)
        label.setTextColor(ContextCompat.getColor(context, chip.textColor))
        // The relative form puts the icon at the start, so it moves to the right side in
        // right-to-left layouts. A 0 in the other slots leaves those sides empty.
        label.setCompoundDrawablesRelativeWithIntrinsicBounds(chip.icon, 0, 0, 0)
        // Each bind builds a new drawable, so recycled labels never share colour or shape state.
        label.background = GradientDrawable().apply {
            cornerRadius = dp(label, CORNER_RADIUS_DP).toFloat()
            setColor(ContextCompat.getColor(context, chip.backgroundColor))
        }
    }

    override fun getItemCount(): Int = chips.size

    private fun dp(view: android.view.View, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, view.resources.displayMetrics).toInt()

    private companion object {
        const val HORIZONTAL_PADDING_DP = 8f
        const val VERTICAL_PADDING_DP = 4f
        const val ICON_PADDING_DP = 4f
        const val CORNER_RADIUS_DP = 12f
    }
}
