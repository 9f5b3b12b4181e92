/*
 * Gathers array elements in two index-keyed maps: solid values come from real JSON arrays and
 * strict values from indexed keys such as list[3]. Both getters sort by index and return only the
 * values, so gaps between indices vanish.
 */
package ru.pelraro.utils.json.modifier

class JsonArray {
    private val solidValues = LinkedHashMap<Int, Any>()
    private val strictValues = LinkedHashMap<Int, Any>()

    fun hasSolidValues(): Boolean = solidValues.isNotEmpty()

    fun getSolidValues(): Collection<Any> = solidValues.toSortedMap().values
    fun getStrictValues(): Collection<Any> = strictValues.toSortedMap().values

    fun putSolidValue(index: Int, value: Any) {
        solidValues[index] = value
    }

    fun putStrictValue(index: Int, value: Any) {
        strictValues[index] = value
    }
}
