/*
 * Contract for an external source of auth data: fetch and refresh both take a client id and report
 * their outcome through a success callback carrying the data or an argument-less error callback.
 */
package ru.pelraro.search.metasearch.data.auth

import ru.pelraro.search.metasearch.data.model.MetasearchAuthData

interface MetasearchAuthProvider {

    fun fetchAuth(clientId: String, onSuccess: AuthSuccessCallback, onError: AuthErrorCallback)

    fun refreshAuth(clientId: String, onSuccess: AuthSuccessCallback, onError: AuthErrorCallback)

    interface AuthSuccessCallback {
        fun onAuthData(authData: MetasearchAuthData)
    }

    interface AuthErrorCallback {
        operator fun invoke()
    }
}
