/*
 * Supplies the extra encoded path and the query parameters that CustomQueryHostProvider appends to
 * URLs.
 */
package ru.pelraro.network.hostprovider.customquery

interface CustomQueryParams {

    val queryPath: String

    val queryParams: Map<String, String>
}
