/*
 * Analytics event made of a name and optional parameters, compared by value.
 */
package ru.pelraro.appmetricstracker.api.sender

class Event(
    val name: String,
    val params: Map<String, Any?>?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Event) return false

        if (name != other.name) return false
        // Params are compared with map equality, so two events with equal contents are equal even
        // if the maps are different instances; null equals only null.
        if (params != other.params) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Null params contribute 0, matching equals, which treats two null maps as equal.
        result = 31 * result + (params?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Event(name=$name, params=$params)"
    }
}
