/*
 * Returns the same string-to-string path map instance, unchanged.
 */
package ru.pelraro.config.dto

internal class DTOUniversalToPortalPathsMapper : DTOMapper<Map<String, String>, Map<String, String>> {
    override fun mapEntity(from: Map<String, String>): Map<String, String> = from
}
