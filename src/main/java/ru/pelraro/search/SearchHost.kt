/*
 * Lists what the search screen needs from its host: readiness and availability flags, calls
 * facility access and a navigator.
 */
package ru.pelraro.search

interface SearchHost {
    val callsFacilityProvider: CallsFacilityProvider?
    fun isInitialized(): Boolean
    fun isOffline(): Boolean
    val isSearchEnabled: Boolean
    fun isSearchOpened(): Boolean
    val isBackAvailable: Boolean
    fun isVoiceSearchAvailable(): Boolean
    val navigator: SearchNavigator
}
