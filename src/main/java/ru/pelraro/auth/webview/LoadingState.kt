/*
 * States of a page load: started for a possibly null URL, loaded, or failed.
 */
package ru.pelraro.auth.webview

sealed interface LoadingState {

    data class Loading(val url: String?) : LoadingState

    object ContentLoaded : LoadingState

    object PageLoaded : LoadingState

    object LoadingError : LoadingState

}
