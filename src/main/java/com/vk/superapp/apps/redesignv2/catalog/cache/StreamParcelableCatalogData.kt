/*
 * Writes an apps catalog response to a Serializer stream and reads it back field by field, so the
 * catalog's first page can be kept in SerializerCache. serializeTo and createFromSerializer must
 * use the same order: sections, apps map, total, title, active features. Reordering either side
 * shifts every later read.
 */
package com.vk.superapp.apps.redesignv2.catalog.cache

import com.vk.core.serialize.Serializer
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.app.catalog.AppsCatalogSectionsResponse
import com.vk.superapp.api.dto.app.catalog.section.AppsCatalogSection

class StreamParcelableCatalogData(val response: AppsCatalogSectionsResponse) : Serializer.StreamParcelable {
    override fun serializeTo(s: Serializer) {
        with(s) {
            writeParcelableList(response.sections)
            writeLongParcelableMap(response.apps)
            writeInt(response.total)
            writeString(response.title)
            writeString(response.activeFeatures)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<StreamParcelableCatalogData> = object : Serializer.Creator<StreamParcelableCatalogData> {
            override fun createFromSerializer(s: Serializer): StreamParcelableCatalogData {
                // Named arguments are evaluated top to bottom, which keeps the reads in the same
                // order that serializeTo wrote them.
                val response = AppsCatalogSectionsResponse(
                    sections = with(s) { readParcelableList(AppsCatalogSection::class.java.classLoader) },
                    apps = try {
                        // The map is read as a count followed by that many pairs of long key and
                        // application. A negative count, for example -1, yields an empty map and
                        // reads no pairs.
                        val size = s.readInt()
                        if (size >= 0) {
                            // LinkedHashMap keeps the entries in the order they were read.
                            val map = LinkedHashMap<Long, WebApiApplication>()
                            for (i in 0 until size) {
                                val key = s.readLong()
                                val value = s.readParcelable<WebApiApplication>(WebApiApplication::class.java.classLoader)
                                // Entries without an application are skipped
                                if (value != null) {
                                    map[key] = value
                                }
                            }
                            map
                        } else {
                            emptyMap()
                        }
                    } catch (e: Throwable) {
                        // Any failure while reading the map surfaces as a DeserializationError
                        // rather than as the raw exception.
                        throw Serializer.DeserializationError(e)
                    },
                    total = with(s) { readInt() },
                    title = with(s) { readString() },
                    activeFeatures = with(s) { readString() },
                )
                return StreamParcelableCatalogData(response)
            }

            override fun newArray(size: Int): Array<StreamParcelableCatalogData?> = arrayOfNulls(size)
        }
    }
}
