package com.vk.auth.accountmanager

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.res.Resources
import com.vk.auth.accountmanager.encryption.AccountManagerEncryptionDecorator
import com.vk.auth.common.R
import com.vk.auth.internal.AuthLibBridge
import com.vk.di.context.getDiContext
import com.vk.di.obtainComponentByKClass
import com.vk.superapp.api.core.SuperappApiCore
import com.vk.superapp.core.utils.WebLogger
import com.vk.superapp.sessionmanagment.api.domain.di.SessionManagementComponent

@SuppressLint("NewApi")
class AccountManagerFactory {

    /**
     * Builds an [AccountManagerRepository] with an [AccountManagerRepositoryImpl] under the hood.
     *
     * @param  contextProvider a context provider if you prefer to set a custom context. Is set to
     *  [SuperappApiCore.getApplicationContext] by default.
     * @return an instance of [AccountManagerRepository], or null if creating it failed.
     */
    fun repository(
        contextProvider: () -> Context = ApplicationContextProvider.defaultInstance
    ): AccountManagerRepository? = try {
        // The implementation is wrapped by the encryption decorator, which the proxy wraps in
        // turn. The enabled check is passed as a lambda, so the resource is not read while
        // building.
        AccountManagerRepositoryProxy(
            proxied = AccountManagerEncryptionDecorator(
                delegate = AccountManagerRepositoryImpl(contextProvider)
            ),
            isEnabled = {
                contextProvider.isAccountManagerEnabled()
            }
        )
    } catch (e: Exception) {
        // Any construction failure is logged and becomes null. syncManager accepts a null
        // repository.
        WebLogger.e(e)
        null
    }

    /**
     * Builds an [VkAuthSyncManager].
     *
     * @param  repository the [AccountManagerRepository] instance.
     * @param  syncWithInternalActionIfEmpty the sync action passed to the [VkAuthSyncManager].
     * @return created sync manager instance
     */
    fun syncManager(
        repository: AccountManagerRepository?,
        syncWithInternalActionIfEmpty: VkAuthSyncManager.SyncWithInternalAction =
            VkAuthSyncManager.SyncWithInternalAction.DEFAULT
    ): VkAuthSyncManager = VkAuthSyncManager(
        accountManagerRepository = repository,
        syncWithInternalAction = syncWithInternalActionIfEmpty,
        sessionStatInteractor = (SuperappApiCore.getApplicationContext().applicationContext as Application)
            .getDiContext()
            .obtainComponentByKClass(SessionManagementComponent::class)
            .statInteractor,
        exchangeTokenRepository = AuthLibBridge.exchangeTokenRepository
    )

    /**
     * A missing resource flag counts as disabled instead of failing. Other exceptions, including
     * those thrown by the context provider, propagate.
     */
    private fun (() -> Context).isAccountManagerEnabled(): Boolean {
        return try {
            invoke().resources.getBoolean(R.bool.vk_account_manager_enabled)
        } catch (e: Resources.NotFoundException) {
            WebLogger.e(e)
            false
        }
    }

}
