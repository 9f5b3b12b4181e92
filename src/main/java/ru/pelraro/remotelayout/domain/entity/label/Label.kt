/*
 * Label is the simplest Item, holding a single non-null title string.
 */
package ru.pelraro.remotelayout.domain.entity.label

import ru.pelraro.remotelayout.domain.entity.Item

data class Label(
    val title: String
) : Item
