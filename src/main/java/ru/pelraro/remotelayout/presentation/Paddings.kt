/*
 * Stores integer paddings for each side in left, top, right, bottom order.
 */
package ru.pelraro.remotelayout.presentation

data class Paddings(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
) {
    /**
     * Uses one value for every side, so 8 gives (8, 8, 8, 8).
     */
    constructor(all: Int) : this(all, all, all, all)
}
