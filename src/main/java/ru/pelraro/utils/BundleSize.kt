/*
 * Measures a bundle's parcelled size entry by entry. measure copies each kept key into a bundle of
 * its own, parcels it with sizeOf, sums the sizes and tracks the largest one.
 */
package ru.pelraro.utils

import android.os.Bundle
import android.os.Parcel
import java.io.IOException
import java.io.ObjectOutputStream
import java.io.Serializable
import java.util.regex.Pattern
import ru.pelraro.utils.streams.ByteCountingOutputStream

/**
 * Parcelled size of a saved-state bundle, with its largest entry. Keys matching a forbidden
 * pattern are left out (they are measured on their own, e.g. fragment states).
 */
class BundleSize(val totalSize: Int, val maxKey: String?, val maxValue: Int) {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun measure(bundle: Bundle, forbiddenKeys: List<Pattern> = emptyList()): BundleSize {
            var total = 0
            var maxKey: String? = null
            var maxValue = 0
            for (key in bundle.keySet()) {
                // matches() needs the whole key to match a pattern, not just part of it; with no
                // patterns, every key is measured.
                if (forbiddenKeys.any { it.matcher(key).matches() }) {
                    continue
                }
                val entry = Bundle()
                // Each entry is parcelled as a complete one-entry bundle, so its size includes
                // that bundle's own overhead as well as the key and value.
                putRaw(entry, key, bundle)
                val size = sizeOf(entry)
                total += size
                // The comparison is strictly greater, so among equal sizes the first key seen
                // stays maxKey; an empty bundle gives 0, null and 0.
                if (size > maxValue) {
                    maxValue = size
                    maxKey = key
                }
            }
            return BundleSize(total, maxKey, maxValue)
        }

        @Suppress("DEPRECATION")
        private fun putRaw(target: Bundle, key: String, source: Bundle) {
            val single = Bundle(source)
            // Trimming a copy of the source moves the value over without knowing its type.
            single.keySet().retainAll(setOf(key))
            target.putAll(single)
        }

        /** Bytes the bundle takes when parcelled. */
        @JvmStatic
        fun sizeOf(bundle: Bundle): Int {
            val parcel = Parcel.obtain()
            return try {
                parcel.writeBundle(bundle)
                parcel.dataSize()
            } finally {
                parcel.recycle()
            }
        }

        /** Bytes the object takes when serialized. */
        @JvmStatic
        fun sizeOf(value: Serializable): Int {
            val counter = ByteCountingOutputStream()
            return try {
                ObjectOutputStream(counter).use { it.writeObject(value) }
                counter.byteCount.toInt()
            } catch (e: IOException) {
                // A value that cannot be serialized counts as 0 bytes instead of throwing.
                0
            }
        }
    }
}
