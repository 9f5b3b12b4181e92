/*
 * Holds an email address with a verified flag, compared and hashed by both fields, so equal values
 * match in sets and maps.
 */
package ru.pelraro.filter.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AddressDto(
	val email: String,
	val verified: Boolean
) {
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is AddressDto) return false
		if (email != other.email) return false
		if (verified != other.verified) return false
		return true
	}

	/**
	 * Example: when verified is true, 1 is added after the email hash is multiplied by 31.
	 */
	override fun hashCode(): Int {
		var result = email.hashCode()
		result = 31 * result + (if (verified) 1 else 0)
		return result
	}

	override fun toString(): String = "AddressDto(email=$email, verified=$verified)"
}
