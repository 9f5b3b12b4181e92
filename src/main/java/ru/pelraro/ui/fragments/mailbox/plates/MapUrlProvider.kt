/*
 * Builds map links for a payment meta that carries coordinates: a geo URI for opening a map app,
 * and a static map image URL built from a base URL, a zoom level and a size.
 */
package ru.pelraro.ui.fragments.mailbox.plates

import android.net.Uri
import ru.pelraro.logic.content.MailPaymentsMeta

object MapUrlProvider {
    /**
     * True only when both latitude and longitude are non-null and non-blank.
     */
    fun hasCoordinates(meta: MailPaymentsMeta): Boolean {
        return !meta.latitude.isNullOrBlank() && !meta.longitude.isNullOrBlank()
    }

    fun buildGeoUri(meta: MailPaymentsMeta): String {
        val latitude = meta.latitude
        val longitude = meta.longitude
        // Kotlin templates print null as the text null, so hasCoordinates tells whether this
        // result holds real values. Latitude 55.7 and longitude 37.6 give
        // geo:55.7,37.6?q=55.7,37.6.
        return "geo:$latitude,$longitude?q=$latitude,$longitude"
    }

    fun buildStaticMapUrl(baseUrl: String, zoom: Int, meta: MailPaymentsMeta, mapWidth: Int, mapHeight: Int, scale: Int = 1): String {
        val mapUri = Uri.parse(baseUrl).buildUpon()
        // Every value except scale is wrapped in literal double quotes before Uri encodes it, so
        // map_size for 600 by 300 carries "600x300" with the quotes included.
        mapUri.appendQueryParameter("latitude", "\"" + meta.latitude + "\"")
        mapUri.appendQueryParameter("longitude", "\"" + meta.longitude + "\"")
        mapUri.appendQueryParameter("map_size", "\"" + mapWidth + "x" + mapHeight + "\"")
        mapUri.appendQueryParameter("zoom", "\"" + zoom + "\"")
        mapUri.appendQueryParameter("scale", "" + scale)
        return mapUri.build().toString()
    }
}
