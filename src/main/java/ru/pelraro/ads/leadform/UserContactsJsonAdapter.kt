/*
 * Converts UserContacts to and from a JSON object with email and phone. fromJson skips unknown
 * names, rejects a null or missing email, and accepts a null or absent phone. toJson writes email
 * first and then phone, both through String adapters.
 */
package ru.pelraro.ads.leadform

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserContactsJsonAdapter(moshi: Moshi) : JsonAdapter<UserContacts>() {
    private val options = JsonReader.Options.of("email", "phone")

    private val emailAdapter = moshi.adapter<String>(String::class.java, emptySet(), "email")
    private val phoneAdapter = moshi.adapter<String>(String::class.java, emptySet(), "phone")

    override fun fromJson(reader: JsonReader): UserContacts {
        var email: String? = null
        var phone: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for email, 1 for phone, and -1 for any other name, whose name and
            // value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> email = emailAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "email",
                    "email",
                    reader
                )

                // Unlike email, a JSON null is kept here, and a repeated phone name keeps the last
                // value.
                1 -> phone = phoneAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // An object with only a phone, such as {"phone":"7900"}, throws here because email is
        // missing.
        return UserContacts(
            email = email ?: throw Util.missingProperty("email", "email", reader),
            phone = phone
        )
    }

    /**
     * A null value is rejected; nullable values need the adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: UserContacts?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("email")
        emailAdapter.toJson(writer, value_.email)
        writer.name("phone")
        phoneAdapter.toJson(writer, value_.phone)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UserContacts)"
}
