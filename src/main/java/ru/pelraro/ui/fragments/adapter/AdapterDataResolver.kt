package ru.pelraro.ui.fragments.adapter

/**
 * What the carousel's layout manager and snap helper read from its adapter: the number of real
 * items behind an endlessly wrapping list and the number of columns.
 */
interface AdapterDataResolver {
    val columnCount: Int

    fun getRealItemCount(): Int
}
