package ru.pelraro.ui.fragments.view

/**
 * Ratio nominator:denominator, for example 1:1 from getSquare(). Nothing here rejects a zero
 * denominator.
 */
class Proportion(val nominator: Int, val denominator: Int) {

    companion object {

        fun getSquare() = Proportion(1, 1)

        /**
         * The proportion used until a layout attribute sets one: square.
         */
        fun getDefault() = getSquare()
    }

}
