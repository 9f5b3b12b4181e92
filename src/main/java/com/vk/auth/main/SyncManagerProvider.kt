package com.vk.auth.main

import com.vk.auth.accountmanager.AccountManagerFactory

private object SyncManagerProvider : () -> SyncManager {

    /**
     * Each call builds a new factory and reads the current repository.
     */
    override fun invoke(): SyncManager = AccountManagerFactory().syncManager(VkClientAuthLib.authModel.accountManagerRepository)

}
