/*
 * Provides a cloud token and prefers the one stored locally. When none is stored, or when
 * updateCloudToken is called directly, it gets auth data from the auth provider and sends its
 * token to the remote source. The response is saved locally and its token returned.
 */
package ru.pelraro.search.metasearch.data.repository

import ru.pelraro.search.metasearch.data.auth.AuthProviderSuspendWrapper
import ru.pelraro.search.metasearch.data.datasource.AuthLocalDataSource
import ru.pelraro.search.metasearch.data.datasource.AuthRemoteDataSource

internal class AuthRepository(
    private val localDataSource: AuthLocalDataSource,
    private val remoteDataSource: AuthRemoteDataSource,
    private val authProviderSuspendWrapper: AuthProviderSuspendWrapper
) {

    suspend fun getCloudToken(): String {
        return localDataSource.getCloudToken() ?: updateCloudToken()
    }

    suspend fun updateCloudToken(): String {
        val oauthToken = authProviderSuspendWrapper.getAndSaveAuthData().token

        return remoteDataSource
            .requestToken(oauthToken)
            .also {
                // Saving before returning lets the next getCloudToken use the local copy.
                localDataSource.saveToken(it)
            }.token
    }
}
