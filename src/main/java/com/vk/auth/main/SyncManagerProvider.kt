/*
 * On each call, creates a sync manager from a new factory, bound to the auth model's account
 * manager repository.
 */
package com.vk.auth.main

import com.vk.auth.accountmanager.AccountManagerFactory
import com.vk.auth.accountmanager.VkAuthSyncManager

private object SyncManagerProvider : () -> VkAuthSyncManager {

    override fun invoke(): VkAuthSyncManager = AccountManagerFactory().syncManager(VkClientAuthLib.authModel.accountManagerRepository)

}
