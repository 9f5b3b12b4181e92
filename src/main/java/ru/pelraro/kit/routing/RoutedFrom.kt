/*
 * Identifies where a routing request came from, by name and by whether it is external, with value
 * equality over both fields.
 */
package ru.pelraro.kit.routing

class RoutedFrom(val name: String, val isExternal: Boolean) {
    companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RoutedFrom) return false

        if (name != other.name) return false
        if (isExternal != other.isExternal) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Mixes the flag into the name hash as 1 or 0, so equal instances hash equally.
        result = 31 * result + (if (isExternal) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "RoutedFrom(name=$name, isExternal=$isExternal)"
    }


}
