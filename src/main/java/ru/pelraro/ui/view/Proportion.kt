/*
 * Holds a ratio, nominator to denominator, defaulting to 1:1.
 */
package ru.pelraro.ui.view

class Proportion(val nominator: Int, val denominator: Int)
{
    companion object
    {
        fun getDefault() = Proportion(1, 1)
    }
}
