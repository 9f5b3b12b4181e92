/*
 * Holds a set of filter actions read from JSON through the generated Moshi adapter, with
 * value-based equality over all eight fields.
 */
package ru.pelraro.filter.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ActionsDto(
	val remove: Boolean,
	val move: Long?,
	val read: Boolean,
	val flag: Boolean,
	val forward: List<AddressDto>,
	val notify: List<AddressDto>,
	val reply: String?,
	val reject: Boolean
) {
	/**
	 * forward and notify are compared as lists, element by element through AddressDto.equals, so
	 * the same addresses in a different order are not equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is ActionsDto) return false
		if (remove != other.remove) return false
		if (move != other.move) return false
		if (read != other.read) return false
		if (flag != other.flag) return false
		if (forward != other.forward) return false
		if (notify != other.notify) return false
		if (reply != other.reply) return false
		if (reject != other.reject) return false
		return true
	}

	/**
	 * Folds the fields in declaration order with multiplier 31; a null move or reply adds 0, and
	 * each boolean adds 1 or 0.
	 */
	override fun hashCode(): Int {
		var result = if (remove) 1 else 0
		result = 31 * result + (move?.hashCode() ?: 0)
		result = 31 * result + (if (read) 1 else 0)
		result = 31 * result + (if (flag) 1 else 0)
		result = 31 * result + forward.hashCode()
		result = 31 * result + notify.hashCode()
		result = 31 * result + (reply?.hashCode() ?: 0)
		result = 31 * result + (if (reject) 1 else 0)
		return result
	}

	override fun toString(): String =
		"ActionsDto(remove=$remove, move=$move, read=$read, flag=$flag, forward=$forward, notify=$notify, reply=$reply, reject=$reject)"
}
