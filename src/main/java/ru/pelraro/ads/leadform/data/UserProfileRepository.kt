/*
 * Wraps the profile loader, exposing its account name as host account info and loading the profile
 * on the injected dispatcher.
 */
package ru.pelraro.ads.leadform.data

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import ru.pelraro.kit.auth.account.HostAccountInfo
import javax.inject.Inject

internal class UserProfileRepository @Inject constructor(
    private val userInfoLoader: UserProfileLoader,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Recomputed on each read, and a null account name gives null.
     */
    val hostAccountInfo: HostAccountInfo?
        get() = userInfoLoader.getAccountName()?.let { HostAccountInfo(it) }

    suspend fun loadProfile(): UserProfile? = withContext(dispatcher) {
        userInfoLoader.loadUserProfile()
    }
}
