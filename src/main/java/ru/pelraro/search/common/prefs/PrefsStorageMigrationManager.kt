/*
 * Declares an empty class whose only member is an empty companion object.
 */
package ru.pelraro.search.common.prefs

class PrefsStorageMigrationManager {
    companion object
}
