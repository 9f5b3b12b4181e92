/*
 * Marker kinds for a status branch, each with top line, middle element and bottom line colors, all
 * green by default.
 */
package ru.pelraro.ui.view.statusesBranch

import android.graphics.Color

sealed class BranchPointType(
    var topLineColor: Int? = Color.GREEN,
    var midElementColor: Int = Color.GREEN,
    var bottomLineColor: Int? = Color.GREEN) {

    class SmallRound : BranchPointType()

    class BigRound : BranchPointType()

    class DashLine : BranchPointType()
}
