/*
 * Converts AddressDto to and from a JSON object with two required keys, email and verified, using
 * Moshi's string and boolean adapters; unknown keys are skipped while reading.
 */
package ru.pelraro.filter.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AddressDtoJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<AddressDto>() {
	/**
	 * selectName returns 0 for email and 1 for verified, matching the when branches below.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("email", "verified")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
			emptySet(), "email")

	private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
			emptySet(), "verified")

	override fun fromJson(reader: JsonReader): AddressDto {
		var email: String? = null
		var verified: Boolean? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// An explicit JSON null for either key throws at once and names that key.
				0 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
						"email", reader)
				1 -> verified = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verified",
						"verified", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A key that never appeared throws missingProperty here, so an object like
		// {"verified":true} fails on email.
		return AddressDto(
				email = email ?: throw Util.missingProperty("email", "email", reader),
				verified = verified ?: throw Util.missingProperty("verified", "verified", reader)
		)
	}

	/**
	 * A null value is refused; any other value is written with both keys, email first.
	 */
	override fun toJson(writer: JsonWriter, value_: AddressDto?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("email")
		stringAdapter.toJson(writer, value_.email)
		writer.name("verified")
		booleanAdapter.toJson(writer, value_.verified)
		writer.endObject()
	}

	override fun toString(): String =
			buildString(32) {
				append("GeneratedJsonAdapter(").append("AddressDto").append(')')
			}
}
