/*
 * Models when a restore becomes available as one of four cases: three singletons and a Date
 * wrapping a SimpleDate. Each case serializes itself to JSON tagged by a type string, and from
 * reads the "type" field back, so the strings in from and in each toJSONObject must stay
 * identical.
 */
package com.vk.superapp.multiaccount.api

import com.vk.core.util.JSONSerialize
import org.json.JSONObject

interface RestoreAvailableTime : JSONSerialize {

    companion object {

        /**
         * A missing or unrecognized type throws IllegalArgumentException, and "Date" requires the
         * nested "date" object, since getJSONObject throws when it is absent.
         */
        fun from(json: JSONObject) =
            when (json.optString("type")) {
                "Now" -> Now
                "Never" -> Never
                "Unknown" -> Unknown
                "Date" -> Date(SimpleDate(json.getJSONObject("date")))
                else -> throw IllegalArgumentException("Cannot deserialize RestoreAvailableTime from json $json")
            }
    }

    object Now : RestoreAvailableTime {

        override fun toJSONObject(): JSONObjectWithType {
            return JSONObjectWithType("Now")
        }
    }

    object Never : RestoreAvailableTime {

        override fun toJSONObject(): JSONObjectWithType {
            return JSONObjectWithType("Never")
        }
    }

    object Unknown : RestoreAvailableTime {

        override fun toJSONObject(): JSONObjectWithType {
            return JSONObjectWithType("Unknown")
        }
    }

    data class Date(val date: SimpleDate) : RestoreAvailableTime {

        override fun toJSONObject(): JSONObject {
            return JSONObjectWithType("Date")
                .put("date", date.toJSONObject())
        }
    }
}
