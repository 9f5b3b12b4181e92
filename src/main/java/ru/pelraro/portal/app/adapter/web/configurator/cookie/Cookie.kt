/*
 * Identifies a permitted cookie by domain and name, without a cookie value. Equality compares both
 * strings case-sensitively, and hashCode is 31 * domain.hashCode() + name.hashCode(), so equal
 * objects hash equally.
 */
package ru.pelraro.portal.app.adapter.web.configurator.cookie

class Cookie(val domain: String, val name: String) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Cookie) return false
        if (domain != other.domain) return false
        if (name != other.name) return false
        return true
    }

    override fun hashCode(): Int {
        var result = domain.hashCode()
        result = 31 * result + name.hashCode()
        return result
    }

    override fun toString(): String {
        return "Cookie(domain=$domain, name=$name)"
    }
}
