/*
 * Supplies user IDs and exchange tokens for multi-account silent auth, and returns empty lists
 * whenever the multi-account feature toggle is off. Both methods start from the user IDs of the
 * authorized sessions, falling back to the current superapp auth user when there are none. They
 * then combine these with the users that AuthLibBridge.usersStore loads synchronously.
 */
package com.vk.auth.silent

import android.content.Context
import com.vk.auth.internal.AuthLibBridge
import com.vk.di.context.getWeakRefDiContext
import com.vk.di.api.ComponentConsumer
import com.vk.di.obtainComponentByKClass
import com.vk.dto.common.id.UserId
import com.vk.silentauth.SilentAuthProviderBridge
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.sessionmanagment.api.domain.di.SessionManagementComponent
import com.vk.toggle.anonymous.SakFeatures

class SilentAuthProviderBridgeImpl : SilentAuthProviderBridge, ComponentConsumer {

    /**
     * Resolved on first access from the weak-ref DI context, so constructing the bridge does not
     * touch the DI graph.
     */
    private val sessionRepository by lazy {
        getWeakRefDiContext().obtainComponentByKClass(SessionManagementComponent::class).readOnlyRepository
    }

    override fun getExchangeTokens(context: Context): List<String> {
        if (!useMultiAccountFeature()) return emptyList()

        // An empty session list is replaced by the single current superapp user, so the exclusion
        // below always has at least one ID.
        val sessions = sessionRepository.authorizedSessions.map { it.userData.userId }.ifEmpty {
            listOf(superappAuth.getAuth().userId)
        }
        // IDs are compared by their raw value, and stored users that are already authorized are
        // dropped. Entries with a null exchangeToken are skipped, and a null usersStore yields an
        // empty list.
        val lru = AuthLibBridge.usersStore?.loadUsersSync(context, true)
            ?.filter { lruEntry -> sessions.none { it.value == lruEntry.userId.value } }
            ?.mapNotNull { it.exchangeToken }

        return lru ?: emptyList()
    }

    override fun getUsersIdList(context: Context): List<UserId> {
        if (!useMultiAccountFeature()) return emptyList()
        // Берем список авторизованных сессий и мапим в UserId
        val sessionAccounts = sessionRepository.authorizedSessions.map { it.userData.userId }.ifEmpty {
            listOf(superappAuth.getAuth().userId)
        }
        val lruAccounts = AuthLibBridge.usersStore?.loadUsersSync(context, true)
            ?.map { it.userId }
            ?.take(10) // ограничим по 10 аккаунтов

        // distinctBy keeps the first occurrence, so session IDs stay ahead of and win over
        // duplicate stored IDs.
        val allAccounts = (sessionAccounts + (lruAccounts ?: emptyList())).distinctBy { it.value }

        return allAccounts
    }

    /**
     * Both public methods check this first and return empty lists when it is false.
     */
    override fun useMultiAccountFeature(): Boolean {
        return SakFeatures.Type.FEATURE_VKC_USE_MULTI_SILENT_REQUEST_IPC.hasFeatureEnabled()
    }

}
