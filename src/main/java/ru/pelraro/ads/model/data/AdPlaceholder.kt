/*
 * Holds an optional banner list, plus a nested Info that pairs a position with a provider type;
 * both classes compare by value.
 */
package ru.pelraro.ads.model.data

import ru.pelraro.ads.model.AdProviderType

class AdPlaceholder {
    var banners: List<Banner>? = null

    class Info {
        var position: Int = 0
        var type: AdProviderType? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Info) return false

            if (position != other.position) return false
            return type == other.type
        }

        override fun hashCode(): Int {
            var result = position
            // Uses the usual 31-multiplier mix: position 2 gives 62 plus the type's hash. type
            // must be set, or !! throws.
            result = 31 * result + type!!.hashCode()
            return result
        }

        override fun toString(): String {
            return "Info(position=$position, type=$type)"
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdPlaceholder) return false

        return banners == other.banners
    }

    override fun hashCode(): Int {
        // banners must be non-null here, even though equals treats two null lists as equal.
        return banners!!.hashCode()
    }

    override fun toString(): String {
        return "AdPlaceholder(banners=$banners)"
    }
}
