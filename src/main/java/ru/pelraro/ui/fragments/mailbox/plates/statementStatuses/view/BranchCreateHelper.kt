/*
 * Builds the row models for a plate's status branch. There is one row per status name, plus a
 * dashed "more" row when there are more than three statuses, and a "..." row and a close row when
 * the plate is not finished. createRows chooses each row's kind by its index. For status rows,
 * createPointType picks the point shape and line colors from the status position and whether the
 * plate is finished. Middle statuses of a long list get SmallRound points, which AnimController
 * selects to collapse, and pluralize formats the count labels for both classes.
 */
package ru.pelraro.ui.fragments.mailbox.plates.statementStatuses.view

import android.graphics.Typeface
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.google.android.material.color.MaterialColors
import com.my.mail.R

import ru.pelraro.logic.plates.StatementStatusesPlate
import ru.pelraro.ui.view.statusesBranch.BranchPointType
import ru.pelraro.ui.view.statusesBranch.ZendaLinPointView
import ru.pelraro.ui.view.statusesBranch.ZendaLinRow
import ru.pelraro.ui.view.statusesBranch.ZendaLinSection

class BranchCreateHelper(private val sectionView: ZendaLinSection) {
    /**
     * Theme colors are resolved once from the section view at construction, so a later theme
     * change does not reach this instance.
     */
    private val iconTertiaryColor: Int =
        MaterialColors.getColor(sectionView, R.attr.vkuiColorIconTertiary)
    private val strokePositiveColor: Int =
        MaterialColors.getColor(sectionView, R.attr.vkuiColorStrokePositive)
    private val textSecondaryColor: Int =
        MaterialColors.getColor(sectionView, R.attr.vkuiColorTextSecondary)
    private val textPrimaryColor: Int =
        MaterialColors.getColor(sectionView, R.attr.vkuiColorTextPrimary)
    private val typeface: Typeface? = ResourcesCompat.getFont(sectionView.context, R.font.roboto_regular)

    /**
     * Branches are checked in order, so a single status counts as first and gets the first-row
     * style. With 5 unfinished statuses: i=0 gives BigRound with a positive bottom line, i=1..3
     * give SmallRound, and i=4 gives BigRound with a tertiary bottom line.
     */
    private fun createPointType(
        statuses: List<*>,
        i: Int,
        isCompleted: Boolean
    ): BranchPointType {
        val isFirst = i == 0
        val isLast = i == statuses.lastIndex
        val isLastCompleted = isLast && isCompleted
        val isFew = statuses.size < 4
        val isSingle = statuses.size == 1

        return when {
            isFirst ->
                BranchPointType.BigRound().apply {
                    topLineColor = null
                    midElementColor = strokePositiveColor
                    // No line for a finished single status; positive when finished or when later
                    // statuses follow; tertiary only for a single unfinished status, leading to
                    // its "..." row.
                    bottomLineColor = when {
                        isSingle && isCompleted -> null
                        isCompleted -> strokePositiveColor
                        statuses.lastIndex >= 1 -> strokePositiveColor
                        else -> iconTertiaryColor
                    }
                }
            // A finished last status ends the branch, so it has no bottom line.
            isLastCompleted ->
                BranchPointType.BigRound().apply {
                    topLineColor = strokePositiveColor
                    midElementColor = strokePositiveColor
                    bottomLineColor = null
                }
            // An unfinished last status keeps a tertiary line down to the "..." row.
            isLast ->
                BranchPointType.BigRound().apply {
                    topLineColor = strokePositiveColor
                    midElementColor = strokePositiveColor
                    bottomLineColor = iconTertiaryColor
                }
            // With fewer than 4 statuses nothing is collapsible, so the middle points stay
            // BigRound.
            isFew ->
                BranchPointType.BigRound().apply {
                    topLineColor = strokePositiveColor
                    midElementColor = strokePositiveColor
                    bottomLineColor = when {
                        i < statuses.lastIndex -> strokePositiveColor
                        else -> iconTertiaryColor
                    }
                }
            else ->
                BranchPointType.SmallRound().apply {
                    // SmallRound is the type AnimController filters for, so only these middle rows
                    // of a list of 4 or more statuses collapse.
                    topLineColor = strokePositiveColor
                    midElementColor = strokePositiveColor
                    bottomLineColor = strokePositiveColor
                }
        }
    }

    private fun StatementStatusesPlate.isIncomplete() = !isFinish
    /**
     * The complement of isFew in createPointType, so the dash row appears exactly when the middle
     * rows are SmallRound.
     */
    private fun StatementStatusesPlate.hasManyStatuses() = (statusNames.size > 3)
    /**
     * Removes every child of the section view; createRows does not call it.
     */
    fun clear() {
        sectionView.removeAllViews()
    }

    /**
     * Elements of statusNames must be Strings, because each is cast when its row is built;
     * onRowClick is passed to every row unchanged.
     */
    fun createRows(
        plate: StatementStatusesPlate,
        textSize: Int,
        onRowClick: (
            pointView: ZendaLinPointView,
            title: TextView,
            comment: TextView,
            iconView: ImageView?
        ) -> Unit
    ): List<ZendaLinRow> {
        // Adds 1 for the dash row when there are more than 3 statuses, and 2 for the "..." and
        // close rows when unfinished; for example, 5 unfinished statuses give 8 rows.
        val rowsCount = when {
            plate.isIncomplete() &&
                    plate.hasManyStatuses() ->
                plate.statusNames.size + 3
            plate.isIncomplete() -> plate.statusNames.size + 2
            plate.hasManyStatuses() -> plate.statusNames.size + 1
            else -> plate.statusNames.size
        }
        // The dash row at index 1 pushes the later statuses down by one, so statusIndex is index -
        // 1 for them.
        val dayCollapsedIndentOffset = if (plate.hasManyStatuses()) 1 else 0

        return List(rowsCount) { index ->
            with(sectionView.context) {

                val statusIndex = index - dayCollapsedIndentOffset

                val isFirst = index == 0
                val isCurrentStatus = statusIndex < plate.statusNames.size
                val isLast = index == rowsCount - 1
                val isPenultimate = index == rowsCount - 2
                val isMoreRow = (index == 1) && plate.hasManyStatuses()

                // Order matters. With 5 unfinished statuses, index 0 is status 0, index 1 the dash
                // row, indices 2..5 statuses 1..4, index 6 the "..." row and index 7 the close
                // row. When the plate is finished, the penultimate index is still a status row,
                // because isCurrentStatus is tested first.
                when {
                    isMoreRow -> {
                        // Excludes the first and last statuses, which stay visible; 5 statuses
                        // give 3, which equals the number of SmallRound rows.
                        val moreStatuses = BranchCreateHelper.pluralize(
                            (plate.statusNames.size - 2),
                            getString(R.string.plate_statement_status_more_statuses_one),
                            getString(R.string.plate_statement_status_more_statuses_few),
                            getString(R.string.plate_statement_status_more_statuses_other)
                        )
                        ZendaLinRow(
                            branchPointType = BranchPointType.DashLine().apply {
                                topLineColor = strokePositiveColor
                                midElementColor = strokePositiveColor
                                bottomLineColor = strokePositiveColor
                            },
                            title = moreStatuses,
                            comment = "",
                            titleTextSize = textSize,
                            commentTextSize = textSize,
                            titleTextColor = textSecondaryColor,
                            commentTextColor = textSecondaryColor,
                            font = typeface,
                            resDrawAfterTitle = R.drawable.ic_arrow_down_statement_plate,
                            onRowClick = onRowClick
                        )
                    }
                    isFirst || isCurrentStatus -> {
                        // Index 0 uses index directly, because with the offset its statusIndex
                        // would be -1.
                        val position = if (isFirst) {
                            index
                        } else {
                            statusIndex
                        }
                        // Only the final status shows the plate comment, in the primary color,
                        // with up to 2 comment lines instead of 1.
                        val isTerminalStatus = (position == plate.statusNames.lastIndex)
                        val rowTitle = plate.statusNames[position] as String
                        val rowComment =
                            if (isTerminalStatus) plate.comment else ""
                        val commentColor =
                            if (isTerminalStatus) 2 else 1
                        val rowTitleColor = if (isTerminalStatus) {
                            textPrimaryColor
                        } else {
                            textSecondaryColor
                        }

                        ZendaLinRow(
                            branchPointType = createPointType(
                                plate.statusNames,
                                position,
                                plate.isFinish
                            ),
                            title = rowTitle,
                            commentMaxLines = commentColor,
                            comment = rowComment,
                            titleTextSize = textSize,
                            commentTextSize = textSize,
                            titleTextColor = rowTitleColor,
                            commentTextColor = textSecondaryColor,
                            font = typeface,
                            onRowClick = onRowClick
                        )
                    }
                    isPenultimate -> {
                        ZendaLinRow(
                            branchPointType = BranchPointType.SmallRound().apply {
                                topLineColor = iconTertiaryColor
                                midElementColor = iconTertiaryColor
                                bottomLineColor = iconTertiaryColor
                            },
                            title = "...",
                            comment = "",
                            titleTextSize = textSize,
                            commentTextSize = textSize,
                            titleTextColor = textSecondaryColor,
                            commentTextColor = textSecondaryColor,
                            font = typeface,
                            onRowClick = onRowClick
                        )
                    }
                    isLast -> {
                        ZendaLinRow(
                            branchPointType = BranchPointType.BigRound().apply {
                                topLineColor = iconTertiaryColor
                                midElementColor = iconTertiaryColor
                                bottomLineColor = null
                            },
                            title = getString(R.string.plate_statement_status_close),
                            comment = "",
                            titleTextSize = textSize,
                            commentTextSize = textSize,
                            titleTextColor = textSecondaryColor,
                            commentTextColor = textSecondaryColor,
                            font = typeface,
                            onRowClick = onRowClick
                        )
                    }
                    else -> throw IndexOutOfBoundsException("Wrong index: $index")
                }
            }
        }
    }

    companion object {
        /** Picks the one/few/other form for [quantity] and formats it with the quantity. */
        fun pluralize(quantity: Int, forOne: String, forFew: String, forMore: String): String {
            // Values 0..10 are used as they are, 11..19 map to 0, and larger values use the last
            // digit. So 1, 21 and 111 pick forOne; 3 and 24 pick forFew; 10, 12 and 25 pick
            // forMore. Negative values give a non-positive remainder and fall to forMore.
            val k = if (quantity in 0..10) {
                quantity
            } else if (quantity in 10 until 20) {
                0
            } else {
                quantity % 10
            }
            val raw = when {
                k == 1 -> forOne
                k in 2..4 -> forFew
                else -> forMore
            }
            // The chosen form needs a format specifier that accepts an Int to show the number;
            // formatting uses the default locale.
            return String.format(raw, quantity)
        }
    }
}
