/*
 * Supplies an optional RuStore version and whether RuStore has background permission.
 */
package ru.pelraro.config

interface RustoreInfoProvider {
    val rustoreVersion: Int?
    val isRuStoreHasBackgroundPermission: Boolean
}
