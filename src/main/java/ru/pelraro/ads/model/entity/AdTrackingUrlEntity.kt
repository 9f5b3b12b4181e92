/*
 * Records a tracking URL with the number of attempts made for it, as an immutable Room entity
 * compared by both fields.
 */
package ru.pelraro.ads.model.entity

import androidx.room.Entity

@Entity
class AdTrackingUrlEntity(
	val url: String,
	val attempts: Int = 0
) {

	/**
	 * Returns a new instance, so attempts 2 with inc 1 gives 3 and leaves the receiver unchanged.
	 */
	fun withAttemptsAdded(inc: Int): AdTrackingUrlEntity =
		AdTrackingUrlEntity(url, attempts + inc)

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AdTrackingUrlEntity) return false

		if (url != other.url) return false
		if (attempts != other.attempts) return false

		return true
	}

	override fun hashCode(): Int {
		var result = url.hashCode()
		result = 31 * result + attempts.hashCode()
		return result
	}

	override fun toString(): String {
		return "AdTrackingUrlEntity(url=$url, attempts=$attempts)"
	}
}
