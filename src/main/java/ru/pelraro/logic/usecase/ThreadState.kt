/*
 * Pairs a thread model with its item count; either can be null.
 */
package ru.pelraro.logic.usecase

import ru.pelraro.data.entities.ThreadModel

data class ThreadState(
	val threadModel: ThreadModel?,
	val threadItemsCount: Int?
)
