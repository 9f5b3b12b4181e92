package ru.ok.tracer.utils

import kotlin.random.Random

/**
 * Returns true with a chance of 1 in this value: never for null or negative values, always for zero.
 */
internal fun Long?.isRandomChance(): Boolean {
	return if (this == null) {
		false
	} else if (this < 0L) {
		false
	} else if (this == 0L) {
		true
	} else if (Random.Default.nextLong(this) == 0L) {
		true
	} else {
		false
	}
}
