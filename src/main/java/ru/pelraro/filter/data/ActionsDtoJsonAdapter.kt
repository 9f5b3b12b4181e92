/*
 * Reads and writes ActionsDto as a JSON object with Moshi. The constructor takes delegate adapters
 * for boolean, boxed long, list of AddressDto and string from the given Moshi. fromJson walks the
 * object's keys, matches each one against options and hands the value to the matching delegate,
 * then checks the required fields and builds the object. toJson writes all eight fields in a fixed
 * order.
 */
package ru.pelraro.filter.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ActionsDtoJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<ActionsDto>() {
	/**
	 * The position of a name in this list is the index selectName returns, so the order must match
	 * the when branches in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("remove", "move", "read",
			"flag", "forward", "notify", "reply", "reject")

	private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
			emptySet(), "remove")

	/**
	 * The boxed Long type is requested, which matches the nullable move field.
	 */
	private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
			emptySet(), "move")

	/**
	 * One list adapter serves both forward and notify.
	 */
	private val listAdapter: JsonAdapter<List<AddressDto>> =
			moshi.adapter(Types.newParameterizedType(List::class.java, AddressDto::class.java),
			emptySet(), "forward")

	private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "reply")

	override fun fromJson(reader: JsonReader): ActionsDto {
		// Every field starts as null so that a missing key can be told apart from false; the
		// required ones are checked after the loop.
		var remove: Boolean? = null
		var move: Long? = null
		var read: Boolean? = null
		var flag: Boolean? = null
		var forward: List<AddressDto>? = null
		var notify: List<AddressDto>? = null
		var reply: String? = null
		var reject: Boolean? = null
		reader.beginObject()
		// If a key repeats, the last value wins.
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// A key that is present with an explicit JSON null throws here for a non-null
				// field, while a key that never appears is reported later by missingProperty.
				0 -> remove = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("remove",
						"remove", reader)
				// move and reply accept null and may be absent, in which case they stay null.
				1 -> move = longAdapter.fromJson(reader)
				2 -> read = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read",
						"read", reader)
				3 -> flag = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("flag",
						"flag", reader)
				4 -> forward = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forward",
						"forward", reader)
				5 -> notify = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("notify",
						"notify", reader)
				6 -> reply = stringAdapter.fromJson(reader)
				7 -> reject = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reject",
						"reject", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return ActionsDto(
				remove = remove ?: throw Util.missingProperty("remove", "remove", reader),
				move = move,
				read = read ?: throw Util.missingProperty("read", "read", reader),
				flag = flag ?: throw Util.missingProperty("flag", "flag", reader),
				forward = forward ?: throw Util.missingProperty("forward", "forward", reader),
				notify = notify ?: throw Util.missingProperty("notify", "notify", reader),
				reply = reply,
				reject = reject ?: throw Util.missingProperty("reject", "reject", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: ActionsDto?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Fields are written in declaration order, but fromJson does not depend on the order of
		// keys.
		writer.beginObject()
		writer.name("remove")
		booleanAdapter.toJson(writer, value_.remove)
		writer.name("move")
		longAdapter.toJson(writer, value_.move)
		writer.name("read")
		booleanAdapter.toJson(writer, value_.read)
		writer.name("flag")
		booleanAdapter.toJson(writer, value_.flag)
		writer.name("forward")
		listAdapter.toJson(writer, value_.forward)
		writer.name("notify")
		listAdapter.toJson(writer, value_.notify)
		writer.name("reply")
		stringAdapter.toJson(writer, value_.reply)
		writer.name("reject")
		booleanAdapter.toJson(writer, value_.reject)
		writer.endObject()
	}

	override fun toString(): String =
			buildString(32) {
				append("GeneratedJsonAdapter(").append("ActionsDto").append(')')
			}
}
